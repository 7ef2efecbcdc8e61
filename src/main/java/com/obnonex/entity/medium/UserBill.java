package com.obnonex.entity.medium;

import java.io.Serializable;

import lombok.Data;

/** 用户账单
 */
@Data
public class UserBill extends LiveBill implements Serializable {
    /**
     * 系统给用户加金豆
     * 周期：系统
     */
    public static final int TYPE_GM =100;

    /**
     * 会长加资金
     */
    public static final int TYPE_ROLE_AGENT_LEADER =103;

    /**
     * 辅导老师加资金
     */
    public static final int TYPE_ROLE_TUTOR =101;

    /**
     * 用户点亮
     * 周期：系统
     */
    public static final int TYPE_FLY=1;

    /**
     * 用户赠送金豆
     * 周期：系统
     */
    public static final int TYPE_GIFT =2;

    /**
     * 停用
     * 用户游戏收益改成主播游戏收益
     * 周期：系统
     */
    public static final int TYPE_YUN_GAME =3;

    /**
     * 用户转资金（其他注册用户）
     * 周期：系统
     */
    public static final int TYPE_TEAM =5;

    /**
     * 系统加资金
     */
    public static final int TYPE_ROLE_ARMY =102;

    /**
     * 邀请口令(旧版)
     */
    public static final int TYPE_INVITE =200;

    /**
     * 邀请奖励
     */
    public static final int TYPE_INVITE_BONUS =201;

    /**
     * 邀请辅导
     */
    public static final int TYPE_INVITE_TUTOR =202;

    /**
     * 邀请会长
     */
    public static final int TYPE_INVITE_AGENT =205;

    /**
     * 邀请会长长
     */
    public static final int TYPE_INVITE_AGENT_LEADER =206;

    /**
     * 邀请军队
     */
    public static final int TYPE_INVITE_ARMY =203;



    /**
     * 主播公会活动
     */
    public static final int TYPE_CELEB_ACTIVITY =204;

    /**
     * 邀请交易
     */
    public static final int TYPE_INVITE_TRADE =210;

    /**
     * 邀请第二次交易
     */
    public static final int TYPE_INVITE_TRADE_SECOND =211;

    /**
     * 管理员捐赠奉献值（获取贡献榜第一）
     */
    public static final int TYPE_ADMIN_DEVOTE =207;

    /**
     * 管理员捐赠视频
     */
    public static final int TYPE_ADMIN_VIDEO =209;

    /**
     * 给老用户的陪玩赠送
     * 周期：公会
     */
    public static final int TYPE_PLAYMATE =208;


    /**
     * 交易转换（取消变清除，把交易券转金豆）
     * 类型：转换
     */
    public static final int TYPE_ACTIVITY_INVITE_CODE_UPDATE =10;

    /**
     * 邀请口令验证（使用）
     * 类型：发放
     */
    public static final int TYPE_ACTIVITY_INVITE_CODE_USED =11;

    /**
     * 邀请口令验证（第一次使用）
     * 类型：发放
     */
    public static final int TYPE_ACTIVITY_INVITE_CODE_USED_FIRST =15;


    /**
     * 交易券变清除
     */
    public static final int TYPE_ACTIVITY_TICKET =7;

    /**
     * 广告转赠（改成直转交易）
     */
    public static final int TYPE_ACTIVITY_AD =8;

    /**
     * 交易转换（专员）
     */
    public static final int TYPE_ACTIVITY_TUTOR =16;

    /**
     * 交易转换（A转B）
     */
    public static final int TYPE_MERCHANT_ACTIVITY =17;

    /**
     * 交易转换（转换）
     */
    public static final int TYPE_ACTIVITY_BLOG =18;

    /**
     * 交易转换（日常）
     */
    public static final int TYPE_ACTIVITY_DAILY =12;

    /**
     * 交易转换（接预约）
     * 下线
     */
    public static final int TYPE_ACTIVITY_FREE =14;

    /**
     * 交易转换（创业计划，A转B）
     */
    public static final int TYPE_ACTIVITY_TO_TUTOR =23;

    /**
     * 玩家游戏收益
     */
    public static final int TYPE_ACTIVITY_USER_GAME =19;

    /**
     * 金豆宝宝赠送
     */
    public static final int TYPE_ACTIVITY_TUTOR_GIFT =21;

    /**
     * 视频充值赠送（首次）
     */
    public static final int TYPE_ACTIVITY_FIST =24;

    /**
     * 宝箱奖励
     */
    public static final int TYPE_BOX =25;

    /**
     * 财富紫水
     */
    public static final int TYPE_CELEB =29;

    /**
     * 金豆托管
     * 周期：无
     */
    public static final int TYPE_COIN =4;

    /**
     * 金豆体验券
     * 周期：无
     */
    public static final int TYPE_COIN_TASTE =6;

    /**
     * 活动
     * 周期：无
     */
    public static final int TYPE_ACTIVITY =28;

    /**
     * 其他
     */
    public static final int TYPE_CROP =27;

    /**
     * 众筹
     */
    public static final int TYPE_CROWD =26;

    /**
     * 存款
     * 周期：无
     */
    public static final int TYPE_DEPOSIT =22;

    /**
     * 合作
     * 周期：无
     */
    public static final int TYPE_WARE =9;

    /**
     * 退款
     * 周期：无
     */
    public static final int TYPE_REFUND =20;

    /**
     * 账单标识
     * 系统生成，查询用户最近账单
     */
    private String id;

    /**
     * 账单类型
     */
    private int type;

    /**
     * 附带数据
     * 页面显示，区别类型后有不同的显示方式
     */
    private String extra;

    /**
     * target id
     * 用户点击，查询杂项
     */
    private String targetId;

    /**
     * 注解
     */
    private String annotation;

    /**
     * 区分可用资金,结构“available,unavailable”
     */
    private String resource;

}
