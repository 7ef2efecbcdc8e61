/*
 * Serializable chat envelope. type picks one of the constants below, and content holds JSON of the
 * class that constant names, so readers must check type before parsing content.
 */
package com.obnonex.entity.chat;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImMessage implements Serializable {

    /** 私信, content 为 ImEvent */
    public static final int TYPE_MY_PRIVATE = 1;
    /** 房间聊天, content 为 ImEvent */
    public static final int TYPE_ROOM_IM = 2;
    /** 房间通知, content 为 NotifyEvent */
    public static final int TYPE_ROOM_NOTIFY = 3;

    private int type;
    /** JSON */
    private String content;

}
