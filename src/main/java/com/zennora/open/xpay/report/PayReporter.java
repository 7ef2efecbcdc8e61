/*
 * Turns each cashier event into one info-level line in the XPay log, made of the event name, the
 * order id and an optional detail. Each public method fixes its own event name, and the private
 * report method is the only place that writes. There is one shared instance with no state.
 */
package com.zennora.open.xpay.report;

import com.zennora.open.xpay.XPay;

/** Records the cashier's events of an order in the pay log. */
public class PayReporter {
  private static final PayReporter instance = new PayReporter();

  public static PayReporter getInstance() {
    return instance;
  }

  public void reportPageShow(String outTradeId) {
    report("page_show", outTradeId, "");
  }

  public void reportPageClose(String outTradeId) {
    report("page_close", outTradeId, "");
  }

  /**
   * The amount is a double, so it prints with a decimal point. For example, 1999 gives
   * amount=1999.0 in the detail.
   */
  public void reportPayStart(String outTradeId, double payAmountFen, String productName, int count, int channel) {
    report("pay_start", outTradeId, "amount=" + payAmountFen + " product=" + productName + " count=" + count
        + " channel=" + channel);
  }

  public void reportPaySuccess(String outTradeId) {
    report("pay_success", outTradeId, "");
  }

  public void reportPayCancel(String outTradeId) {
    report("pay_cancel", outTradeId, "");
  }

  public void reportPayFailed(String outTradeId, String reason) {
    report("pay_failed", outTradeId, reason);
  }

  public void reportAdClick(String outTradeId, String adPosition) {
    report("ad_click", outTradeId, adPosition);
  }

  private void report(String event, String outTradeId, String detail) {
    // Level 1 maps to info. An empty detail leaves a trailing space after the order id.
    XPay.getInstance().log(1, event + " " + outTradeId + " " + detail);
  }
}
