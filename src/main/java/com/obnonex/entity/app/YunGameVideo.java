/*
 * Empty serializable Lombok @Data type with no fields.
 */
package com.obnonex.entity.app;

import java.io.Serializable;

import lombok.Data;

@Data
public class YunGameVideo implements Serializable {

}
