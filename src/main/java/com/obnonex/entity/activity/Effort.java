/*
 * Serializable effort record with id, type, value and annotations.
 */
package com.obnonex.entity.activity;

import java.io.Serializable;

import lombok.Data;

@Data
public class Effort implements Serializable {

    private int id;
    private int type;
    private String value;
    private String annotations;

}
