/*
 * Interactive service entry for a game; gameRegion and gameChannel are boxed so they may be null,
 * unlike the primitive ids, and game can hold the related Game.
 */
package com.obnonex.entity.interactive;

import com.obnonex.entity.app.Game;
import lombok.Data;

import java.io.Serializable;

/**
 * 互动服务
 * */
@Data
public class InteractiveServe implements Serializable {
    private int id;                 //主键
    private int gameId;             //游戏id
    private Integer gameRegion;     //区服id
    private Integer gameChannel;    //渠道id
    private int medium;             //媒介
    private int mediumType;         //媒介类型
    private String annotations;     //说明
    //other
    private Game game;              //游戏
}
