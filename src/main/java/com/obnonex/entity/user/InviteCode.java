/*
 * Describes one invite code record: its creator, kind, expiry and enable times, creation time and
 * whether it is disabled. The constants below name the type and state values.
 */
package com.obnonex.entity.user;

import java.io.Serializable;

import lombok.Data;

/**
 * 邀请关系 数据表
 * 用户获取邀请码
 */
@Data
public class InviteCode implements Serializable {

    /**
     * 邀请码
     */
    private String code;
    /**
     * 生成者
     */
    private Long createUid;
    /**
     * 类型
     */
    private int type;
    /**
     * 到期时间
     */
    private Long timeExpire;
    /**
     * 应届生到期时间
     */
    private Long timeEnable;
    /**
     * 生成时间
     */
    private long time;
    /**
     * 状态 0 正常 1 禁用
     */
    private int state;


    /**
     * Type codes 0, 2 and 1, the last declared further down, are compared against the int type
     * field.
     */
    public final static int TYPE_AGENT = 0;
    public final static int TYPE_MERCHANT_CODE = 2;

    public final static int STATE_NORMAL = 0;
    public final static int STATE_DISABLE = 1;

    public final static int TYPE_CELEB = 1;
}
