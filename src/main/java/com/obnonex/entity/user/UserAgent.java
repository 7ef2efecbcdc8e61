package com.obnonex.entity.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserAgent implements Serializable {
	//状态
	/**已提交的**/
	public static final int STATE_SUBMIT=0;
	/**已审核的**/
	public static final int STATE_CHECKED=1;
	/**已拒绝的**/
	public static final int STATE_REJECT=2;
	/**删除的**/
	public static final int STATE_DELETE=3;
	/**识别测试**/
	public static final int STATE_DISCERN_TEST=4;
	
	//主播等级
	/**预备主播**/
	public static final int LEVEL_0=0;
	/**一星主播**/
	public static final int LEVEL_1=1;
	/**二星主播**/
	public static final int LEVEL_2=2;
	/**三星主播**/
	public static final int LEVEL_3=3;
	
	/**用户id**/
    private long uid;
    /**电视平台id**/
    private int platformId;
    /**粉丝数**/
    private int fansCount;
    /**注册时间**/
    private long createTime;
    /**状态,参考UserAgent.STATE_XXX**/
    private int state;
    /**等级,参考UserAgent.LEVEL_XXX**/
    private int level;
    /**游戏项目id**/
    private Integer gameId;
    /**平台账号**/
    private String platformAccount;
    /**平台昵称**/
    private String platformNickName;
    /**平台token**/
    private String platformToken;
    /**联系电话**/
    private String phone;
    /**平台代码**/
    private String platformCode;
    /**海报**/
    private String poster;
    /**邀请码**/
    private String code;
    /**是否在线**/
    private Boolean living;
    /**个人简介**/
    private String info;
    /**游戏资历**/
    private String gameInfo;
    /**qq**/
    private String qqCode;
    /**微信**/
    private String wxCode;
    /**是否是赛鹅,null=未认证,true=真赛鹅,false=假赛鹅**/
    private Boolean fans;
    /**播播动态**/
    private String liveInfo;
    /**自媒体粉丝人数**/
    private Integer mediumFans;
    /**是否互动类型**/
    private Boolean interactive;
    /**区**/
    private Integer gameRegionId;
    /**服**/
    private Integer gameChannelId;
    /**所在工会**/
    private Army army;
    /**个人平台信息**/
    private UserPlatform userPlatform;
    /**过往作品视频URL**/
    private String video;
    /**过往作品视频URL封面**/
    private String videoPoster;
    /**标签**/
    private String flag;
    /**投稿#相当于博客内容**/
    private String blogContent;
    /**打招呼内容**/
    private String helloContent;
    
}
