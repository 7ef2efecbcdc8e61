package com.obnonex.entity.interactive;

import lombok.Data;

import java.io.Serializable;

/**
 * 粉丝任务
 */
@Data
public class FansTask implements Serializable {
    /**
     * These codes match the list in the state field comment, so change both together.
     */
    public static final int STATE_NORMAL = 0;           //普通
    public static final int STATE_FINISH = 1;           //完成
    public static final int STATE_CANCEL = 2;           //取消

    public static final int POSITION_CELEB_ACTIVITY = 0;//名人活动

    private String id;                  //主键Id
    /**
     * This is a boxed Long, so uid may be null, unlike the primitive uid in FansTaskItem.
     */
    private Long uid;                   //用户Id
    private int platformId;             //平台Id
    private String platformUserId;      //平台用户Id
    /**
     * This is the total amount, and the amount already taken is held in count.
     */
    private int maxCount;               //总量
    private String countId;             //数量主键
    private int state;                  //状态 [0=普通, 1=完成, 2=取消]
    private int position;               //位置 [0=名人活动]
    private long time;                  //创建时间
    private int medium;                 //媒介
    private int mediumType;             //媒介类型
    private String icon;                //icon
    private String title;               //标题
    private String info;                //详情

    //other
    private int count;                  //已领取数量
}
