/*
 * Lombok data holder for a leader's stats: score, credit, level, win and failure counts, name,
 * icon and club.
 */
package com.obnonex.entity.interactive;

import lombok.Data;

@Data
public class CropLeader {

    private long uid;
    private int score;
    private int credit;
    private int level;
    private int countWin;
    private int countFailure;
    private String name;
    private String icon;
    private String clubId;

}
