/*
 * Serializable Lombok @Data bean that pairs a reward value and type with a game id.
 */
package com.obnonex.entity.activity;

import java.io.Serializable;

import lombok.Data;

@Data
public class TicketReward implements Serializable {

    public static int       TYPE_MEDIUM_LUCK     = 1;
    public static int       TYPE_HONOR           = 2;

    private int id;
    private int gameId;
    /**
     * These are boxed, so each may be null when unset.
     */
    private Boolean victory;
    private Boolean mvp;
    private Integer rank;
    private int value;
    private int type;
}
