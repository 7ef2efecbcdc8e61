/*
 * Serializable Lombok @Data holder for an account found on a video platform. PlatformDetector sets
 * several overlapping fields to the same found value: user id and platform user id, name and
 * nickname, and the three icon fields.
 */
package com.obnonex.base.share;

import java.io.Serializable;

import lombok.Data;

/**
 * A user account found on a video platform: ids, names, icon and fans count.
 */
@Data
public class AuthInfo implements Serializable {
    private String platformName;
    private String platformAccount;
    private String platformUserId;
    private String platformUserIdCheck;
    private String anchorId;
    private String userId;
    private String unionId;
    private String userName;
    private String nickname;
    private String findName;
    private String checkName;
    private String userIcon;
    private String avatarUrl;
    private String icon;
    /**
     * Null when no value is found, or when the value is not a number of at most nine digits.
     */
    private Integer fansCount;
}
