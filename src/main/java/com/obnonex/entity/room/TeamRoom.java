/*
 * Team room that extends Room with a game, region, difficulty, in-game nickname and a lifecycle
 * state.
 */
package com.obnonex.entity.room;

import lombok.Data;

import java.io.Serializable;

@Data
public class TeamRoom extends Room implements Serializable {

    /*房间状态*/
    /**开黑提交中*/
    public static final int STATE_SUBMIT = 0;
    /**等待中（组队完毕，等待拉群）*/
    public static final int STATE_WATING = 1;
    /**都就绪, 准备开始房间?*/
    public static final int STATE_READY = 2;
    /**都进群, 准备结束房间?*/
    public static final int STATE_SERVICE_FINISH = 3;
    /**关闭房间*/
    public static final int STATE_CLOSE = 4;

    private static final long serialVersionUID = 1L;

    private Integer gameId;             //游戏
    private String region;              //区
    private String degree;              //难度
    private String gameNickName;        //游戏内的昵称
    /**
     * Holds one of the STATE_ constants above, 0 through 4; an unset int is 0, which is
     * STATE_SUBMIT.
     */
    private int state;                  //房间状态

}
