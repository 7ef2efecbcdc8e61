/*
 * Serializable Lombok bean for one task of an activity, found by celebActivityId.
 */
package com.obnonex.entity.interactive;

import java.io.Serializable;

import lombok.Data;

@Data
public class CelebActivityTask implements Serializable {

    private String celebActivityId;
    private String title;
    private String info;
    private String icon;
    private String targetId;
    private int targetType;
    private int state;
    /**
     * A boxed Boolean, so finish may be null as well as true or false.
     */
    private Boolean finish;
    private long time;

}
