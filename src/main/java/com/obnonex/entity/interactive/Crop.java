/*
 * Mutable data holder for a crop with its members, state and result codes; Lombok @Data generates
 * getters, setters, equals, hashCode and toString from every field.
 */
package com.obnonex.entity.interactive;

import com.obnonex.entity.user.User;

import java.util.List;

import lombok.Data;

@Data
public class Crop {

    /**
     * These have the same values, 0 and 1, as CropAction's constants, but are declared separately
     * here.
     */
    public static final int ACTION_ADD_MEMBER = 0;
    public static final int ACTION_REMOVE_MEMBER = 1;
    //创建新面板
    public static final int STATE_CREATE = 0;
    //开始准备
    public static final int STATE_READY = 1;
    //开始游戏
    public static final int STATE_FIGHTING = 2;
    //游戏完成
    public static final int STATE_FINISH = 3;
    //取消游戏
    public static final int STATE_CANCEL = 4;

    /**
     * Result codes 0 to 3 reuse the same integers as the STATE codes, so a bare int does not show
     * which set it belongs to.
     */
    public static final int RESULT_WIN = 0;
    public static final int RESULT_FAILURE = 1;
    public static final int RESULT_TIMEOUT = 2;
    public static final int RESULT_DISPUTE = 3;

    private String id;
    private long uid;
    private long timeCreate;
    private long timeGame;
    private int gameId;
    private int gameRegion;
    /**
     * This is a plain int, so nothing here limits it to the STATE values.
     */
    private int state;
    private int minGameLevel;
    private int result;
    private String pwd;
    private String cropGameId;
    private List<Long> members;
    private String codeUrl;
    private String resultImage;
    private String recordId;
    private List<User> membersInfo;

}
