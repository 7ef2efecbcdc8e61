/*
 * Pairs a list row's type with its data. Lombok's getItemType satisfies MultiItemEntity, and the
 * all-args constructor overrides the default values.
 */
package com.obnonex.struct;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * One row of a multi-type list: the row type and its data.
 */
@Data
@AllArgsConstructor
public class TagWraper implements MultiItemEntity, Serializable {
    private int itemType = 0;
    private Object data = null;
}
