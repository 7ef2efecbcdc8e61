/*
 * @Data record of a tab's icon, title, info, position and role id.
 */
package com.obnonex.entity.internal;

import lombok.Data;

@Data
public class RoleTab {
    private int id;
    private String icon;
    private String title;
    private String info;
    private int position;
    private int role;
}
