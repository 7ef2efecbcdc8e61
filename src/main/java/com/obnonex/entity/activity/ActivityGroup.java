/*
 * Serializable activity group with an id and a title.
 */
package com.obnonex.entity.activity;

import java.io.Serializable;

import lombok.Data;

@Data
public class ActivityGroup implements Serializable {

    private int id;
    private String title;

}
