package com.obnonex.entity.interactive;

import com.obnonex.entity.user.User;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 类型：众筹目标
 * 说明：
 *      商品或服务的某一种目标
 *      
 * @see CrowdTargetConfig
 */
@Data
public class CrowdTarget implements Serializable{

	/* 商品目标 */
	public static final int TYPE_WARE=0;
	/* 服务目标 */
	public static final int TYPE_SERVICE=1;
	
	/* 目标ID */
	private int id;
	
	/* 目标标题 */
	private String title;
	
	/* 图标 */
	private String icon;
	
	/* 描述 */
	private String info;
	
	/* 图片列表 */
	private List<String> images;
	
	/* 媒介 */
	private Integer medium;
	
	/* 媒介类型 */
	private Integer mediumType;
	
	/* 人数 */
	private int count;

	/* 目标类型：TYPE_WARE 或 TYPE_SERVICE */
	private int type;

	/* 目标 */
	private int target;
	
	/* 分组 */
	private Integer groupId;

	/* 渠道 */
	private Integer channelId;
	
	/* 相关用户 */
	private List<User> playmates;

	/* 众筹目标配置 */
	private List<CrowdTargetConfig> configs;
	
	/**
	 * Fields start at Java defaults: type is 0, which equals TYPE_WARE, so a target never given a
	 * type reads as a ware target; lists and Integer fields stay null.
	 */
	public CrowdTarget() {
		super();
	}


}
