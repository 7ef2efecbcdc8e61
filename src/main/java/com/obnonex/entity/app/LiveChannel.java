/*
 * Serializable channel record for live content, with Lombok-generated accessors.
 */
package com.obnonex.entity.app;

import lombok.Data;

import java.io.Serializable;

@Data
public class LiveChannel implements Serializable {
    /**
     * Codes for type; zero is TYPE_LIVE, so a new instance defaults to it.
     */
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_BLOG = 1;
    public static final int TYPE_GAME = 2;

    private int id;
    private String name;
    private String icon;
    private String img;
    private String des;
    private int type;
}
