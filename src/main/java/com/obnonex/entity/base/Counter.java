/*
 * Serializable holder of a String id with two long counts, count and countNum, with Lombok @Data
 * generating setters, equality and toString.
 */
package com.obnonex.entity.base;

import lombok.Data;

import java.io.Serializable;

@Data
public class Counter implements Serializable {

    private String id;
    private long count;
    private long countNum;

    public String getId() {
        return id;
    }

    public long getCount() {
        return count;
    }

    public long getCountNum() {
        return countNum;
    }

}
