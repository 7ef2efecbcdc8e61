/*
 * Data holder, with Lombok-generated accessors, pairing a user id with an account on another
 * platform, plus an image, a time and a review state.
 */
package com.obnonex.entity.interactive;

import lombok.Data;

@Data
public class PlatformUserFans {

    //STATUS
    //用户状态 1提交  2审核通过  3审核未通过
    public static final int STATE_SUBMIT = 1; //提交
    public static final int STATE_VERIFIED = 2; //已认证
    public static final int STATE_REFUSE = 3; //拒绝

    private long uid;
    private int platformId;
    private String platformUserId;
    private long time;
    private String image;
    private int state;
    private String discernInfo;
}
