/*
 * Serializable chat message event: source, target and recipient ids, the sender's uid, name,
 * avatar and role, and the text with an optional media type and extra.
 */
package com.obnonex.entity.chat;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImEvent implements Serializable {

    /** 消息来源, 6 = 房间 */
    private int sourceFrom;
    private String targetId;
    private String toId;
    private long uid;
    private String username;
    private String userAvatar;
    private String role;
    private String message;
    private String mediaType;
    private String mediaExtra;

}
