/*
 * Records a user's link to an account on an outside platform: that platform's ids, name, icon,
 * page and info text, a verification state, and follower and following counts. Lombok @Data adds
 * the accessors, while toString is spelled out field by field.
 */
package com.obnonex.entity.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserPlatform implements Serializable {
    /**
     * Verification states for state begin at 0, so a newly constructed object whose state is never
     * set reads as STATE_SUBMIT.
     */
    public static final int STATE_SUBMIT = 0;
    public static final int STATE_VERIFIED = 1;
    public static final int STATE_REFUSE = 2;

    private long uid;
    private int platformId;     //平台id
    private String platformUserId;  //平台用户id
    private String platformUnionId; //平台unionid
    private String platformUserName;    //平台用户名
    private String platformUserIcon;    //平台用户头像
    private String platformUserInfo;        //平台用户信息
    private String platformUserUrl;     //平台用户主页
    private int state;     //认证状态 0已提交 1已认证 2未通过
    private long createTime;     //增加时间
    /**
     * These counts are boxed, so they stay null when never set and an unknown count is kept apart
     * from zero.
     */
    private Integer fansCount;     //粉丝数
    private Integer regardCount;   //关注数

    @Override
    public String toString() {
        return "UserPlatform(uid=" + this.getUid() + ", platformId=" + this.getPlatformId() + ", platformUserId=" + this.getPlatformUserId() + ", platformUnionId=" + this.getPlatformUnionId() + ", platformUserName=" + this.getPlatformUserName() + ", platformUserIcon=" + this.getPlatformUserIcon() + ", platformUserInfo=" + this.getPlatformUserInfo() + ", platformUserUrl=" + this.getPlatformUserUrl() + ", state=" + this.getState() + ", createTime=" + this.getCreateTime() + ", fansCount=" + this.getFansCount() + ", regardCount=" + this.getRegardCount() + ")";
    }
}
