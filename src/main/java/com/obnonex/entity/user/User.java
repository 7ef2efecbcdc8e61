/*
 * Serializable Lombok bean for a user profile: identity and profile strings, many integer
 * counters, three Boolean flags, and nested agent, role, game, platform, social, org and playmate
 * data.
 */
package com.obnonex.entity.user;

import com.obnonex.entity.interactive.Playmate;
import com.obnonex.entity.org.Org;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class User implements Serializable {

    private long id;
    private String nickname;
    private String avatar;
    private String poster;
    private String intro;
    /** 性别 */
    private int gender;
    /** 生日, 毫秒 */
    private long birthday;
    private String city;
    private String locationCode;
    private int level;
    private String inviteCode;
    /** 邀请标记 */
    private String inviteFlag;

    /**
     * The counters are plain ints, so a value that was never set reads as 0, not null.
     */
    private int countFollowed;
    private int countFollowing;
    private int countPopularity;
    private int countInvite;
    private int countInviteSecond;
    private int countAgentFans;
    private int countStudent;
    private int countCelebMedium;
    private int countPlaymateOrder;
    private int countPlaymateMedium;
    private int countBillArmy;
    private int countBillTutor;
    private int countBillInviteAgent;
    private int countBillInviteAgentLeader;
    private int countBillInviteCoin;
    private int countBillInviteCoinSecond;
    private int countBillInviteTrade;
    private int countBillInviteTradeSecond;

    /**
     * These flags are boxed Booleans, unlike the counters, so null means the flag was never set.
     */
    private Boolean crowdTeam;
    private Boolean dailyShare;
    private Boolean dailySign;

    private UserAgent userAgent;
    /**
     * These lists stay null until they are set, so callers must check before iterating.
     */
    private List<UserRole> roles;
    private List<UserGame> userGames;
    private List<UserPlatform> userPlatforms;
    private List<UserSocial> userSocials;
    private List<Org> orgs;
    private List<Playmate> playmates;

}
