/*
 * Team-play entry that extends RoomMember with the chosen game, region and difficulty, a lifecycle
 * state, and the assigned actor and team members.
 */
package com.obnonex.entity.room;

import com.obnonex.entity.BaseUser;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TeamMember extends RoomMember implements Serializable {

    /**提交游戏, 等待派遣*/
    public static final int STATE_SUBMIT = 0;
    /**由于派遣, 在组队中*/
    public static final int STATE_IN_TEAM = 1;
    /**已经取消*/
    public static final int STATE_CACNEL = 2;
    /**游戏完成*/
    public static final int STATE_FINISH = 3;

    private static final long serialVersionUID = 1L;

    private String region;
    private String degree;
    /**
     * Holds one of the STATE_ constants above, from 0 (submitted) to 3 (finished); an int defaults
     * to 0.
     */
    private int state;
    private int gameId;
    private String gameName;
    /**
     * score, refund and cancel are boxed types, so each can be null.
     */
    private Integer score;      //评星
    private Boolean refund;     //是否已退单
    private Boolean cancel;     //是否已取消 玩家发起
    private BaseUser actor;
    private List<BaseUser> members; //组队成员

}
