/*
 * Describes one reward ware on a task item: ware id, count, optional rank range and total, and
 * reward type code.
 */
package com.obnonex.entity.merchant;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class MerchantTaskWare implements Serializable {
    public static final int TYPE_REWARD_RANK = 0; //排名
    public static final int TYPE_REWARD_RANDOM= 1; //随机
    public static final int TYPE_REWARD_CODE = 2; //激活码

    private String id;
    private String taskItemId;
    private int merchantWareId;
    private int count;
    /**
     * Rank bounds are boxed Integers, so they may be null, unlike the int fields.
     */
    private Integer rankStart;
    private Integer rankEnd;
    private Integer rankTotal;
    private int rewardType;
    private String annotate;

    private MerchantWare merchantWare;
}
