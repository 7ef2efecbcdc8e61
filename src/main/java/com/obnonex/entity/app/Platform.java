package com.obnonex.entity.app;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok generates equals and hashCode over every field, so two instances with the same id but a
 * different state or name are unequal.
 */
@Data
public class Platform implements Serializable {

    /**
     * LIVE 视频直播平台
     * GAME 游戏平台
     * SOCIAL 社交平台
     * SHOPPING 购物平台
     * READ 阅读平台
     * TRIP 旅游平台
     * JEU 游戏平台
     * LIFE 美食平台
     * MOVIE 电影平台
     * TOOL 工具平台
     */
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_GAME = 1;
    public static final int TYPE_SOCIAL = 2;
    public static final int TYPE_SHOPPING = 3;
    public static final int TYPE_READ = 4;
    public static final int TYPE_TRIP = 5;
    /**
     * JEU (6) is a separate code from GAME (1) though both are described as game platforms; a
     * check against one never matches the other.
     */
    public static final int TYPE_JEU = 6;
    public static final int TYPE_LIFE = 7;
    public static final int TYPE_MOVIE = 8;
    public static final int TYPE_TOOL = 9;
    /**
     * OTHER is 20, not 10, so codes 10 to 19 are unassigned.
     */
    public static final int TYPE_OTHER = 20;

    /**
     * 状态:
     * STATE_NORMAL 正常
     * STATE_DISABLE 下架
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DISABLE = 1;

    /**
     * 平台ID
     */
    private int id;

    /**
     * 官网
     */
    private String officialUrl;

    /**
     * 平台icon
     */
    private String icon;

    /**
     * 平台名称
     */
    private String name;

    /**
     * 平台包名
     */
    private String pkg;

    /**
     * 推荐理由
     */
    private String info;

    /**
     * 是否是校验方式是识别粉丝
     */
    private String fansDiscernImage;

    /**
     * 是否是校验方式是识别小队长
     */
    private String armyDiscernImage;

    /**
     * 是否是校验方式是识别直播间截图
     */
    private String directDiscernImage;

    /**
     * 小队长识别帮助页面
     */
    private String armRoleHelp;

    /**
     * 平台标识
     */
    private int type;

    /**
     * 状态:
     * STATE_NORMAL 正常
     * STATE_DISABLE 下架、维护中
     */
    private int state;

}
