/*
 * Shows the outcome of a payment, and when the user leaves a successful result it also closes the
 * cashier. Both ways in end at showResult, which logs the outcome and fills the views. The WeChat
 * path depends on staticPayPageModel being set before WeChat was opened. close clears both static
 * fields, so the next payment starts without this one's page or cashier.
 */
package com.zennora.open.xpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennora.open.xpay.model.PayPageInfo;

/**
 * The result screen of a payment, hosted as <package>.wxapi.WXPayEntryActivity: PayActivity opens it with the
 * result in extras (WK__XPAY_FLAG); WeChat opens it with its pay response.
 */
public class PayResultActivity extends Activity implements IWXAPIEventHandler {
  // Set before WeChat opens, since WeChat's answer carries no page.
  public static PayPageInfo staticPayPageModel;
  // The cashier that is closed once the payment succeeded.
  public static Activity weakPayActivity;

  /**
   * Set by showResult and read by close to decide whether the cashier is finished too. It stays
   * false if no result was ever shown.
   */
  private boolean success;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout and view ids are looked up by name at run time through ResUtil, not through
    // generated R constants.
    setContentView(ResUtil.getIdentifier(this, "wkxpay__pay_result_activity", "layout"));
    findViewById(ResUtil.getResId(this, "id", "wkxpay__confirm_btn")).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            close();
          }
        });
    Intent intent = getIntent();
    // The flag separates a direct launch with extras from an intent that WeChat sent back. Without
    // the flag, the intent goes to the WeChat API, which calls onResp.
    if (intent.getBooleanExtra("WK__XPAY_FLAG", false)) {
      // Missing extras fall back to failure, pay type 1 and an empty page when payPageResp is
      // absent.
      showResult(intent.getBooleanExtra("isSuccess", false), intent.getStringExtra("msg"),
          intent.getIntExtra("usePay", 1), new PayPageInfo(intent.getStringExtra("payPageResp")));
    } else if (!WXAPIFactory.createWXAPI(this, null, false).handleIntent(intent, this)) {
      // handleIntent returned false, so there is no response to show and the screen closes
      // straight away.
      finish();
    }
  }

  @Override
  public void onReq(BaseReq req) {
  }

  @Override
  public void onResp(BaseResp resp) {
    // Only ERR_OK counts as success. Cancelling and every error code end in the same failure
    // message.
    boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
    // The pay type is fixed at 1 because only WeChat reaches this path. If the static page was
    // already cleared, an empty PayPageInfo is used so the page is never null.
    showResult(ok, ok ? "OK" : "微信支付未完成", 1,
        staticPayPageModel != null ? staticPayPageModel : new PayPageInfo(null));
  }

  private void showResult(boolean isSuccess, String msg, int usePay, PayPageInfo page) {
    success = isSuccess;
    XPay.getInstance().log(1, (isSuccess ? "支付成功 " : "支付失败 ") + page.getOutTradeId() + " " + msg);
    // On failure, the message is added after the failure title, for example the WeChat text from
    // onResp.
    setText("wkxpay__title_tv", isSuccess ? "支付成功" : "支付失败：" + msg);
    setText("wkxpay__product_name_tv", page.productName);
    setText("wkxpay__total_price_tv", page.priceText);
    // The channel name comes from Constant. For example, usePay 2 shows alipay and an unknown code
    // shows nothing.
    setText("use_pay_tv", Constant.getUsePayString(usePay));
    setText("wkxpay__order_tv", page.getOutTradeId());
  }

  private void setText(String id, String text) {
    ((TextView) findViewById(ResUtil.getResId(this, "id", id))).setText(text);
  }

  @Override
  public void onBackPressed() {
    close();
  }

  private void close() {
    // The cashier is finished only after a success. After a failure the user goes back to it.
    if (success && weakPayActivity != null) {
      weakPayActivity.finish();
    }
    // Both statics are cleared on every close, whatever the outcome, so they never outlive this
    // result.
    weakPayActivity = null;
    staticPayPageModel = null;
    finish();
  }
}
