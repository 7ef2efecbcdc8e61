/*
 * Serializable coordinates plus address. @AllArgsConstructor takes longitude, latitude and
 * address, in that order.
 */
package com.obnonex.entity.base;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class Location implements Serializable {

    private double longitude;
    private double latitude;
    private String address;

}
