/*
 * Serializable Lombok bean for an activity's id, title, info text, icon and integer state.
 */
package com.obnonex.entity.interactive;

import java.io.Serializable;

import lombok.Data;

@Data
public class CelebActivity implements Serializable {

    private String id;
    private String title;
    private String info;
    private String icon;
    private int state;

}
