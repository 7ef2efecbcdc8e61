/*
 * One page of a cursor-paged list: its items, its size and the cursor to request the next page.
 */
package com.obnonex.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CursorPage<T> implements Serializable {

    private List<T> content;
    private int size;
    /** cursor of the next page, null on the last page */
    private String nextPageable;

}
