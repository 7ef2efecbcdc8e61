/*
 * Holds one user's bound game account: the game, region and channel, the in-game role id, the
 * review state, the submission time and image, plus optional matching preferences for rank, team
 * orders and heroes. Lombok @Data supplies the accessors, equals and hashCode, while toString is
 * written out by hand and reads every field through its getter.
 */
package com.obnonex.entity.user;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class UserGame implements Serializable {
    /**
     * Review states stored in state run from 1 to 5. They start at 1, unlike the 0-based states in
     * UserPlatform, so the same name such as STATE_SUBMIT has a different value in each class and
     * the codes must not be mixed.
     */
    public static final int STATE_SUBMIT = 1;
    public static final int STATE_VERIFY_SUBMIT = 2;
    public static final int STATE_VERIFIED = 3;
    public static final int STATE_DISCERN_REJECT = 4;
    public static final int STATE_REJECT = 5;

    public static final int PRE_LINE_0 = 0;
    public static final int PRE_LINE_1 = 1;
    public static final int PRE_LINE_2 = 2;
    public static final int PRE_LINE_3 = 3;
    public static final int PRE_LINE_4 = 4;
    public static final int PRE_TEAM_NO = 0;
    public static final int PRE_TEAM_YES = 1;

    private int gameId;     //游戏id
    private long uid;       //用户id
    private String id;      //游戏中角色id
    private int regionId;   //大区id
    private int maxRegionId;    //最大大区id
    private int channelId;  //渠道id
    private int state;     //账号状态 1已提交 2审核提交 3已通过 4识别拒绝 5已拒绝
    private long createTime;    //申请时间
    private String username;    //用户名
    private String imagePath;   //图片路径
    private int value;

    /**
     * Boxed so that null can mean no preference was set, which int fields such as state cannot
     * express.
     */
    private Integer preLine;       //段位 PRE_LINE_0 ~ PRE_LINE_4
    private Integer preTeam;       //是否接受组队单 0不接受 1接受

    private Integer preHeroType;        //英雄偏好类型
    private List<Integer> preHero;      //偏好的英雄

    @Override
    public String toString() {
        return "UserGame(gameId=" + this.getGameId() + ", uid=" + this.getUid() + ", id=" + this.getId() + ", regionId=" + this.getRegionId() + ", maxRegionId=" + this.getMaxRegionId() + ", channelId=" + this.getChannelId() + ", state=" + this.getState() + ", createTime=" + this.getCreateTime() + ", username=" + this.getUsername() + ", imagePath=" + this.getImagePath() + ", value=" + this.getValue() + ", preLine=" + this.getPreLine() + ", preTeam=" + this.getPreTeam() + ", preHeroType=" + this.getPreHeroType() + ", preHero=" + this.getPreHero() + ")";
    }
}
