/*
 * Serializable Lombok bean carrying one content string.
 */
package com.obnonex.entity.message;

import java.io.Serializable;

import lombok.Data;

@Data
public class Broadcast implements Serializable {

    private String content;

}
