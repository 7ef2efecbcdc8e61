/*
 * Log entry for a change to a user's holdings: targetType tells whether targetId points at a box
 * or a box item, and action tells whether the count was added or consumed.
 */
package com.obnonex.entity.box;

import lombok.Data;

@Data
public class UserBoxRecord {

    public static final int TYPE_TARGET_BOX = 0;
    public static final int TYPE_TARGET_BOX_ITEM = 1;
    public static final int ACTION_ADD = 0;
    public static final int ACTION_CONSUME = 1;

    private String id;
    private int targetId;
    private int targetType;
    private int action;
    private long uid;
    /**
     * A boxed Integer, unlike the other numeric fields, so it reads as null until set.
     */
    private Integer count;
    private String comment;
    private long time;

    public String getId() {
        return id;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getAction() {
        return action;
    }

    public long getUid() {
        return uid;
    }

    public Integer getCount() {
        return count;
    }

    public String getComment() {
        return comment;
    }

    public long getTime() {
        return time;
    }

}
