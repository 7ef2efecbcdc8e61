/*
 * Serializable holder of a clan's member count.
 */
package com.obnonex.entity.interactive;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentClan implements Serializable {

    private int countMember;

}
