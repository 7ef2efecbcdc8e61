package com.obnonex.entity.timeline;

import com.obnonex.entity.CursorPage;
import com.obnonex.entity.user.User;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates accessors, equals and hashCode over every field below, so counters and the
 * attached user take part in equality.
 */
@Data
public class Blog implements Serializable {
    public static final int TYPE_DEFAULT = 0;//默认类型
    public static final int TYPE_INVITE = 1;//邀请开黑
    public static final int TYPE_BATTLE_SHARE = 2;//游戏战绩分享动态
    public static final int TYPE_GAME_ORDER = 3;//约玩游戏订单分享动态
    public static final int TYPE_VIDEO = 4;//视频分享
    public static final int TYPE_LIVE = 5;//直播分享
    public static final int TYPE_TUTOR = 6;//带教动态
    public static final int TYPE_INNER_AGENT = 7;//师徒动态
    public static final int TYPE_OUTER_AGENT = 8;//公会动态
    public static final int TYPE_AGENT_LEADER = 9;//公会会长动态
    public static final int TYPE_ARMY = 10;//公会闪图(群战)动态
    public static final int TYPE_HALL = 11;//幻盟动态
    public static final int TYPE_GAME = 12;//游戏动态
    public static final int TYPE_RACE_CITY = 13;//争霸同城赛动态
    public static final int TYPE_RACE_TEAM = 14;//争霸队伍赛动态
    public static final int TYPE_RACE_ACTOR = 15;//争霸专属赛动态
    public static final int TYPE_AGENT_SHOW = 16;//公会秀动态


    public static final int STATE_CREATE = 0;//初始状态
    public static final int STATE_NORMAL = 1;//正常状态
    public static final int STATE_DISABLE = 2;//封禁状态


    private String id;
    private String content;//动态内容
    private String location;//地理位置信息
    private String targetId;//专属的资源ID（游戏订单、陪玩邀请、游戏战绩……）
    /**
     * Boxed, so type can stay null, unlike state; check for null before unboxing or comparing with
     * ==.
     */
    private Integer type;//动态类型
    private double x;//地理位置的经度
    private double y;//地理位置的纬度
    private String targetUrl;//外链地址
    private List<String> images;//图片列表

    /**
     * Thirteen digits means milliseconds since the epoch, the unit of System.currentTimeMillis().
     */
    private long time;//发布动态时的系统时间（13位时间戳）,动态记录时间
    private long uid;//用户id
    private Integer channel;//渠道ID
    /**
     * An int defaults to 0, so a newly built Blog already holds STATE_CREATE.
     */
    private int state;//动态状态（0初始状态；1正常状态；2封禁状态）
    private int countComment;//评论的数量
    private int countShare;//转发的数量
    private int countPraise;//赞的数量
    private int countReport;//举报的数量
    private int countRead;//被阅读的数量

    private Boolean praise;//当前用户是否点赞了本条动态
    private CursorPage<User> praiseList;//有哪些用户为本条动态点赞

    private User user;//发布此动态的用户
}
