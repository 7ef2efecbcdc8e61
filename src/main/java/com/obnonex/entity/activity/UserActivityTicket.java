/*
 * Serializable Lombok data holder for one user's activity ticket: its lifecycle state, game id and
 * times, reward list, and game outcome fields, whose boxed types allow null when unset. The int
 * constants are the codes for state, gameResult and gameMvp.
 */
package com.obnonex.entity.activity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class UserActivityTicket implements Serializable {

    public static final int STATE_CREATE = 1;
    public static final int STATE_RESULT_SUBMIT = 2;
    public static final int STATE_REWARD = 3;
    public static final int STATE_EXPIRE = 4;
    public static final int STATE_CANCEL = 5;

    public static final int RESULT_UNKNOWN = 0;
    public static final int RESULT_VICTORY = 1;
    public static final int RESULT_DEFEAT = 2;

    /**
     * Yes is 0 here, so a gameMvp of zero means MVP, not unknown.
     */
    public static final int MVP_YES = 0;
    public static final int MVP_NO = 1;
    public static final int MVP_UNKNOWN = 2;

    private String id;
    private long uid;
    private int state;
    private int gameId;
    private long timeBegin;
    private Long timeEnd;
    private Long timeResult;
    private List<TicketReward> rewards;

    private Integer gameRank;
    private Integer gameResult;
    private Integer gameMvp;
    private Long gameDuration;
    private Long gameStartTime;
    private String gameUserName;
    private String discernResult;
    private String discernImage;
}
