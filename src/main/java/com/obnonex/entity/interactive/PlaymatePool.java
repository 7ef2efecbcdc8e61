/*
 * Serializable Lombok record tying a user id to a target and a game channel.
 */
package com.obnonex.entity.interactive;

import lombok.Data;

@Data
public class PlaymatePool implements java.io.Serializable{
    
    private String id;
    private long uid;
    private int targetId;
    private int gameChannelId;
}
