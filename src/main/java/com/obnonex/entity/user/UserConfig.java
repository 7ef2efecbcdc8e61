/*
 * Holds one named configuration value for a user, with a position code whose allowed values are
 * the socket message kinds listed as constants.
 */
package com.obnonex.entity.user;

import lombok.Data;

/**
 * Lombok generates the accessors, equals and hashCode; an unset position stays 0, which matches
 * POSITION_MESSAGE_CHART.
 */
@Data
public class UserConfig {
	//socket消息位置
	/**聊天消息**/
	public static final int POSITION_MESSAGE_CHART=0;
	/**访客消息**/
	public static final int POSITION_MESSAGE_VISITOR=1;
	/**博客评论消息**/
	public static final int POSITION_MESSAGE_BLOG_COMMENT=2;
	/**博客点赞消息**/
	public static final int POSITION_MESSAGE_BLOG_PRAISE=3;
	/**系统通知消息**/
	public static final int POSITION_MESSAGE_SYSTEM_NOTICE=4;
	/**多人聊天消息**/
	public static final int POSITION_MESSAGE_MULTI_CHART=5;
	
	/**配置id**/
	private String id;
	/**名字**/
	private String name;
	/**value**/
	private String value;
	/**用户id**/
	private long uid;
	/**socket消息位置,参考UserConfig.POSITION_MESSAGE_XXX**/
	private int position;
	
}
