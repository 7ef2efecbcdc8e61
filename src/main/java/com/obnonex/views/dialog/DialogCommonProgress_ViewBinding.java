/*
 * Binds and clears the five view fields of DialogCommonProgress for ButterKnife.bind(this) in its
 * constructor.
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

public class DialogCommonProgress_ViewBinding implements Unbinder {
  private DialogCommonProgress target;

  @UiThread
  public DialogCommonProgress_ViewBinding(DialogCommonProgress target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view's type differs from the
    // field's.
    target.btnL = Utils.findRequiredViewAsType(source, R.id.btnL, "field 'btnL'", Button.class);
    target.btnM = Utils.findRequiredViewAsType(source, R.id.btnM, "field 'btnM'", Button.class);
    target.btnR = Utils.findRequiredViewAsType(source, R.id.btnR, "field 'btnR'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txtMsg, "field 'txtMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogCommonProgress target = this.target;
    // Calling unbind a second time throws; after the first call the dialog's button fields are
    // null, so its setXButton methods return false.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnL = null;
    target.btnM = null;
    target.btnR = null;
    target.progressBar = null;
    target.txtMsg = null;
  }
}
