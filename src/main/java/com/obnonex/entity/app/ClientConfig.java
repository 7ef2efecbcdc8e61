/*
 * Holds one configuration row as a Lombok @Data bean: id, app code, client code, position code and
 * a name/value string pair, with generated getters, setters, equals, hashCode and toString. Apart
 * from those fields, the class is a table of int constants for client platforms and position
 * codes, grouped by number range, plus three long view flags. All position codes share one int
 * space across their blocks, so a new constant must take a value no existing one uses.
 */
package com.obnonex.entity.app;

import java.io.Serializable;

import lombok.Data;

@Data
public class ClientConfig implements Serializable {

    private int id;

    private int appCode;

    /**
     * Defaults to 0 until set, which matches neither CLIENT_ constant.
     */
    private int client;

    /**
     * Plain int with no check against the POSITION_ codes; its default 0 equals none of them,
     * since the smallest is 1.
     */
    private int position;

    private String name;

    /**
     * A String for every kind of setting, so numeric ones such as the MS, SEC and MB entries named
     * below must be converted by whoever reads them.
     */
    private String value;
    //--------------------------------------------------------------------
    public static final int CLIENT_IOS = 1;

    public static final int CLIENT_ANDROID = 2;
    //--------------------------------------------------------------------
    public static final int POSITION_WEB_CROP = 1000;

    public static final int POSITION_WEB_JOIN = 1001;

    public static final int POSITION_AUTO_FOR_SCREEN_SHOT_DELAY_TIME_MS = 1;

    public static final int POSITION_AFTER_BAOMING_DELAY_TIME_SEC = 2;

    public static final int POSITION_AFTER_BAOMING_FOR_GUIDE_DELAY_TIME_SEC = 3;

    public static final int POSITION_KAIHEI_FLOAT_SHRINK_DELAY_TIME_SEC = 4;

    public static final int POSITION_KAIHEI_SHOW_REWARD_CLOSE_DELAY_TIME_SEC = 5;

    public static final int POSITION_KAIHEI_SHOW_PICTURE_CLOSE_DELAY_TIME_SEC = 6;

    public static final int POSITION_KAIHEI_SHOW_RESULT_CLOSE_DELAY_TIME_SEC = 7;

    public static final int POSITION_KAIHEI_TRY_RESULT_TIMEOUT_SEC = 8;

    public static final int POSITION_BLOG_PUBLISH_TIME_MS = 9;

    public static final int POSITION_NOTIFY_MESSAGE_TIME_MS = 10;

    public static final int POSITION_URL_STORE = 11;

    public static final int POSITION_URL_OFFICIAL = 12;

    public static final int POSITION_URL_AGREEMENT = 13;

    public static final int POSITION_URL_PRIVACY = 14;

    public static final int POSITION_URL_STORE_AGREEMENT = 15;

    public static final int POSITION_URL_ACTIVITY_TICKET_HELP = 16;

    public static final int POSITION_URL_APP_DOWNLOAD = 17;

    //示例视频
    public static final int POSITION_URL_GUIDE_TICKET_ACCEPT_VIDEO = 18;
    //上交视频
    public static final int POSITION_URL_GUIDE_TICKET_REWARD_VIDEO = 19;
    //场录分享宣传合集
    public static final int POSITION_URL_GUIDE_TICKET_ACCEPT_IMG = 20;
    //上交视频专区
    public static final int POSITION_URL_GUIDE_TICKET_REWARD_IMG = 21;

    public static final int POSITION_URL_GUIDE_RULE_IMG = 22;

    public static final int POSITION_URL_GUIDE_SKILL_IMG = 23;

    public static final int POSITION_URL_GUIDE_INVITE_CODE = 24;

    public static final int POSITION_URL_WX_CODE = 25;

    public static final int POSITION_URL_SHARE_FACE = 26;

    public static final int POSITION_URL_REWARD_RANK_WEEK = 27;

    public static final int POSITION_URL_REWARD_RANK_MONTH = 28;

    public static final int POSITION_URL_REWARD_RANK_TOTAL = 29;

    public static final int POSITION_URL_TUTOR_CLOUD = 30;

    public static final int POSITION_ROOM_BG = 31;

    public static final int POSITION_VIDEO_SIZE_TIME = 32;

    public static final int POSITION_VIDEO_SIZE_MB = 33;

