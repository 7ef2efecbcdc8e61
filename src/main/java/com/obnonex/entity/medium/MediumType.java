/*
 * Integer codes for medium types, held only as public static constants with no fields or methods.
 * Other classes' mediumType fields store these codes. Most codes are distinct, but two pairs share
 * a value: TYPE_TICKET and TYPE_BEAN_TICKET are both 5.
 */
package com.obnonex.entity.medium;

import java.io.Serializable;

public class MediumType implements Serializable {

    /**
     * 媒体-金豆（系统）
     */
    public static final int TYPE_COIN=0;

    /**
     * 媒体-金豆（体验券,免费,公会）
     */
    public static final int TYPE_FREE=1;

    /**
     * 媒体-金豆（交易）
     */
    public static final int TYPE_TRADE=2;

    /**
     * 直播-游戏收益
     */
    public static final int TYPE_GAME=3;

    /**
     * 媒体-人民币
     */
    public static final int TYPE_MONEY=4;

    /**
     * 媒体-金豆券（道具）
     */
    public static final int TYPE_TICKET=5;

    /**
     * 媒体-贝壳（道具）
     * 媒体-美钞（系统）
     */
    public static final int TYPE_BEAN_MONEY=6;

    /**
     * Shares the value 6 with TYPE_BEAN_MONEY, so a stored code of 6 cannot show which of the two
     * names was used.
     */
    public static final int TYPE_BEAN=6;

    /**
     * 直播（系统）
     * 媒体-钻石（花朵）
     */
    public static final int TYPE_BEAN_TICKET=5;


    /**
     * 直播-礼物（送花）
     */
    public static final int TYPE_FLOWER=7;

    /**
     * 直播-幸运
     */
    public static final int TYPE_LUCKY =8;

    /**
     * 直播-粉丝（奖牌）
     */
    public static final int TYPE_FANS=9;

    /**
     * 直播-名人（勋章）
     */
    public static final int TYPE_CELEB=10;

    /**
     * 直播-奉献值
     */
    public static final int TYPE_DEVOTE=11;

    /**
     * 直播-视频
     */
    public static final int TYPE_VIDEO=12;


    /**
     * 荣誉
     */
    public static final int TYPE_HONOR =101;

    /**
     * 体验房币
     */
    public static final int TYPE_NIUBI =100;

}
