/*
 * Holds one item of a merchant task as a Lombok bean: display and run time windows, a state code,
 * a position string, and plain id fields alongside attached objects. @Data generates getters,
 * setters, equals, hashCode and toString, and Serializable allows Java serialization.
 */
package com.obnonex.entity.merchant;

import com.obnonex.entity.activity.Effort;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class MerchantTaskItem implements Serializable {
    public static final int STATE_READY = 0; //准备
    public static final int STATE_ACTIVE = 1;//可用
    public static final int STATE_REWARD = 2; //结算
    public static final int STATE_END = 3; //结束


    public static final String POSITION_ACTIVITY = "activity"; //活动
    public static final String POSITION_USER_INVITE = "user-invite"; //邀请注册
    public static final String POSITION_AGENT_FANS_INVITE = "agent-fans-invite";
    public static final String POSITION_GAME_DAILY = "game-daily"; //每日
    public static final String POSITION_AGENT_CODE = "agent-code"; //激活码
    public static final String POSITION_AGENT_FANS = "agent-fans";
    public static final String POSITION_SIGN_IN = "sign-in"; //签到
    public static final String POSITION_ROLE_PLAYMATE = "role-playmate";

    private String id;
    /**
     * These time fields are primitive longs, so an unset one reads as 0, not null.
     */
    private long timeShowStart;
    private long timeShowEnd;
    private long timeStart;
    private long timeEnd;
    private long timeCreate;
    private long timeReward;
    private int state;
    private String position;
    private int merchantTaskId;
    private String title;
    private String counterId;
    private int effortId;
    private String url;
    /**
     * Boxed types, unlike the primitives above, can be null, so an absent value stays distinct
     * from false or 0.
     */
    private Long restartLife;
    private Boolean code;
    private Boolean autoActive; //自动激活 无需前台点击
    private Boolean today; //多日任务 标记是否是今天对应的内容

    /**
     * The attached objects sit beside the numeric merchantTaskId and effortId, and Lombok's equals
     * and hashCode cover them as well.
     */
    private MerchantTask merchantTask;

    private List<MerchantTaskWare> taskWares;

    private int count;

    private UserMerchantTask userMerchantTask;
    private Effort effort;
}
