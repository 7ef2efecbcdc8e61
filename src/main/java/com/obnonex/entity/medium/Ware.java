/*
 * Serializable Lombok data holder for a ware, plus int constants grouped by prefix for its type,
 * position and post-type codes.
 */
package com.obnonex.entity.medium;

import java.io.Serializable;

import lombok.Data;

@Data
public class Ware implements Serializable {
	public static final int TYPE_MEDIUM = 100;
	public static final int TYPE_PHYSICAL = 200;
	public static final int TYPE_SERVICE = 300;
	public static final int TYPE_DRAW = 400;
	
	public static final int POSITION_STORE = 1;
	public static final int POSITION_ALONE = 2;
	
	/**
	 * Post-type codes for the boxed postType field; 0 is a real code here, so only null leaves
	 * postType matching none of them.
	 */
	public static final int TYPE_POST_PHYSICAL = 0;
	public static final int TYPE_POST_PARTNER_MEDIUM = 1;
	public static final int TYPE_POST_PARTNER_MEDIUM_REGION = 2;
	public static final int TYPE_POST_INNER = 3;
	
	public static final int WARE_GROUP_ID_DISABLE = -1;
	
	private int id;
	
	private int medium;
	
	private int mediumType;
	
	private int costMedium;
	
	private int costMediumType;
	
	private int type;
	
	private int position;
	
	private String icon;
	
	private String cover;
	
	private String channel;
	
	private String name;
	
	private String info;
	
	private boolean mediumWare;
	
	/**
	 * Boxed, so groupId may be null, which compares equal to no int constant here, including the
	 * -1 one.
	 */
	private Integer groupId;
	
	private Integer postType;
	
	private String serviceId;
}
