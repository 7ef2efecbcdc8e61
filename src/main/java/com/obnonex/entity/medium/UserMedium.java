/*
 * Serializable Lombok data holder with two counts, a medium type and a uid.
 */
package com.obnonex.entity.medium;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserMedium implements Serializable {
	
    private int count;
    
    private int frozenCount;
    
    private int mediumType;
    
    private long uid;
}
