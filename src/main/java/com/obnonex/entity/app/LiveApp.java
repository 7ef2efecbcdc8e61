/*
 * Serializable app release info: version code, description and link.
 */
package com.obnonex.entity.app;

import java.io.Serializable;

import lombok.Data;

@Data
public class LiveApp implements Serializable {

    /** 版本号 */
    private int code;
    private String des;
    private String url;

}
