/*
 * A like on a Resource target by a user at a time. Equality ignores the inherited target fields.
 */
package com.obnonex.entity.action;

import com.obnonex.entity.Resource;

import java.io.Serializable;

import lombok.Data;

/**
 * 点赞的数据类
 *
 */
@Data
public class Praise extends Resource implements Serializable {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_CANCEL = 1;

    /**
     * Defaults to 0, which is STATE_NORMAL.
     */
    private int state;
    private long uid; // 点赞人的用户id
    private long time;


}
