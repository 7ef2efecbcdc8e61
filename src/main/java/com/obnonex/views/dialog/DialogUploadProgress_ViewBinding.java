/*
 * Copies the views of an inflated DialogUploadProgress layout into that dialog's fields, and
 * clears them again when asked. The constructor looks up each view by id and throws if one is
 * missing. unbind nulls the same fields.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogUploadProgress_ViewBinding implements Unbinder {
  private DialogUploadProgress target;

  @UiThread
  public DialogUploadProgress_ViewBinding(DialogUploadProgress target, View source) {
    this.target = target;

    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'txtInfo'", TextView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", Button.class);
    // viewProgress is a plain View field, so findRequiredView is used without a type check.
    target.viewProgress = Utils.findRequiredView(source, R.id.viewProgress, "field 'viewProgress'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // viewError, like viewProgress, is a plain View and needs no cast.
    target.viewError = Utils.findRequiredView(source, R.id.viewError, "field 'viewError'");
    target.txtRetry = Utils.findRequiredViewAsType(source, R.id.txtRetry, "field 'txtRetry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogUploadProgress target = this.target;
    // The first unbind clears target, so releasing twice throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtInfo = null;
    target.btnClose = null;
    target.viewProgress = null;
    target.progressBar = null;
    target.viewError = null;
    target.txtRetry = null;
  }
}
