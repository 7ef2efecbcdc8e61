/*
 * Serializable Lombok bean holding a single integer action.
 */
package com.obnonex.entity.internal;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserAction implements Serializable {

    private int action;

}
