/*
 * Lombok data holder for one reward of a game.
 */
package com.obnonex.entity.interactive;

import lombok.Data;

@Data
public class CropGameReward {

    private int id;
    private int gameId;
    private int medium;
    private int mediumType;
    /**
     * These are boxed Booleans, so each may also be null.
     */
    private Boolean leader;
    private Boolean win;
}
