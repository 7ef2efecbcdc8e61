/*
 * Serializable fans record linking a user uid to an agent uid, with an image, discern text, state
 * and time.
 */
package com.obnonex.entity.interactive;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentFans implements Serializable {

    private String id;
    private long uid;
    private long agentUid;
    private String image;
    /** 识别结果说明 */
    private String discernInfo;
    private int state;
    private long time;

}
