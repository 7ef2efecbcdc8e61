package com.obnonex.entity.interactive;

import lombok.Data;

/**
 * Description 用户名人活动信息
 */
@Data
public class UserCelebActivity {

    //提交识別
    public static final int STATE_SUBMIT        = 0;

    //识別成功
    public static final int STATE_DISCERN_SUCCESS = 1;
    
    //识別失败
    public static final int STATE_DISCERN_FAILURE = 2;

    /**
     * 用户id（长整型）
     */
    private long uid;

    /**
     * 名人活动id
     */
    private String celebActivityId;

    /**
     * 状态: 0-提交识別，1-识別成功，2-识別失败
     */
    private int state;

    /**
     * 时间戳（毫秒 64位长）
     */
    private long time;

    /**
     * 图片
     */
    private String image;

}
