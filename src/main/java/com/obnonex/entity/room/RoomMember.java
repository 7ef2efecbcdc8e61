/*
 * Serializable record of one user's room membership, tracking quit status, host-mode state and the
 * linked host, with Lombok-generated accessors, equality and toString.
 */
package com.obnonex.entity.room;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class RoomMember implements Serializable {

	//主播模式下的普通观众
	public static final int STATE_ACTOR_AUDIENCE = 0;  
	//主播模式下的申请要做主播的观众
	public static final int STATE_ACTOR_ASK = 1; 
	//主播模式下的主播候选队列
	public static final int STATE_ACTOR_QUEUE = 2; 
	//被选中的主播
	public static final int STATE_ACTOR_SELECTED = 3; 

	private static final long serialVersionUID = 1L;

	private String id;
	private Long uid;
	private String roomId;
	private boolean quit; // 是否已经退出
	private int stateActor; // 主播状态(STATE_ACTOR_*)
	private Long actorId; // 主播的观众id（一个房间可有多个主播，actorId实现各个观众和主播联系）
	private int medium; // 连麦媒介
	private long createTime; // 创建时间
	/**
	 * Boxed like uid and actorId, so it may be null, unlike createTime.
	 */
	private Long exitTime; // 退出时间
	private int roomMulti; // 多主播模式(0:否 1:是)
}
