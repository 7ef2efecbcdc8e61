/*
 * Records one user's progress on a fans task, linked by fansTaskId, with Lombok accessors; unlike
 * its sibling entities it is not Serializable.
 */
package com.obnonex.entity.interactive;

import lombok.Data;

/**
 * 粉丝任务元素
 */
@Data
public class FansTaskItem {
    public static final int STATE_SUBMIT = 0;   //提交
    public static final int STATE_FINISH = 1;   //完成
    public static final int STATE_REWARD = 2;   //领取奖励

    private String fansTaskId;                  //粉丝任务Id
    private long uid;                           //用户Id
    private int state;                          //状态 [提交，完成，领取奖励]
    private long time;                          //创建时间
}
