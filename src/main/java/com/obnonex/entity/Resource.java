/*
 * Names a target by a string id plus an integer type code from the TARGET_ constants, and the
 * action classes extend it.
 */
package com.obnonex.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class Resource implements Serializable {

    public static final int TARGET_BLOG = 0;
    public static final int TARGET_VIDEO = 1;
    public static final int TARGET_ROOM = 2;
    public static final int TARGET_TEAM = 3;
    public static final int TARGET_SHARE = 4;
    public static final int TARGET_AVATAR = 5;
    public static final int TARGET_LIVE_POSTER = 6;
    public static final int TARGET_ACTIVITY_TICKET = 7;
    public static final int TARGET_USER = 8;
    public static final int TARGET_MEDIA = 9;
    public static final int TARGET_NEWS = 10;
    /**
     * The codes skip 11, which no constant here defines.
     */
    public static final int TARGET_INTERACTIVE_SERVICE = 12;
    public static final int TARGET_AGENT_FANS = 13;

    private String targetId;
    /**
     * Boxed, so it stays null until it is set.
     */
    private Integer targetType;

}
