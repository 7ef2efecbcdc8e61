package com.obnonex.entity.interactive;

import com.obnonex.entity.medium.Medium;
import lombok.Data;

/**
 * Description 用户保证金
 */
@Data
public class UserDeposit extends Medium {

    //创建
    public static final int STATE_CREATE        = 0;

    //退款
    public static final int STATE_REFUND        = 1;

    //扣留
    public static final int STATE_DETAIN        = 2;

    /**
     * 用户id（长整型）
     */
    private long uid;

    /**
     * 用户销售项id
     */
    private String saleItemId;

    /**
     * 状态：0-创建 ，1-退款 ， 2-扣留
     */
    private int state;

    /**
     *  创建时间（毫秒 64位长）
     */
    private long timeCreate;

    /**
     * 时间戳（毫秒 64位长）退款
     */
    private Long timeRefund;

}
