/*
 * Stores a nickname and an account string for one account kind.
 */
package com.obnonex.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class DrawAccount implements Serializable {

    public static final int TYPE_WIFI = 0;
    public static final int TYPE_WEIIN = 1;
    public static final int TYPE_ALI = 2;

    private String nickname;
    private String account;
    /**
     * Takes one of the TYPE_ codes 0 to 2, and defaults to 0, which is TYPE_WIFI.
     */
    private int type;

}
