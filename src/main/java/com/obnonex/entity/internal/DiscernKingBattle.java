/*
 * Serializable @Data record of one challenge against a named target, with its start, duration,
 * result and MVP flag.
 */
package com.obnonex.entity.internal;

import java.io.Serializable;

import lombok.Data;

/**
 * An unset result is 0, which is neither VICTORY_YES (1) nor VICTORY_NO (2), while an unset mvp is
 * 0, equal to MVP_NO.
 */
@Data
public class DiscernKingBattle implements Serializable {
    //0或1
    public static final int MVP_NO = 0;
    public static final int MVP_YES = 1;
    //胜利
    public static final int VICTORY_YES = 1;
    //失败
    public static final int VICTORY_NO = 2;

    //挑战开始时间
    private long timeStart;
    //挑战时长
    private long timeDuring;
    //胜利或失败
    private int result;
    //是否是mvp
    private int mvp;
    //被挑战者姓名
    private String userName;
    //被挑战者id
    private String targetId;
}
