/*
 * Lombok data holder linking a user to one multi-activity, its finish count and per-user items.
 */
package com.obnonex.entity.activity;

import java.util.List;

import lombok.Data;

@Data
public class UserMultiActivity {
    private long uid;
    private String activityName;
    private int countFinish;

    private int activityId;
    private MultiActivity activity;
    private List<UserMultiActivityItem> items;
}
