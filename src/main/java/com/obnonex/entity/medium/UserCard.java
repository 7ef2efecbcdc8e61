/*
 * Lombok data record counting how many times a user used one stored item within a period
 * identified by countId.
 */
package com.obnonex.entity.medium;

import lombok.Data;

/**用户仓库（点亮、礼物）
 */
@Data
public class UserCard {
    /**
     * 用户标识
     */
    private long uid;

    /**
     * 点亮或者礼物
     */
    private int wareId;

    /**
     * 时间聚类
     */
    private long time;

    /**
     * 周期
     */
    private int wareType;

    /**
     * 周期标识
     */
    private String countId;

    /**
     * 使用多少次
     */
    private int count;

    /**
     * Holds the full Ware next to its wareId, and nothing here keeps the two matched.
     */
    private Ware ware;
}
