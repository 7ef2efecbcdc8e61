/*
 * Serializable Lombok @Data bean for a reward rule, holding a bill type, medium values for the
 * user, parent and grandpa levels, and invite types.
 */
package com.obnonex.entity.activity;

import java.io.Serializable;

import lombok.Data;

@Data
public class RewardRule implements Serializable {

    public static final int INVITE_TYPE_INVITE       = 0; //普通邀请
    public static final int INVITE_TYPE_TUTOR        = 1; //指导师邀请
    public static final int INVITE_TYPE_AGENT        = 2; //经纪人邀请
    public static final int INVITE_TYPE_AGENT_LEADER = 3; //经纪长邀请

    private int id;
    private int billType;

    /**
     * These are boxed Integer fields, so a rule can leave any of them null, unlike the int id and
     * billType.
     */
    private Integer medium;
    private Integer parentMedium;
    private Integer grandpaMedium;
    private Integer mediumType;
    private Integer agentMediumType;

    /**
     * Not limited to the INVITE_TYPE_ constants.
     */
    private Integer inviteTypeParent;
    private Integer inviteTypeGrandpa;

    private String title;
    private String name;

}
