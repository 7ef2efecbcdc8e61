/*
 * Serializable discern record: ids, discern type, game id, target id and image path.
 */
package com.obnonex.entity.activity;

import java.io.Serializable;

import lombok.Data;

@Data
public class DiscernInfo implements Serializable {

    private int discernId;
    private int discernType;
    private int gameId;
    private String targetId;
    private String imagePath;

}
