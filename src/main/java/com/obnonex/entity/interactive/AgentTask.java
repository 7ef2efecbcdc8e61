/*
 * Serializable Lombok bean carrying a task's title, price, and medium and reward-medium numbers.
 */
package com.obnonex.entity.interactive;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentTask implements Serializable {

    private String title;
    private int price;
    private int mediumType;
    private int rewardMedium;
    private int rewardMediumType;

}
