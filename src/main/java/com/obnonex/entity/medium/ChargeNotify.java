package com.obnonex.entity.medium;

import java.io.Serializable;

import lombok.Data;

/**充值通知
 */
@Data
public class ChargeNotify extends LiveBill implements Serializable {

    /**
     * 商户订单号
     */
    private String merchantOrderNo;

    /**
     * 充值金额
     */
    private int money;

    /**
     * 商家支付成功通知
     */
    private String notifyContent;
}
