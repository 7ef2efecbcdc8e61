/*
 * A single process-wide instance that writes to the Android log under the tag XPay and declares
 * the callback for pay results.
 */
package com.zennora.open.xpay;

import android.util.Log;

public class XPay {
  private static final XPay instance = new XPay();

  public static XPay getInstance() {
    return instance;
  }

  /** level: -1 error, 0 and 1 info, otherwise debug. */
  public void log(int level, String msg) {
    // Levels are compared as ranges, so any negative value is an error and any value above 1 is
    // debug.
    if (level < 0) {
      Log.e("XPay", msg);
    } else if (level <= 1) {
      Log.i("XPay", msg);
    } else {
      Log.d("XPay", msg);
    }
  }

  /** resultCode: 1 paid, 0 cancelled, -1 failed (stay on the page), -2 failed (show the result). */
  public interface Callback {
    void onPayResult(int resultCode, String msg);
  }
}
