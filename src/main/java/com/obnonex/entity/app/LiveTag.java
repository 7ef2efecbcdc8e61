/*
 * Serializable tag record with a type code, an enabled state and a string value, with Lombok
 * accessors.
 */
package com.obnonex.entity.app;

import lombok.Data;

import java.io.Serializable;

@Data
public class LiveTag implements Serializable {
    public static final int TYPE_CLIENT_URI_A = 1;
    public static final int TYPE_MEDIUM_TYPE = 2;
    public static final int TYPE_USER_BILL = 3;
    public static final int TYPE_USER_ROLE = 4;

    /**
     * Zero means enabled, so a newly built tag starts enabled.
     */
    public static final int STATE_ENABLE = 0;
    public static final int STATE_DISABLE = 1;

    private int id;
    private int state;

    private String name;
    private int type;
    /**
     * Held as a string whatever the type.
     */
    private String value;
}
