package com.obnonex.entity.medium;

import java.io.Serializable;

import lombok.Data;

/**用户道具使用
 */
@Data
public class UserFly extends LiveBill implements Serializable {
    /**
     * 道具标识
     */
    private String id;

    /**
     * 内容
     */
    private String content;

    /**
     * 男神标识
     */
    private long actorId;

    /**
     * 道具等级
     */
    private int level;
}
