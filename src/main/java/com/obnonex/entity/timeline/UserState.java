package com.obnonex.entity.timeline;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserState implements Serializable {
    public static final int ROOM_STATE_IDLE = 0;//默认空闲状态
    public static final int ROOM_STATE_ACTOR = 1;//房间主播状态
    public static final int ROOM_STATE_MEMBER = 2;//房间成员状态

    /**
     * Team states start at 1, while room states start at 0, so a teamState of 0 matches no
     * constant.
     */
    public static final int TEAM_STATE_IDLE = 1;//默认空闲状态
    public static final int TEAM_STATE_ACTOR = 2;//团队队长状态
    public static final int TEAM_STATE_MEMBER = 3;//团队成员状态

    private long uid;//用户ID
    private Integer gender;//性别ID
    private Long updateTime;//状态修改时间
    private Long createTime;//状态创建时间
    private Integer roomState;//房间状态
    private Integer teamState;//团队状态
    private Double x;//经度
    private Double y;//纬度
    private String city;//城市
}
