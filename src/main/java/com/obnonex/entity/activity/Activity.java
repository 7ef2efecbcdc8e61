/*
 * Serializable activity record with group, texts, icon and link, step and state. Its reward rule
 * and effort are held both as ids and as full objects.
 */
package com.obnonex.entity.activity;

import java.io.Serializable;

import lombok.Data;

@Data
public class Activity implements Serializable {

    private int id;
    private int groupId;
    private String name;
    private String title;
    private String des;
    private String icon;
    private String url;
    /** 账单备注 */
    private String billAnnotation;
    private int step;
    private Integer state;
    private Integer ruleId;
    private Integer effortId;
    private RewardRule rewardRule;
    private Effort effort;

}
