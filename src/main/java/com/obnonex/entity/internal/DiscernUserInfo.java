/*
 * Serializable @Data record pairing a user name and target id with current and highest region ids.
 */
package com.obnonex.entity.internal;

import java.io.Serializable;

import lombok.Data;

@Data
public class DiscernUserInfo implements Serializable {
    //昵称
    private String userName;
    //挑战区域id
    private int regionId;
    //历史最高区域id
    private int maxRegionId;
    //挑战者id
    private String targetId;
}
