/*
 * Plain holder for one counter, keyed by a TYPE_ kind and a LIFE_ period, with the counted
 * target's id and type.
 */
package com.obnonex.entity.internal;

public class CommonCount {
    public static final int LIFE_DAY = 0;
    public static final int LIFE_WEEK = 1;
    public static final int LIFE_MONTH = 2;
    public static final int LIFE_YEAR = 3;
    public static final int LIFE_FOREVER = 4;

    public static final int TYPE_FOLLOWED = 1;
    public static final int TYPE_FOLLOWING = 2;
    public static final int TYPE_COIN_RECEIVE = 3;
    public static final int TYPE_COIN_SEND = 4;
    public static final int TYPE_TEAM_SCORE = 5;
    public static final int TYPE_TEAM = 6;
    public static final int TYPE_TEAM_MEMBER = 7;
    public static final int TYPE_INVITE_CODE_USED = 8;
    public static final int TYPE_HONOR = 9;
    public static final int TYPE_BEAN_TICKET = 10;
    public static final int TYPE_COMMENT = 11;
    public static final int TYPE_PRAISE = 12;
    public static final int TYPE_REPORT = 13;
    public static final int TYPE_READ = 14;
    public static final int TYPE_SHARE = 15;
    public static final int TYPE_AGENT_SCORE = 16;
    public static final int TYPE_INVITE_TO_TUTOR = 17;
    //送花
    public static final int TYPE_FLOWER = 18;
    //人气积累
    public static final int TYPE_POPULARITY = 19;

    /**
     * Takes a TYPE_ value from 1 to 19; the int default 0 matches no constant, so an unset type
     * names no kind.
     */
    private int type;
    /**
     * Takes a LIFE_ value from 0 (day) to 4 (forever); the default 0 reads as LIFE_DAY, and as a
     * plain int nothing rejects other numbers.
     */
    private int life;
    private int count;
    private long timeId;
    private long createTime;
    private String targetId;
    private int targetType;
}
