/*
 * Stores one per-role setting of a crowdfunding target: a user role, that role's target level, and
 * the target's ID, with accessors from Lombok's @Data.
 */
package com.obnonex.entity.interactive;

import lombok.Data;

import java.io.Serializable;

/**
 * 众筹目标按用户角色的配置
 */
@Data
public class CrowdTargetConfig implements Serializable{

	/* id：配置ID */	
	private int id;
	/* 用户角色 */
	private int userRole;
	/* 角色目标等级 */
	private int roleTargetLevel;
	/* 众筹目标ID */
	private int targetId;
	
	public CrowdTargetConfig() {
		super();
	}

}
