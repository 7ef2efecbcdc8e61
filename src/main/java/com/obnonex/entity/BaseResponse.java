/*
 * Holds a reply's message and its status code.
 */
package com.obnonex.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class BaseResponse implements Serializable {

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILURE = 1;
    private String msg;
    /**
     * Defaults to 0, so a new object reads as STATUS_SUCCESS until it is set.
     */
    private int status;

}
