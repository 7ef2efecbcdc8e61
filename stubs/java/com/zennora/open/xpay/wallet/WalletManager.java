// Stand-in for the wallet app behind com.zennora.open.xpay.wallet.WalletManager: it cannot pay here, so an order stays unpaid unless a test marks payments paid.
package com.zennora.open.xpay.wallet;

import com.zennora.open.xpay.PayActivity;
import com.zennora.open.xpay.XPay;

public class WalletManager {
  private static final WalletManager instance = new WalletManager();
  private static boolean paid;

  public static WalletManager getInstance() {
    return instance;
  }

  /** Only a test calls this. */
  public static void setPaid(boolean isPaid) {
    paid = isPaid;
  }

  public boolean isWalletInstalled(PayActivity activity) {
    return true;
  }

  public void launchWalletPay(String payInfo, PayActivity activity, XPay.Callback callback) {
    XPay.getInstance().log(1, "wallet " + payInfo);
    if (paid) {
      callback.onPayResult(1, "OK");
    } else {
      callback.onPayResult(-1, "钱包支付未完成");
    }
  }
}
