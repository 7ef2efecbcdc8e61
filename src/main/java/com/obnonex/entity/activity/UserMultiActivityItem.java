/*
 * Lombok data holder for a user's record of one multi-activity item; expiry and reward times are
 * boxed and may be null.
 */
package com.obnonex.entity.activity;

import lombok.Data;

@Data
public class UserMultiActivityItem {

    /**
     * A new object's default int state of 0 equals STATE_CREATE.
     */
    public static final int STATE_CREATE = 0;

    public static final int STATE_REWARDED = 1;

    public static final int STATE_DISABLE = 2;

    private long uid;
    private int multiActivityId;
    private int multiActivityItemId;
    private long timeCreate;
    private Long timeExpire;
    private Long timeReward;
    private int medium;
    private int mediumType;
    private int step;
    private String info;
    private boolean rewardable;
    private int state;
    private String billAnnotation;
}
