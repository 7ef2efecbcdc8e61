/*
 * Checks whether WeChat is installed and passes a PayReq built by the backend to the WeChat SDK
 * for PayActivity.
 */
package com.zennora.open.xpay.wechat;

import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennora.open.xpay.PayActivity;

/** Sends the pay request to WeChat, which answers to <package>.wxapi.WXPayEntryActivity. */
public class WeChatManager {
  private static final WeChatManager instance = new WeChatManager();

  public static WeChatManager getInstance() {
    return instance;
  }

  public boolean isWeChatInstalled(PayActivity activity) {
    try {
      // Looks up WeChat's package. NameNotFoundException means it is not installed.
      activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public void launchWeChatPay(PayReq req, PayActivity activity) {
    // The API is created and registered with the app id carried in the request itself, so every
    // order registers the id it was signed for.
    IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId, false);
    api.registerApp(req.appId);
    // false means the request was never sent, so the user sees the not-completed toast. Otherwise
    // the answer comes later through PayResultActivity.onResp.
    if (!api.sendReq(req)) {
      activity.showToast("微信支付未完成");
    }
  }
}
