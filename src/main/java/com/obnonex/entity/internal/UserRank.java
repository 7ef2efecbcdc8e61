/*
 * Serializable Lombok bean with an integer rank and its rankValue.
 */
package com.obnonex.entity.internal;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserRank implements Serializable {

    private int rank;
    private int rankValue;

}
