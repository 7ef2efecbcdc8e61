/*
 * Describes one game as a Lombok @Data bean: display text, media URLs, package and download
 * details, a group type, and nested lists of GameChannel, GameRegion and DiscernConfig entries.
 * The copy constructor copies every field, but it shares the lists by reference, so changing a
 * list on the copy also changes it on the source.
 */
package com.obnonex.entity.app;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Game implements Serializable {

    private int id;

    private String name;

    private String uniqueName;

    private String des;

    private String title;

    private String icon;

    private String poster;

    private String parter;

    private String guideUrl;

    private List<String> guideMedias;

    private String tips;

    private List<String> rules;

    private List<String> rewardRules;

    private String downloadPath;

    private String pkgName;

    private String code;

    private int groupType;

    /**
     * Integer rather than int, so it can be null, and a copy keeps that null.
     */
    private Integer serverId;

    private int medium;

    private int mediumType;

    private List<GameChannel> gameChannels;

    private List<GameRegion> gameRegions;

    private List<DiscernConfig> discernConfigs;

    private String identitySample;

    private String discernPreViewUrl;

    /**
     * Group types run 0 to 4, and 0 is also what groupType holds on a new instance, so an unset
     * game reads as GROUP_YUNGAME.
     */
    public final static int GROUP_YUNGAME= 0;

    public final static int GROUP_TEAM= 1;

    public final static int GROUP_TICKET= 2;

    public final static int GROUP_SUPPORT= 3;

    public final static int GROUP_AGENT_FANS= 4;

    //UNIQUE_NAME
    public static final String UNIQUE_NAME_MALE = "gameman";

    public static final String UNIQUE_NAME_FEMALE = "gamefemale";

    public static final String UNIQUE_NAME_AGENT_FANS = "agentfans";


    /**
     * Needed because declaring the copy constructor removes Java's implicit no-argument
     * constructor.
     */
    public Game(){

    }

    /**
     * Throws NullPointerException if game is null, since the first assignment reads game.id.
     */
    public Game(Game game){

        this.id = game.id;

        this.name = game.name;

        this.uniqueName = game.uniqueName;

        this.des = game.des;

        this.title = game.title;

        this.icon = game.icon;

        this.poster = game.poster;

        this.tips = game.tips;

        this.downloadPath = game.downloadPath;

        this.pkgName = game.pkgName;

        this.code = game.code;

        this.groupType = game.groupType;

        this.serverId = game.serverId;

        this.gameChannels = game.gameChannels;

        this.gameRegions = game.gameRegions;

        this.medium = game.medium;

        this.mediumType = game.mediumType;

        this.discernConfigs = game.discernConfigs;

        this.identitySample  = game.identitySample;

        this.guideUrl = game.guideUrl;

        this.rules = game.rules;

        this.parter = game.parter;

        this.guideMedias = game.guideMedias;

        this.discernPreViewUrl = game.discernPreViewUrl;

        this.rewardRules = game.rewardRules;
    }
}
