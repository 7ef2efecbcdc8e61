/*
 * Serializable Lombok bean of a merchant's id, name, text, image and media strings, url and
 * kuaiId.
 */
package com.obnonex.entity.merchant;

import java.io.Serializable;

import lombok.Data;

@Data
public class Merchant implements Serializable {

    private int id;
    private String name;
    private String info;
    private String icon;
    private String poster;
    private String media;
    private String url;
    private String kuaiId;

}
