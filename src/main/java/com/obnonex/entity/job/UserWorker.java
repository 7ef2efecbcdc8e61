/*
 * Holds one user's crowdsourcing worker record: its user id, creation time, state, two counter
 * strings and the personal counts kept beside them.
 */
package com.obnonex.entity.job;

import java.io.Serializable;

import lombok.Data;

/**
 * @Description: 众包信息
 */
@Data
public class UserWorker implements Serializable{
    public static final int STATE_NORMAL = 0;
    public static final int STATE_REST = 1;
    public static final int STATE_KICK = 2;

    private long uid; //用户ID
    private long createTime; //创建时间
    /**
     * Takes one of STATE_NORMAL, STATE_REST or STATE_KICK; nothing here checks the range.
     */
    private int state; //状态
    private String billCounter; //零钻计数器
    private String totalCounter; //礼包计数器
    private long billCount; //个人零钻数
    private long totalCount; //个人礼包数
}
