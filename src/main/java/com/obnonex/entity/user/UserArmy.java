package com.obnonex.entity.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserArmy implements Serializable {
	/**已提交**/
	public static final int STATE_SUBMIT=0;
	/**已验证**/
	public static final int STATE_VERIFIED=1;
	/**已拒绝**/
	public static final int STATE_REFUSED=2;
	
	/**用户id**/
	private long uid;
	/**工会id**/
	private long armyUid;
	/**状态**/
	private int state;
	/**添加/修改时间**/
	private long time;
	/**平台id**/
	private String platformUserId;
	/**图片**/
	private String imagePath;
	
	/**工会信息**/
	private Army army;
	
}
