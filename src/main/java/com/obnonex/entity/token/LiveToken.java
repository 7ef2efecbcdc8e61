/*
 * Field-less Serializable bean; Lombok's @Data adds only equals, hashCode and toString.
 */
package com.obnonex.entity.token;

import java.io.Serializable;

import lombok.Data;

@Data
public class LiveToken implements Serializable {

}
