/*
 * Serializable pair of event type and data that EventCenter builds for each post.
 */
package com.obnonex.entity.event;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class Event implements Serializable {

    private int type;
    private Object data;

}
