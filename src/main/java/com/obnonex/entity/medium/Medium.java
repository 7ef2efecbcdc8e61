/*
 * Serializable Lombok value pair that names one medium by its id within a medium type.
 */
package com.obnonex.entity.medium;

import java.io.Serializable;

import lombok.Data;

@Data
public class Medium  implements Serializable {

    /**
     * 具体媒体
     */
    private int medium;

    /**
     * 媒体类型
     */
    private int mediumType;

}
