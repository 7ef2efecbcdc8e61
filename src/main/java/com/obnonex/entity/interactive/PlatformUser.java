/*
 * Serializable profile of an account on an external platform, identified by platformId and
 * platformUserId, with Lombok accessors.
 */
package com.obnonex.entity.interactive;

import lombok.Data;

import java.io.Serializable;

/**
 * 平台用户
 * */
@Data
public class PlatformUser implements Serializable {
    private int platformId;             //平台Id
    private String platformUserId;      //平台用户Id
    private String platformUnionId;     //平台联合Id
    private String platformUserName;    //平台用户名
    private String platformUserIcon;    //平台用户头像
    private String platformUserInfo;    //平台用户信息
    /**
     * createUid and bindUid are boxed Long, so either may be null, while time defaults to zero.
     */
    private Long createUid;             //创建者Id
    private Long bindUid;               //绑定者Id
    private long time;                  //时间
    private String platformUrl;         //平台地址
}
