/*
 * Serializable Lombok bean for a merchant task; merchantId is boxed and may be null, and merchant
 * holds the object itself.
 */
package com.obnonex.entity.merchant;

import java.io.Serializable;

import lombok.Data;

@Data
public class MerchantTask implements Serializable {

    private int id;
    private Integer merchantId;
    private String title;
    private String info;
    private String icon;
    private String url;
    private Merchant merchant;

}
