/*
 * Records a task for a user that an agent user carries out on their behalf, with a creation time
 * and a finish time that may be null.
 */
package com.obnonex.entity.interactive;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString from the non-static fields.
 */
@Data
public class UserAgentTaskItem {
    
    public static final int STATE_JOIN = 0; //参与

    public static final int STATE_FINISH = 0; //完成

    /**
     * 用户任务id
     */
    private String userAgentTaskId;

    /**
     * 用户id（长整型）
     */
    private long uid;

    /**
     * 任务id（整型 32位）
     */
    private int taskId; 

    /**
     * 代发任务用户id（长整型）
     */
    private long agentUid;

    /**
     * 创建时间（毫秒 64位长）
     */
    private long timeCreat; 

    /**
     * 完成时间（毫秒 64位长），可为空
     */
    private Long timeFinish; 
    
    /**
     * 状态
     */
    private int state;
}
