/*
 * Opens an indeterminate progress dialog with loading text over an activity and returns it.
 */
package com.zennora.open.xpay.ui;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingUtil {
  /** A loading dialog that only the caller dismisses. */
  public static ProgressDialog showLoading(Activity activity) {
    return ProgressDialog.show(activity, null, "正在加载", true, false);
  }
}
