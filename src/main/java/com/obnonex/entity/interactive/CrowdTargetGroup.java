/*
 * Groups crowdfunding targets under one name and an integer position code. Lombok's @Data supplies
 * the accessors, equals, hashCode and toString.
 */
package com.obnonex.entity.interactive;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 众筹目标分组的数据模型
 *
 */
@Data
public class CrowdTargetGroup implements Serializable{
	
	/**
	 * Codes 0 to 4 for the position field, which is a plain int that the class does not check
	 * against them.
	 */
	public static final int POSITION_WARE=0;
	public static final int POSITION_SERVE_PLAYMATE=1;
	public static final int POSITION_SERVE_AGENT=2;
	public static final int POSITION_SERVE_REPLACE=3;
	public static final int POSITION_USER_INVITE=4;
	
	private int id;
	private int position;
	private String name;
	private List<CrowdTarget> crowdTargets;
	
	/**
	 * 说明：众筹目标分组的数据模型
	 */
	public CrowdTargetGroup() {
		super();
	}

}
