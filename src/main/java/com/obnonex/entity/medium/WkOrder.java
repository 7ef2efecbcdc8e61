/*
 * Field-less Serializable bean; Lombok's @Data adds only equals, hashCode and toString.
 */
package com.obnonex.entity.medium;

import java.io.Serializable;

import lombok.Data;

@Data
public class WkOrder implements Serializable {

}
