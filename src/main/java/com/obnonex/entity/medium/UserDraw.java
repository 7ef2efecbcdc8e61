package com.obnonex.entity.medium;

import com.obnonex.entity.DrawAccount;

import java.io.Serializable;

import lombok.Data;

/**用户提款
 */
@Data
public class UserDraw extends LiveBill implements Serializable {

    /**
     * 正常提交
     */
    public static final int STATE_SUBMIT =1;

    /**
     * 完成
     */
    public static final int STATE_DONE =2;

    /**
     * 退款
     */
    public static final int STATE_REFUND =3;


    /**
     * 冻结
     */
    public static final int STATE_REUESE =4;


    /**
     * 提款订单
     */
    private String id;

    /**
     * 付款帐号，收款帐号为客户默认
     */
    private DrawAccount drawAccount;

    /**
     * 状态
     */
    private int state;

    /**
     * 名称
     */
    private String name;

}
