/*
 * Lombok data holder extending LiveBill with app and code fields.
 */
package com.obnonex.entity.medium;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality ignores inherited LiveBill fields.
 */
@Data
@EqualsAndHashCode(callSuper=false)
public class UserYunGame extends LiveBill implements Serializable {
	
	private String id;
	
	private int appid;
	
	private String startCode;
	
	private String serverCode;
	
	private String waresId;
}
