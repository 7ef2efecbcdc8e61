/*
 * Data holder for a push message template tied to an effort, with Lombok-generated accessors,
 * equality and toString.
 */
package com.obnonex.entity.push;

import com.obnonex.entity.activity.Effort;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class PushItem implements Serializable{

	// 通知类型
	public static final int NOTIFY_TYPE_TO_USER = 0;//给普通用户发
	public static final int NOTIFY_CONSTOM = 1;//自定义用户组

	/**
	 * Values for state; nothing in this class keeps state limited to them.
	 */
	public static final int STATE_NORMAL = 0;//正常
	public static final int STATE_DISABLE = 1;//不可用

	/**
	 * 主键id
	 */
	private int id;
	/**
	 * 消息内容
	 */
	private String content;
	/**
	 * 心愿id
	 */
	private int effortId;
	/**
	 * 通知类型
	 */
	private int notifyType;
	/**
	 * 状态
	 */
	private int state;
	/**
	 * 心愿对象
	 */
	private Effort effort;
}
