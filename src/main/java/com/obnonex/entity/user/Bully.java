/*
 * Record of a uid with a time, gender and state, with accessors generated by Lombok.
 */
package com.obnonex.entity.user;

import lombok.Data;

@Data
public class Bully {
    /**
     * Codes for the state field.
     */
    public static final int STATE_CREATE = 0;
    public static final int STATE_REFUSE = 1;
    public static final int STATE_AGREE = 2;


    private long uid;
    private long time;
    private int gender;
    private int state;
}
