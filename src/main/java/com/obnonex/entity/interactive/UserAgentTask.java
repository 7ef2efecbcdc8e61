/*
 * Lombok data holder for a user's task: its time window, its STATE_* progress, and its target,
 * finished and joined counts.
 */
package com.obnonex.entity.interactive;

import lombok.Data;

@Data
public class UserAgentTask {

    public static final int STATE_SUBMIT = 0; //任务提交
    public static final int STATE_ACTIVE = 1; //任务有效
    public static final int STATE_FINISH = 2; //任务完成


    private String id;
    private long uid;
    private int taskId;
    private long timeStart;
    private long timeEnd;
    /**
     * Defaults to zero, which equals STATE_SUBMIT.
     */
    private int state;
    private int countTarget;
    private int countFinish;
    private int countJoin;
    private String info;
    private String code;
    private int itemState;
}
