/*
 * Serializable Lombok bean of a user's merchant task: id, state, creation time and its
 * MerchantTaskItem.
 */
package com.obnonex.entity.merchant;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserMerchantTask implements Serializable {

    private String id;
    private int state;
    private long timeCreate;
    private MerchantTaskItem merchantTaskItem;

}
