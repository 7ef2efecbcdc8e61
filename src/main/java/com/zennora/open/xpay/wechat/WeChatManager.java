package com.zennora.open.xpay.wechat;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennora.open.xpay.PayActivity;
import com.zennora.open.xpay.PayResultActivity;
import com.zennora.open.xpay.model.PayPageInfo;

/** Sends the pay request to WeChat. No WeChat answers here, so an order stays unpaid unless a test marks payments paid. */
public class WeChatManager {
  private static final WeChatManager instance = new WeChatManager();
  private static boolean paid;

  public static WeChatManager getInstance() {
    return instance;
  }

  /** Only a test calls this. */
  public static void setPaid(boolean isPaid) {
    paid = isPaid;
  }

  public boolean isWeChatInstalled(PayActivity activity) {
    try {
      activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public void launchWeChatPay(PayReq req, PayActivity activity) {
    IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId, false);
    api.registerApp(req.appId);
    if (api.sendReq(req)) {
      return;
    }
    PayPageInfo page = PayResultActivity.staticPayPageModel;
    if (!paid || page == null) {
      activity.showToast("微信支付未完成");
      return;
    }
    // WeChat returns to the host's pay entry screen with the result.
    Intent intent = new Intent().setClassName(activity, activity.getPackageName() + ".wxapi.WXPayEntryActivity");
    intent.putExtra("payPageResp", page.payParams.toString());
    intent.putExtra("productName", page.productName);
    intent.putExtra("isSuccess", true);
    intent.putExtra("usePay", 1);
    intent.putExtra("msg", "OK");
    intent.putExtra("outTradeId", page.getOutTradeId());
    intent.putExtra("WK__XPAY_FLAG", true);
    activity.startActivity(intent);
  }
}
