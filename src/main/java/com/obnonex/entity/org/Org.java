/*
 * Serializable Lombok bean of an org's id, integer type, name, icon, info and codeUrl.
 */
package com.obnonex.entity.org;

import java.io.Serializable;

import lombok.Data;

@Data
public class Org implements Serializable {

    private String id;
    private int type;
    private String name;
    private String icon;
    private String info;
    private String codeUrl;

}