    public static final int POSITION_HELP = 34;

    public static final int POSITION_POPULARIZE = 35;

    public static final int POSITION_SALE_HELP = 36;

    public static final int POSITION_CODE_WX_TASK = 37;

    public static final int POSITION_VIEW_SWITCH = 38;

    public static final int POSITION_WX_ARMY_CODE = 39;

    public static final int POSITION_URL_CROWD_INVITE = 40;

    public static final int POSITION_NUM_AGENT_FANS = 41;

    //possition = 3000为APP/TIP对应的后缀,3000-3999使用
    public static final int POSITION_YOUME_PUBLIC_ROOM_ID = 3001;
    /**
     * Second entry of the 3000-3999 block; 3000 itself is unassigned, and entries start at 3001.
     */
    public static final int POSITION_SERVE_STATE = 3002;
    //positon = 4000为余额说明对应的后缀, 4000-4999使用
    public static final int POSITION_AGENT_HELPER = 4003;
    /**
     * The 4000-4999 block uses only 4003 and 4004 here, leaving 4000 to 4002 free.
     */
    public static final int POSITION_DRAW_HELPER = 4004;

    //positon = 5000为新帮助对应的后缀, 5000-5999使用
    //边走边开播放玩伴池帮助视频
    public static final int POSITION_HELPER_VIDEO_PLAYMATE_POOL = 5000;
    //注册成为经纪人帮助视频
    public static final int POSITION_HELPER_VIDEO_AGENT_REGIST = 5001;
    //提现帮助视频
    public static final int POSITION_HELPER_VIDEO_DRAW = 5002;
    //升级成为经纪人帮助视频
    public static final int POSITION_HELPER_VIDEO_AGENT_UPDATE = 5003;
    //通过链接邀请新玩伴帮助视频
    public static final int POSITION_HELPER_VIDEO_INVITE = 5004;
    //通过链接邀请新用户帮助视频
    public static final int POSITION_HELPER_VIDEO_INVITE_USER = 5005;
    //每天领取金币帮助视频
    public static final int POSITION_HELPER_VIDEO_IN_COIN = 5006;
    //金币兑换零钱帮助视频
    public static final int POSITION_HELPER_VIDEO_DRAW_COIN = 5007;
    public static final int POSITION_HELPER_VIDEO_IN_TRADE = 5008;
    //每日提现帮助视频
    public static final int POSITION_HELPER_VIDEO_DRAW_TRADE = 5009;
    //零钱转余额帮助视频
    public static final int POSITION_HELPER_BILL_AGENT_2_AGENT = 5010;
    //点击链接注册成为经纪人
    public static final int POSITION_HELPER_WEB_AGENT_INVITE = 5500;
    //日常推文
    public static final int POSITION_VIEW_DAILY_BLOG = 5503;
    //余额明细
    public static final int POSITION_HELPER_AGENT = 5505;
    /**
     * Declared out of numeric order: the 55xx codes run 5500, 5503, 5505, 5504, 5501, 5502, so
     * check the whole block before picking a new one; 5506 is the next above them.
     */
    public static final int POSITION_HELPER_FANS = 5504;
    //审核版只显示安卓功能
    public static final int POSITION_HELPER_IOS_SHOW_ANDROID = 5501;
    //返现比例兼容里面有WEB链接不能放到安卓配置上[5000-5999使用]
    public static final int POSITION_HELPER_AGENT_INVITE_AGENT = 5502;

    public static final int POSITION_BG_SHARE_UTU = 6000;
    public static final int POSITION_BG_SHARE_ATU = 6001;
    public static final int POSITION_BG_SHARE_ATA = 6002;

    public static final int POSITION_TIME_SIGN_IN_START_HOFD = 7000;

    public static final int POSITION_TEXT_DAILY_SHOW = 8000;
    public static final int POSITION_TEXT_DAILY_HELLO = 8001;

    //头像框view_name的值[1:游戏 2:身份 4:发现]
    public static final long VIEW_GAME = 1;
    /**
     * Declared long, unlike the int POSITION_ codes; the values 1, 2 and 4 are distinct bits, so
     * any combination ORs to a unique number, e.g. VIEW_GAME | VIEW_DISCOVE = 5.
     */
    public static final long VIEW_HONOR_LABEL= 2;
    public static final long VIEW_DISCOVE= 4;

}
