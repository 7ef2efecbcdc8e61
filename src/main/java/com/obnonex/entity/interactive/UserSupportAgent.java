/*
 * Serializable record whose Lombok @Data generates accessors, equals, hashCode and toString over
 * all its fields, including the nested AgentClan.
 */
package com.obnonex.entity.interactive;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserSupportAgent implements Serializable {
    //未分配
    public static final int STATE_CREATE = 0;
    //有效
    public static final int STATE_FREE = 1;
    //不要
    public static final int STATE_DELETE = 2;

    private long uid;
    /**
     * Holds a STATE_ constant from 0 to 2; unset, the int defaults to 0, which is STATE_CREATE.
     */
    private int state;
    private long agentUid;
    private long timeCreate;
    private String annotation;
    private int score;
    private int countDay;
    private AgentClan agentClan;
}
