/*
 * Serializable chat content with a type, title, text, icon and link.
 */
package com.obnonex.entity.chat;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImContent implements Serializable {

    private int type;
    private String title;
    private String content;
    private String icon;
    private String url;

}
