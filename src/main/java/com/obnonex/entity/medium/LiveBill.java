package com.obnonex.entity.medium;

import java.io.Serializable;

import lombok.Data;

/**直播账单基类
 */
@Data
public class LiveBill implements Serializable{

    /**
     * 递增
     */
    public static final int FUN_INCREASE=0;

    /**
     * 递减
     */
    public static final int FUN_REDUCE=1;

    /**
     * 具体媒体
     */
    private int medium;

    /**
     * 媒体类型
     */
    private int mediumType;

    /**
     * 增减方向（FUN_INCREASE 或 FUN_REDUCE）
     */
    private int fun;

    /**
     * 时间
     */
    private long time;

    /**
     * 用户标识
     */
    private long uid;
}
