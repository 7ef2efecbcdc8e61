/*
 * Serializable Lombok data holder for a user's game profile: nickname, preferences, gender, level
 * and a comment counter, alongside a lifecycle state.
 */
package com.obnonex.entity.interactive;

import com.obnonex.entity.base.Counter;

import lombok.Data;

@Data
public class Playmate implements java.io.Serializable{

    //用户状态
    public static final int STATE_CREATE = 0; //初始状态，未填写信息
    public static final int STATE_NORMAL = 1; //正常状态，已填写信息
    public static final int STATE_DISABLE = 2; //不可用

    public static final int LEVEL_0 = 0; //青铜1
    public static final int LEVEL_1 = 1; //白银1
    public static final int LEVEL_2 = 2; //黄金1
    public static final int LEVEL_3 = 3; //至尊
    public static final int LEVEL_4 = 4; //人生赢家

    private long uid;
    private long time;
    /**
     * Meant to hold a STATE_* value; the int default of zero equals STATE_CREATE.
     */
    private int state;
    private int gameId;
    private String gameNickName;
    private String preHero;
    private String prePath;
    private String preTeam;
    private String wxCode;
    private String orgId;
    private int gender;
    /**
     * Meant to hold a LEVEL_* value; its default of zero equals LEVEL_0.
     */
    private int level;
    private Counter commentCounter;
}
