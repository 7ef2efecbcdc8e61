/*
 * Serializable bean linking a user uid to a targetId under a relation type and state; Lombok
 * generates getters, setters, equals, hashCode and toString from every field.
 */
package com.obnonex.entity.user;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Setter
@Getter
public class UserSocial implements Serializable {
	
	public static final int TYPE_FOLLOWING=0;		//我关注的人
	
	public static final int TYPE_BREAK=1;			//黑名单
	
	public static final int TYPE_TEACHER=3;			//我的导师列表
	
	public static final int TYPE_CELEB=4;			//我的偶像列表
	
	
	
	public static final int STATE_NORMAL=0; 		//正常生效状态(关注列表、黑名单列表)
	
	public static final int STATE_CANCEL=1; 		//已取消关注或添加黑名单状态
	
	private long uid;
	private long targetId;
	/**
	 * Holds one of the TYPE_ constants, while state holds STATE_NORMAL or STATE_CANCEL.
	 */
	private int type;
	private long time;
	private int state;
	private Boolean mutual;
	private Integer count;
	private String counterId;
}
