/*
 * Lombok @Data bean for one MultiActivityItem entry that stores its parent's id in
 * multiActivityId.
 */
package com.obnonex.entity.activity;

import lombok.Data;

@Data
public class MultiActivityItem {

    private int id;
    private int multiActivityId;
    private int medium;
    private int mediumType;
    private int step;
    private String info;
    private String billAnnotation;
}
