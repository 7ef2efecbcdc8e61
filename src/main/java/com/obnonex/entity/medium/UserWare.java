/*
 * Serializable Lombok data holder that nests a Ware and a PostAddress.
 */
package com.obnonex.entity.medium;

import com.obnonex.entity.user.PostAddress;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserWare implements Serializable {
	/**
	 * No state constant is 0, so a fresh instance matches none until set.
	 */
	public static final int STATE_ORDER = 1;
	public static final int STATE_PAIED = 2;
	public static final int STATE_REWARD = 3;
	public static final int STATE_REFUND = 4;
	
	private String id;
	
	private long uid;
	
	private long createTime;
	
	private Integer wareId;
	
	private int wareType;
	
	private int state;
	
	/**
	 * Boxed, so it can be null, unlike createTime.
	 */
	private Long expireTime;
	
	private Long enableTime;
	
	private Ware ware;
	
	private PostAddress postAddress;
}
