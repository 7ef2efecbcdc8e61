/*
 * Holds one user's entry in a crowd task as a serializable bean whose accessors, equals, hashCode
 * and toString come from Lombok @Data. The crowdTask field can carry the related task alongside
 * its crowdTaskId.
 */
package com.obnonex.entity.interactive;

import lombok.Data;

import java.io.Serializable;

/**
 * 大众任务元素
 * */
@Data
public class CrowdTaskItem implements Serializable {
    /**
     * State codes are plain ints; nothing here limits state to these values or enforces an order
     * between them.
     */
    public static final int STATE_ACCEPT = 0;       //用户接受任务
    public static final int STATE_JOIN = 1;         //用户参加
    public static final int STATE_SELECTED = 2;     //用户被选中
    public static final int STATE_REFUND = 3;       //退款
    public static final int STATE_CHECKED = 4;      //已审核

    private String crowdTaskId;                     //大众任务Id
    private long uid;                               //用户Id
    private long time;                              //领取时间
    private int medium;                             //媒介
    private int mediumType;                         //媒介类型
    private int state;                              //任务状态，取值见STATE_*
    private String position;                        //位置

    //other
    private CrowdTask crowdTask;                    //任务
}
