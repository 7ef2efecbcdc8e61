// Stand-in for the Alipay app behind com.zennora.open.xpay.alipay.AlipayManager: it cannot pay here, so an order stays unpaid unless a test marks payments paid.
package com.zennora.open.xpay.alipay;

import com.zennora.open.xpay.PayActivity;
import com.zennora.open.xpay.XPay;

public class AlipayManager {
  private static final AlipayManager instance = new AlipayManager();
  private static boolean paid;

  public static AlipayManager getInstance() {
    return instance;
  }

  /** Only a test calls this. */
  public static void setPaid(boolean isPaid) {
    paid = isPaid;
  }

  public void launchAlipay(String payInfo, PayActivity activity, XPay.Callback callback) {
    XPay.getInstance().log(1, "alipay " + payInfo);
    if (paid) {
      callback.onPayResult(1, "OK");
    } else {
      callback.onPayResult(-1, "支付宝支付未完成");
    }
  }
}
