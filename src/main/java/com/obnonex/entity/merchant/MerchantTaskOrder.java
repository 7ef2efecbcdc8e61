/*
 * Lombok bean linking a task item id to a uid, with a type code and time.
 */
package com.obnonex.entity.merchant;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class MerchantTaskOrder {
    public static final int TYPE_PRE_SELECT = 0; //预选

    private String taskItemId;
    private long uid;
    private int type;
    private long time;
}
