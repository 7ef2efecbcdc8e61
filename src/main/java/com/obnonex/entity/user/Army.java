/*
 * Serializable record of a uid with a shadow string, platform, state and two URLs, with accessors
 * generated by Lombok.
 */
package com.obnonex.entity.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class Army implements Serializable {
    /**
     * Codes for the state field.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DISABLE = 1;

    /**
     * Codes for shadowPosition, matching the note on that field.
     */
    public static final int POSITION_PREFIX = 0;
    public static final int SUFFIX = 1;

    private long uid;
    private long time;
    private String shadow;
    private int platformId;
    private int state;
    private int shadowPosition;//暗号位置,默认是 0：放在Uid前面，1：放在Uid后面

    private String codeUrl;
    private String fansSimpleUrl;
}
