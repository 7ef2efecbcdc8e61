package com.obnonex.entity.room;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class RoomActivity implements Serializable {

    public static final int STATE_SHOW = 0;// 待开始
    public static final int STATE_GOING = 1;// 进行中
    public static final int STATE_FINISH = 2;// 已结束

    /**
     * Each activity belongs to one room through roomId; its three times are primitive longs, so
     * none of them can be null.
     */
    private String id;
    private String roomId; // 房间id
    private String icon; // 活动图标
    private String title; // 活动标题
    private String content; // 活动内容

    /**
     * 状态
     * <p>
     * 0:待开始
     * 1:进行中
     * 2:已结束
     */
    private int state;

    /**
     * 创建时间
     */
    private long timeCreate;

    /**
     * 开始时间
     */
    private long timeBegin;

    /**
     * 结束时间
     */
    private long timeEnd;
}
