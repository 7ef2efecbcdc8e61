/*
 * Lombok @Data bean that groups an activity's title, info, name and position with its list of
 * MultiActivityItem entries.
 */
package com.obnonex.entity.activity;

import java.util.List;

import lombok.Data;

@Data
public class MultiActivity {
    public static final String NAME_DAILY_CHECKIN = "daily-checkin";
    public static final String NAME_DAILY_INVITE  = "daily-invite";

    private int id;
    private String title;
    private String info;
    private String name;
    private String position;
    /**
     * Has no initializer, so it stays null until set.
     */
    private List<MultiActivityItem> activityItems;

}
