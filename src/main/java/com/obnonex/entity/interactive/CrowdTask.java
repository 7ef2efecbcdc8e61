/*
 * Models one crowdfunding task: its state, how completion is measured, its medium and user counts,
 * its timing fields, and the user and target it belongs to. Constants give the values for state,
 * type and position. The target is held both as crowdTargetId and crowdTargetType and as a whole
 * CrowdTarget object.
 */
package com.obnonex.entity.interactive;

import com.obnonex.entity.user.User;
import lombok.Data;

import java.io.Serializable;

/**
 * 说明：
 *       众筹任务的数据模型
 *       
 * @see CrowdTarget
 */
@Data
public class CrowdTask implements Serializable{

	/**
	 * Position values are strings that mix underscores and hyphens, so compare them through these
	 * constants, not hand-typed text.
	 */
	public static final String POSITION_WARE="ware_normal";
	public static final String POSITION_SERVICE="service_normal";
	public static final String POSITION_ARMY="army";
	public static final String POSITION_USER_AGENT="user-agent";
	public static final String POSITION_ROLE_INNER_AGENT="role_inner_agent";
	public static final String POSITION_AGENT_FANS="agent-fans";
	public static final String POSITION_ROLE_TUTOR="role_tutor";
	public static final String POSITION_USER_TEAM="user-team";
	public static final String POSITION_USER_CELEB="user-celeb";
	public static final String POSITION_USER_PLAYMATE="user-playmate";
	
	/* 状态：
	   0 创建
	   1 取消
	   2 发起
	   3 已支付
	   4 发放奖励
	   5 结束
	  */
	public static final int STATE_CANCEL=1;
	/**
	 * STATE_CANCEL (1) is declared before STATE_CREATE (0). The numeric values follow the state
	 * list above, not the order of declaration.
	 */
	public static final int STATE_CREATE=0;
	public static final int STATE_ISSUE=2;
	public static final int STATE_PAID=3;
	public static final int STATE_REWARD=4;
	public static final int STATE_FINISH=5;
	
	/*
	 *  类型：
	 *  0 按媒介数
	 *  1 按时间
	 *  2 按用户数
	 */
	public static final int TYPE_STABLE_MEDIUM=0;
	/**
	 * Codes 0 to 2 for the type field. As with state, the int field is not checked against these
	 * constants.
	 */
	public static final int TYPE_STABLE_TIME=1;
	public static final int TYPE_STABLE_USERS=2;


	/* id：任务id */
	private String id;

	/* 创建时间 */
	private long timeCreate;

	/* 到期时间 */
	private Long timeExpire;

	/* 达成时间 */
	private Long timeReach;

	/* 状态：见 STATE_* */
	private int state;

	/* 类型：见 TYPE_* */
	private int type;

	/* 单项最大媒介数 */
	private int maxItemMedium;

	/* 前置最小媒介数 */
	private int minPreMedium;

	/* 职位：见 POSITION_* */ 
	private String position;

	/* 重启周期 */
	private Long restartLife;

	/* 用户id */
	private Long uid;

	/* 众筹目标ID */
	private int crowdTargetId;

	/* 众筹目标类型，见 CrowdTarget.TYPE_WARE / CrowdTarget.TYPE_SERVICE */
	private int crowdTargetType;

	/* 用户计数ID */
	private String userCountId;

	/* 媒介计数ID */
	private String mediumCountId;

	/* 媒介数 */
	private int mediumCount;

	/* 用户数 */
	private int userCount;

	/* 众筹目标 */
	private CrowdTarget crowdTarget;

	/* 剩余时间 */
	private Long timeLeft;

	/* 用户 */
	private User user;


}
