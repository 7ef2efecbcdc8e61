/*
 * Serializable hero record that belongs to a game, with Lombok generating accessors, equals,
 * hashCode and toString over every field, including the nested media group.
 */
package com.obnonex.entity.app;

import com.obnonex.entity.media.MediaGroup;
import lombok.Data;

import java.io.Serializable;

@Data
public class GameHero implements Serializable {
    /**
     * Six codes, 1 through 6, for the hero type fields; zero matches none of them.
     */
    public static final int TYPE_HERO_WARRIOR = 1;
    public static final int TYPE_HERO_MAGE = 2;
    public static final int TYPE_HERO_TANK = 3;
    public static final int TYPE_HERO_ASSASSIN = 4;
    public static final int TYPE_HERO_MARKSMAN = 5;
    public static final int TYPE_HERO_SUPPORT = 6;

    private int id;
    private int gameId;
    private String ename;
    private String cname;
    private String title;
    private int heroType;
    /**
     * Boxed, so this second type can be null.
     */
    private Integer heroType2;
    private String skinName;
    private String icon;
    private Integer groupId;
    private MediaGroup mediaGroup;
}
