/*
 * Serializable Lombok @Data bean that tracks one user's progress in one activity: target and
 * finish counts, status, medium, type and the linked Activity.
 */
package com.obnonex.entity.activity;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserActivity implements Serializable {
    public static final int STATUS_ACCEPT = 0;
    public static final int STATUS_FINISH = 1;
    public static final int STATUS_REWARDED = 2;
    public static final int STATUS_FAIL = 3;

    public static final int TYPE_DAILY = 1;
    public static final int TYPE_COUNT = 2;

    private long uid;
    private int activityId;
    private long time;
    private int target;
    private int finish;
    /**
     * A plain int, so values outside the STATUS_ constants are not rejected.
     */
    private int status;
    private int medium;
    private int mediumType;
    private int type;
    /**
     * Has no initializer, so it stays null unless set.
     */
    private Activity activity;

}
