/*
 * Per-user delivery record of a push message, linked to its template by pushItemId, with
 * Lombok-generated accessors and toString.
 */
package com.obnonex.entity.push;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class UserPushItem implements Serializable{

	/**
	 * Values for state; the class does not enforce any transitions between them.
	 */
	public static final int STATE_CREATE = 0;//待发送
	public static final int STATE_FINISH = 1;//已发送
	public static final int STATE_EXPIRE = 2;//过期

	/**
	 * 主键id
	 */
	private String id;
	
	/**
	 * 消息内容
	 */
	private String content;
	
	/**
	 * 用户id
	 */
	private long uid;
	
	/**
	 * 时间戳
	 */
	private long time;
	
	/**
	 * 消息状态
	 */
	private int state;
	
	/**
	 * pushItem的id
	 */
	private int pushItemId;
}
