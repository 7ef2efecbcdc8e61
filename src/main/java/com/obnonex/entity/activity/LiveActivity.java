/*
 * Serializable Lombok @Data bean for one live activity, holding display texts, images, a state and
 * a start and end time.
 */
package com.obnonex.entity.activity;

import java.io.Serializable;

import lombok.Data;

@Data
public class LiveActivity implements Serializable {
    public static final int SATE_NORMAL = 0;
    public static final int SATE_CLOSE  = 1;

    private int id;
    private String name;
    private String title;
    private String des;
    private String url;
    private String bannerIcon;
    private String icon;
    /**
     * A plain int, so values other than SATE_NORMAL and SATE_CLOSE are not rejected.
     */
    private int state;
    private long startTime;
    private long endTime;

}
