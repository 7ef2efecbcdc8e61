/*
 * Serializable Lombok bean holding only a title string.
 */
package com.obnonex.entity.internal;

import java.io.Serializable;

import lombok.Data;

@Data
public class WealTask implements Serializable {

    private String title;

}
