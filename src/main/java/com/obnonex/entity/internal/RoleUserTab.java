/*
 * @Data record linking a uid and role to a count and its RoleTab.
 */
package com.obnonex.entity.internal;

import lombok.Data;

@Data
public class RoleUserTab {
    private long uid;
    private int role;
    private String countId;
    private int count;
    private RoleTab roleTab;
}
