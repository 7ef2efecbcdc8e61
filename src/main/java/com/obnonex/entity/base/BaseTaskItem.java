/*
 * Plain data holder for one task entry; Lombok @Data adds setters, equals, hashCode and toString,
 * while the hand-written getters below take the place of the generated ones.
 */
package com.obnonex.entity.base;

import lombok.Data;

@Data
public class BaseTaskItem {
    /**
     * Values meant for targetType; its setter accepts any int.
     */
    public static final int TYPE_CROWD = 0;
    public static final int TYPE_MERCHANT = 1;

    private String title;
    private String info;
    private Boolean join;
    private String targetId;
    private String icon;
    private int targetType;
    private long time;

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public Boolean getJoin() {
        return join;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getIcon() {
        return icon;
    }

    public int getTargetType() {
        return targetType;
    }

    public long getTime() {
        return time;
    }

}
