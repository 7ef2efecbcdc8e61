/*
 * Empty serializable Lombok @Data base type with no fields.
 */
package com.obnonex.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class BaseUser implements Serializable {

}
