/*
 * Serializable region record for a game, with Lombok accessors and field-based equals and
 * hashCode.
 */
package com.obnonex.entity.app;

import lombok.Data;

import java.io.Serializable;

@Data
public class GameRegion implements Serializable {
    /**
     * Ten consecutive codes from 0 to 9, where zero stands for none.
     */
    public static final int KING_NONE = 0;
    public static final int KING_QT = 1;
    public static final int KING_BY = 2;
    public static final int KING_HJ = 3;
    public static final int KING_BJ = 4;
    public static final int KING_ZS = 5;
    public static final int KING_XY = 6;
    public static final int KING_ZQWZ = 7;
    public static final int KING_RYWZ = 8;
    public static final int KING_OTHER = 9;

    private int id;
    private String name;
    private int gameId;
    /**
     * Boxed, so null stays distinct from a zero code.
     */
    private Integer value;
}
