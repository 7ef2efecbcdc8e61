/*
 * Serializable generic list item: display texts, icons, a link, an action with its params and a
 * position.
 */
package com.obnonex.entity.app;

import java.io.Serializable;

import lombok.Data;

@Data
public class BaseItem implements Serializable {

    private String id;
    private String name;
    private String title;
    private String info;
    private String icon;
    /** 角标图标 */
    private String flagIcon;
    private String url;
    private String action;
    private String params;
    private int position;

}
