/*
 * Grants one role to one user, recording the role code, its level, when it was granted and which
 * user granted it. Lombok @Data generates the accessors, and toString is written out explicitly.
 */
package com.obnonex.entity.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserRole implements Serializable {
    /**
     * Role codes range from 0 to 36, but no constant takes 17 or 19, so a stored role with either
     * value has no name here. Gender is also kept among these codes, as ROLE_FEMALE 0 and
     * ROLE_MALE 9.
     */
    public static final int ROLE_FEMALE = 0;
    public static final int ROLE_ILLEGAL = 1;
    public static final int ROLE_ADMIN = 2;
    public static final int ROLE_ORG_LEADER = 3;
    public static final int ROLE_CITY_OWNER = 4;
    public static final int ROLE_CITY_VIP = 5;
    public static final int ROLE_ACTOR = 6;
    public static final int ROLE_INNER_AGENT = 7;
    public static final int ROLE_OUTER_AGENT = 8;
    public static final int ROLE_MALE = 9;
    public static final int ROLE_GM = 10;
    public static final int ROLE_TUTOR = 11;
    public static final int ROLE_ORG_MEMBER = 12;
    public static final int ROLE_AGENT_LEADER = 13;
    public static final int ROLE_SALE = 14;
    public static final int ROLE_KOL = 15;
    public static final int ROLE_WORKER = 16;
    public static final int ROLE_ARMY = 18;
    public static final int ROLE_ASSESSOR = 20;
    public static final int ROLE_ARMY_LEADER = 21;
    public static final int ROLE_ORG_ADMIN = 22;
    public static final int ROLE_CELEB = 23;
    public static final int ROLE_CROP_LEADER = 24;
    public static final int ROLE_CELEB_LEADER = 25;
    public static final int ROLE_ADMIN_TUTOR = 26;
    public static final int ROLE_ADMIN_ARMY = 27;
    public static final int ROLE_ADMIN_AGENT_LEADER = 28;
    public static final int ROLE_ADMIN_GAME_AGENT = 29;
    public static final int ROLE_ADMIN_AGENT = 30;
    public static final int ROLE_ADMIN_PLATFORM = 31;
    public static final int ROLE_ADMIN_NOTICE = 32;
    public static final int ROLE_AGENT_AIDE = 33;
    public static final int ROLE_ADMIN_AGENT_FANS = 34;
    public static final int ROLE_PROFILE = 35;
    public static final int ROLE_WORKER_AGENT = 36;

    private long uid;
    /**
     * Expected to hold one of the ROLE_ constants, but nothing in this class checks the value.
     */
    private int role;
    private int level;  //角色等级
    private long time;     //赋予角色的时间
    /**
     * Boxed Long, so it can be null where no granting user is recorded, unlike uid, which defaults
     * to 0.
     */
    private Long endueUid;  //赋予角色的用户id

    @Override
    public String toString() {
        return "UserRole(uid=" + this.getUid() + ", role=" + this.getRole() + ", level=" + this.getLevel() + ", time=" + this.getTime() + ", endueUid=" + this.getEndueUid() + ")";
    }
}
