package com.obnonex.entity.activity;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserDaily implements Serializable {

    private long uid;
    private long timeCreate;
    private long timeLast;
    private int count;
    private boolean rewardable;
    private String reward = "10,10,10,10,10,10,50";

    // Reward for the given day index, cycling through the comma-separated list
    public int getReward(int index) {

        String[] items = reward.split(",");
        // Index 8 over seven entries picks entry 1, giving 10. A negative index gives a negative
        // remainder and throws.
        int i = index % items.length;
        return Integer.parseInt(items[i]);
    }
}
