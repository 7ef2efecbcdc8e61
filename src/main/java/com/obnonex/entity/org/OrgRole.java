/*
 * Field-less Serializable bean; Lombok's @Data adds only equals, hashCode and toString.
 */
package com.obnonex.entity.org;

import java.io.Serializable;

import lombok.Data;

@Data
public class OrgRole implements Serializable {

}
