/*
 * Serializable holder of a single agent uid.
 */
package com.obnonex.entity.interactive;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentGuard implements Serializable {

    private long agentUid;

}
