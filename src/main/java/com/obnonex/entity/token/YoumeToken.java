/*
 * Serializable record that ties token content to a uid and a time, with accessors generated by
 * Lombok.
 */
package com.obnonex.entity.token;

import java.io.Serializable;

import lombok.Data;

@Data
public class YoumeToken implements Serializable {
    private long uid;
    private String content;
    private long time;
}
