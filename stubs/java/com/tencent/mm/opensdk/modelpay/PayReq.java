// Stand-in for WeChat OpenSDK com.tencent.mm.opensdk.modelpay.PayReq (payment request; the fields a caller fills from the order).
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
}
