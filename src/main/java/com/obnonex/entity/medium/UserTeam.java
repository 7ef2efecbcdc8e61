/*
 * Serializable Lombok data holder whose state field takes one of the STATE_ constants.
 */
package com.obnonex.entity.medium;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserTeam implements Serializable {
	/**
	 * STATE_SUBMIT is 0, so a new instance starts in that state.
	 */
	public static final int STATE_SUBMIT = 0;
	public static final int STATE_CANCEL = 1;
	public static final int STATE_FINISH = 2;
	
	private String teamMemberId;
	
	private String teamRoomId;
	
	private long actorId;
	
	private long uid;
	
	private long time;
	
	private int medium;
	
	private int state;
	
	private int actorMediumPercent;
}
