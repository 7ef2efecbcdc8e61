/*
 * Serializable entry linking a user uid to a tutor room id.
 */
package com.obnonex.entity.room;

import lombok.Data;

import java.io.Serializable;

@Data
public class TutorMember implements Serializable {

    private String id;
    private long uid;
    private String roomId;

}
