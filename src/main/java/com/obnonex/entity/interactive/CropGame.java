/*
 * Lombok data holder for a crop game's medium, credit and score limits and its list of rewards; it
 * has two result codes, where Crop has four.
 */
package com.obnonex.entity.interactive;

import java.util.List;

import lombok.Data;

@Data
public class CropGame {

    public static final int RESULT_WIN = 0;
    public static final int RESULT_FAIL = 1;

    private int id;
    private int medium;
    private int mediumType;
    private int minCredit;
    private int minScore;
    private int maxScore;
    private int gameId;
    private List<CropGameReward> rewards;

}
