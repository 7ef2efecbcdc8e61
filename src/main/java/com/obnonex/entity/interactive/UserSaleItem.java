package com.obnonex.entity.interactive;

import com.obnonex.entity.medium.Medium;
import com.obnonex.entity.medium.Ware;
import lombok.Data;

/**
 * Description 用户销售项
 */
@Data
public class UserSaleItem extends Medium {

    //提交
    public static final int STATE_SUBMIT        = 0;

    //创建
    public static final int STATE_CREATE        = 1;

    //已经充值
    public static final int STATE_CHARGED       = 2;

    //奖励
    public static final int STATE_REWARD        = 3;

    /**
     * 用户id（长整型）
     */
    private long uid;

    /**
     * 用户销售项id
     */
    private String saleItemId;

    /**
     * 创建时间（毫秒 64位长）
     */
    private long timeCreate;

    /**
     * 状态：提交0，创建1，充值2，3奖励
     */
    private int state;

    /**
     * 货品
     */
    private Ware ware;

}
