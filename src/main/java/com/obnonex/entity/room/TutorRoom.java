/*
 * Serializable tutor room with a name, code URL, uid, time, audience count, and an agentUid that
 * can be null.
 */
package com.obnonex.entity.room;

import lombok.Data;

import java.io.Serializable;

@Data
public class TutorRoom implements Serializable {

    private String id;
    private String name;
    private String codeUrl;
    private Long agentUid;
    private long time;
    private long uid;
    private int audienceCount;

}
