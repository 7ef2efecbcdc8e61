/*
 * One page of a numbered-page list, with its page number and the total page count.
 */
package com.obnonex.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class PageData<T> implements Serializable {

    private List<T> data;
    private int page;
    private int totalPages;

}
