/*
 * Serializable Lombok data holder for one sale of a ware, tracking its state, its quantities, its
 * medium-based pricing and its timestamps, with the Ware object attached.
 */
package com.obnonex.entity.interactive;

import com.obnonex.entity.medium.Ware;

import lombok.Data;

@Data
public class SaleItem implements java.io.Serializable {

    public static final int STATE_CREATE = 0; //刚创建
    public static final int STATE_READY = 1; //队列中
    public static final int STATE_GOING = 2; //进行中
    public static final int STATE_CANCEL = 3; //取消了
    public static final int STATE_FINISH = 4; //出售完成

    private String id;
    private int wareId;
    private int state;
    private int mediumRate;
    private int count;
    private int dealCount;
    private String activityId;
    private long timeRate;
    private long timeCreate;
    private long timeBegin;
    /**
     * Boxed, unlike the other times, so it can be null, while the primitive time fields default to
     * zero.
     */
    private Long timeEnd;
    private int mediumDeposit; //售卖物品的抵押
    private int initMedium; //起拍价格
    private int minMedium; //最低加价
    private int currentMedium; //当前最高出价
    private int mediumType; //货币类型

    private Ware ware;
}
