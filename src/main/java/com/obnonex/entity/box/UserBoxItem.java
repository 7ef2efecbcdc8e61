/*
 * Per-user entry for one box item, identified by boxItemId and uid, with the ware id, creation
 * time, two int counts and the Ware object; Lombok @Data adds setters and equality.
 */
package com.obnonex.entity.box;

import com.obnonex.entity.medium.Ware;
import lombok.Data;

@Data
public class UserBoxItem {
    private int boxItemId;
    private long uid;
    private int wareId;
    private long createTime;
    private int count;
    private int totalCount;
    /**
     * Set apart from wareId, so the two can disagree.
     */
    private Ware ware;

    public int getBoxItemId() {
        return boxItemId;
    }

    public long getUid() {
        return uid;
    }

    public int getWareId() {
        return wareId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCount() {
        return count;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public Ware getWare() {
        return ware;
    }

}
