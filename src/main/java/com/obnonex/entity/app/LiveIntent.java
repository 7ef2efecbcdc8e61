/*
 * Lombok data record for an entry with a URL, display text and a position code; unlike the sibling
 * entities, it does not implement Serializable.
 */
package com.obnonex.entity.app;

import lombok.Data;

@Data
public class LiveIntent {
    /**
     * Position codes; zero is the default for a new instance.
     */
    public static final int POSITION_PAGE_HONE = 0;
    public static final int POSITION_CROWD_SERVE_LV2 = 1;
    public static final int POSITION_AGENT_REGARD = 2;

    /**
     * Templates with a role or id placeholder in braces in the path.
     */
    public static final String CLIENT_URL_ROLE_ADMIN = "ydj://roleAdmin/{role}";
    public static final String CLIENT_URL_CROWD_TASK = "ydj://crowdTask/{id}";
    public static final String CLIENT_URL_ROLE = "ydj://role/{role}";
    public static final String CLIENT_URL_MERCHANT_TASK_ITEM = "ydj://merchantTaskItem/{id}";

    private int id;
    private String url;
    private String icon;
    private String title;
    private String content;
    private int position;
}
