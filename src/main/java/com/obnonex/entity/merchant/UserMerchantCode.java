/*
 * Serializable Lombok bean pairing a code string with a long time.
 */
package com.obnonex.entity.merchant;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserMerchantCode implements Serializable {

    private String code;
    private long time;

}
