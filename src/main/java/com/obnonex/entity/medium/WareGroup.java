/*
 * Serializable Lombok bean grouping a list of Ware under an id, title and position.
 */
package com.obnonex.entity.medium;

import java.util.List;

import java.io.Serializable;

import lombok.Data;

@Data
public class WareGroup implements Serializable {

    private int id;
    private String title;
    private int position;
    private List<Ware> wares;

}
