/*
 * Holds one invite code with its owning user, an optional creating user, a millisecond timestamp
 * and a code type.
 */
package com.obnonex.entity.interactive;

import lombok.Data;

import java.io.Serializable;

/**
 * createUid is boxed, so it can be null, while the primitive uid defaults to 0.
 */
@Data
public class UserInviteCode implements Serializable {

    /**
     * 邀请码
     */
    private String code;

    /**
     * 用户id（长整型）
     */
    private long uid;

    /**
     * 创建者用户id
     */
    private Long createUid;

    /**
     * 时间戳（毫秒 64位长）
     */
    private long time;

    /**
     * 邀请码类型
     */
    private int codeType;
}
