/*
 * Serializable description of a game offered for team play, holding the ticket price, the region
 * and difficulty choices, and display text, with accessors generated by Lombok.
 */
package com.obnonex.entity.room;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TeamGame implements Serializable {

    private int id;             //游戏ID
    private String gameName;    //游戏名字
    private String gameIcon;    //图标
    private String gameAppPkg;  //app包名
    private int ticket;         //门票价格(单张)
    private List<String> regions;   //游戏区列表["安卓","IOS"]
    private List<String> degrees;   //难度列表
    private String poster;      //海报
    private String title;       //标题
    private String info;        //游戏描述
    private String guide;       //操作指南

    public TeamGame(){}

    /**
     * Shallow copy: each field is assigned from the source, so the regions and degrees lists are
     * shared, and a change to either list shows in both objects.
     */
    public TeamGame(TeamGame teamGame){
        id = teamGame.id;
        gameName = teamGame.gameName;
        gameIcon = teamGame.gameIcon;
        gameAppPkg = teamGame.gameAppPkg;
        ticket = teamGame.ticket;
        regions = teamGame.regions;
        degrees = teamGame.degrees;
        poster = teamGame.poster;
        title = teamGame.title;
        info = teamGame.info;
        guide = teamGame.guide;
    }
}
