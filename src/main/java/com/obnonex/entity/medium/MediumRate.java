/*
 * Serializable Lombok record pairing a target medium and its type with the source medium and type
 * it comes from.
 */
package com.obnonex.entity.medium;

import java.io.Serializable;

import lombok.Data;

@Data
public class MediumRate implements Serializable {
    private int id;

    /**通证类型
     */
    private int mediumType;

    private int medium;

    /**通证的来源类型
     */
    private int fromMediumType;

    private int fromMedium;

}
