/*
 * Serializable Lombok bean for an item a merchant offers. wareId and costMediumType are boxed and
 * may be null, unlike merchantId and costMedium, which default to 0.
 */
package com.obnonex.entity.merchant;

import java.io.Serializable;

import lombok.Data;

@Data
public class MerchantWare implements Serializable {

    private int id;
    private int merchantId;
    private Integer wareId;
    private String name;
    private String info;
    private String icon;
    private String url;
    private int costMedium;
    private Integer costMediumType;

}
