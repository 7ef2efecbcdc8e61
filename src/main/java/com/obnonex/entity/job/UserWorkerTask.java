/*
 * Describes one crowdsourcing task a user takes on a ware, and can be serialized together with the
 * UserWare it embeds.
 */
package com.obnonex.entity.job;

import com.obnonex.entity.medium.UserWare;

import java.io.Serializable;

import lombok.Data;

/**
 * @Description: 用户众包任务
 */
@Data
public class UserWorkerTask implements Serializable {
    public static final int STATE_CREATE = 0;
    public static final int STATE_HANDLER = 1;
    public static final int STATE_FINISH = 2;
    public static final int STATE_TIMEOUT = 3;
    public static final int STATE_CANCEL = 4;
    public static final int STATE_ILLEGAL = 5;
    public static final int STATE_PREHANDLER = 6;

    private String id; //任务Id
    private long uid; //自己的Id
    private long timeCreate; //创建时间
    /**
     * Takes one of the seven STATE_ values, 0 to 6; STATE_PREHANDLER is numbered 6, after the end
     * states.
     */
    private int state; //众包状态

    private String userWareId; //众包商品Id
    /**
     * Boxed, so unlike the other times this one may be null.
     */
    private Long timeFinish; //任务截止时间
    private String image; //上传的图片/视频帧
    private int medium; //主播载体
    private String comment; //举报理由
    private long wareUid; //商品所属主播

    /**
     * Serializing a task also serializes this field, so it must be null or hold a Serializable
     * object.
     */
    private UserWare userWare; //商品

}
