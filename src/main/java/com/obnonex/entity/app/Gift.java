/*
 * Serializable gift definition with asset URLs, display flags and an optional level requirement,
 * plus code constants for play type, state, price type and group. Only getters and setters are
 * generated, so equals and hashCode stay identity-based.
 */
package com.obnonex.entity.app;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

@Getter
@Setter
public class Gift implements Serializable{
    /**
     * Codes for playType, numbered 1 to 5; an unset playType is zero and matches none.
     */
    public static final int PLAY_TYE_MINI = 1;//小动画
    public static final int PLAY_TYE_NORMAL = 2;//普通
    public static final int PLAY_TYE_EXPENSIVE = 3;//全屏
    public static final int PLAY_TYE_FACE = 4;//表情
    public static final int PLAY_TYE_FACE_SCREEN = 5;//全屏表情

    /**
     * Codes for state; zero is normal, so a new Gift starts enabled.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DISABLE = 1;

    public static final int PRICE_TYPE_SUN = 0;
    public static final int PRICE_TYPE_MONEY = 1;

    /**
     * Group codes 1 to 5, with no code for zero.
     */
    public static final int GROUP_PK = 1;
    public static final int GROUP_WEREWOLF = 2;
    public static final int GROUP_GUARD = 3;
    public static final int GROUP_GAME = 4;
    public static final int GROUP_SHOW = 5;


    private int id;
    private String iconUrl;
    private String previewUrl;
    private String playUrl;
    private String tagUrl;
    private String guardUrl;

    private String name;
    private int playType;
    private int state;
    private boolean world;
    private boolean guard;
    private boolean game;
    private boolean expensive;
    private boolean batch;

    /**
     * Boxed, unlike the int fields, so it may be null.
     */
    private Integer levelRequire;

    private Integer serialGroup;

    private int mediumType;
    private int medium;
}
