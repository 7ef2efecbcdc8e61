/*
 * Record of a uid with a review state, a code and an assessor, with accessors generated by Lombok.
 */
package com.obnonex.entity.user;

import lombok.Data;

@Data
public class AgentLeader {
    /**
     * State codes for the state field.
     */
    public static final int STATE_SUBMIT = 0;
    public static final int STATE_CHECKED = 1;
    public static final int STATE_REFUSE = 2;


    private long uid;
    private int state;
    private long time;
    private String code;
    /**
     * Boxed Long, so it can be null.
     */
    private Long assessor;
}
