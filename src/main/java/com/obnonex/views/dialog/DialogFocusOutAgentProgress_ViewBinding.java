/*
 * Connects a DialogFocusOutAgentProgress to its layout by looking up each of its seven view fields
 * under a root view, and clears them again on unbind. findRequiredViewAsType fails when an id is
 * missing or has the wrong view type, so the layout must contain all seven ids.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogFocusOutAgentProgress_ViewBinding implements Unbinder {
  private DialogFocusOutAgentProgress target;

  @UiThread
  public DialogFocusOutAgentProgress_ViewBinding(DialogFocusOutAgentProgress target, View source) {
    this.target = target;

    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", Button.class);
    target.btnReport = Utils.findRequiredViewAsType(source, R.id.btnReport, "field 'btnReport'", Button.class);
    target.imgSample = Utils.findRequiredViewAsType(source, R.id.imgSample, "field 'imgSample'", ImageView.class);
    target.progressBarCircle = Utils.findRequiredViewAsType(source, R.id.progressBarCircle, "field 'progressBarCircle'", ProgressBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    target.txtRetry = Utils.findRequiredViewAsType(source, R.id.txtRetry, "field 'txtRetry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogFocusOutAgentProgress target = this.target;
    // Unbinding works once. The target is cleared before the fields, so a second call finds it
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.btnReport = null;
    target.imgSample = null;
    target.progressBarCircle = null;
    target.progressBar = null;
    target.txtContent = null;
    target.txtRetry = null;
  }
}
