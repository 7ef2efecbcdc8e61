/*
 * Serializable bill entry linking a user uid, a room, an actor, a medium and a time.
 */
package com.obnonex.entity.room;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserRoomBill implements Serializable {

    private String id;
    private long uid;
    private String roomId;
    private long actorId;
    private int medium;
    private long time;

}
