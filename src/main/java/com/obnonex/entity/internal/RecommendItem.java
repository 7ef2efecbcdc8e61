/*
 * Serializable @Data record of one recommendation, whose kind is a TYPE_ constant from 0 to 4.
 */
package com.obnonex.entity.internal;

import java.io.Serializable;

import lombok.Data;

@Data
public class RecommendItem implements Serializable {
    //推荐公会
    public static final int TYPE_AGENT_FANS = 0;
    //推荐守护公会
    public static final int TYPE_AGENT_GUARD = 1;
    //推荐活动公会
    public static final int TYPE_AGENT_ACTIVITY = 2;
    //推荐社交导师
    public static final int TYPE_SOCIAL_TEACHER = 3;
    //推荐助力公会
    public static final int TYPE_AGENT_SUPPORT = 4;

    private String id;
    private String targetId;
    /**
     * Defaults to 0, which is TYPE_AGENT_FANS, so an unset item reads as that kind.
     */
    private int type;
    private long time;
    /**
     * Boxed, unlike type, so value and recommendCount stay null until set.
     */
    private Integer value;
    private Integer recommendCount;
    private String platformUserId;
    private String annotation;
}
