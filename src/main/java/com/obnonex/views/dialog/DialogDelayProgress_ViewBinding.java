/*
 * Binds the delay-progress dialog's time text, its close button, and its progress and error views
 * into DialogDelayProgress, and clears them again on unbind.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogDelayProgress_ViewBinding implements Unbinder {
  private DialogDelayProgress target;

  @UiThread
  public DialogDelayProgress_ViewBinding(DialogDelayProgress target, View source) {
    this.target = target;

    target.txtDelayTime = Utils.findRequiredViewAsType(source, R.id.txtDelayTime, "field 'txtDelayTime'", TextView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", Button.class);
    // These two are looked up as plain View without a type check, so a view of any type with the
    // id fits; a missing id still throws.
    target.viewProgress = Utils.findRequiredView(source, R.id.viewProgress, "field 'viewProgress'");
    target.viewError = Utils.findRequiredView(source, R.id.viewError, "field 'viewError'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogDelayProgress target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw at the check above.
    this.target = null;

    target.txtDelayTime = null;
    target.btnClose = null;
    target.viewProgress = null;
    target.viewError = null;
  }
}
