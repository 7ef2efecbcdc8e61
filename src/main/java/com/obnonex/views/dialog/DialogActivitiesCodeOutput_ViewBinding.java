/*
 * Binder that fills the four view fields of the code-output dialog from the inflated layout, then
 * clears them on unbind.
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

public class DialogActivitiesCodeOutput_ViewBinding implements Unbinder {
  private DialogActivitiesCodeOutput target;

  @UiThread
  public DialogActivitiesCodeOutput_ViewBinding(DialogActivitiesCodeOutput target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txtCode, "field 'txtCode'", TextView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", Button.class);
    target.btnCopy = Utils.findRequiredViewAsType(source, R.id.btnCopy, "field 'btnCopy'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogActivitiesCodeOutput target = this.target;
    // Clearing target first makes any second unbind throw instead of silently nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtCode = null;
    target.btnClose = null;
    target.btnCopy = null;
  }
}
