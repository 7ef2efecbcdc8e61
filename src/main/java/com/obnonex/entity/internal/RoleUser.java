/*
 * @Data record of one uid's role flags, each holding ROLE_NO or ROLE_YES, plus an inviting uid.
 */
package com.obnonex.entity.internal;

import lombok.Data;

@Data
public class RoleUser {
    public static final int ROLE_NO = 0;
    public static final int ROLE_YES = 1;

    /**
     * Role ids 10 to 15 are kept apart from the 0/1 flag values; ROLE_ALL has no matching flag
     * field.
     */
    public static final int ROLE_ALL = 10;
    //陪玩师
    public static final int ROLE_PLAYMATE = 11;
    //声优
    public static final int ROLE_GAME_ACTOR = 12;
    //普通公会老板
    public static final int ROLE_AGENT = 13;
    //频道公会
    public static final int ROLE_AGENT_LEADER = 14;
    //军团长
    public static final int ROLE_ARMY = 15;

    private long uid;
    private long inviteUid;
    private int rolePlaymate;
    private int roleGameActor;
    private int roleAgent;
    private int roleAgentLeader;
    private int roleArmy;
    private long time;
}
