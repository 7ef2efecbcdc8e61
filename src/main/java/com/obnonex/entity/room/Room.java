/*
 * Serializable room record holding lifecycle state, audience counters, owner, timing, display
 * fields and a multi-host flag; Lombok generates accessors, equality and toString, and type, state
 * and multi take the int constants declared here.
 */
package com.obnonex.entity.room;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class Room implements Serializable {

	public static final int STATE_CREATE = 0;
	public static final int STATE_CLOSE = 1;
	
	//所属板块类型
	public static final int TYPE_AUDIO = 0;   //歌房
	public static final int TYPE_VIDEO = 1;   //视频房
	public static final int TYPE_TEAM = 2;    //组队房（开放）
	public static final int TYPE_SALE = 3;    //售卖房
	public static final int TYPE_CLUB = 4;    //俱乐部
	//多人主播模式
	public static final int MULTI_FALSE = 0;  //只能有一个主播（关）
	public static final int MULTI_TRUE = 1;   //能有多个主播（开）

	/**
	 * A fixed serialVersionUID keeps serialized rooms readable after compatible class changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;

	private int state;      // 房间状态
	private int totalAudienceCount; // 总的观众数量
	private int audienceCount; // 观众数量
	private int maxAudienceCount; // 最大观众数量
	private int type; // 所属大板块
	private long uid; // 房主uid
	private long createTime; // 创建时间
	/**
	 * Boxed, so it may hold null, unlike the primitive createTime.
	 */
	private Long endTime; // 结束时间

	private List<String> tags; // 标签

	private String title;
	private String poster;
	private String background;
	
	private int multi;//多人模式（是否可以有2个或更多主播申请成为主播）

}
