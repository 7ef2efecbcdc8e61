/*
 * Binder that copies the four views of the code-input layout into the dialog's package-visible
 * fields, then clears them again on unbind.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogActivitiesCodeInput_ViewBinding implements Unbinder {
  private DialogActivitiesCodeInput target;

  @UiThread
  public DialogActivitiesCodeInput_ViewBinding(DialogActivitiesCodeInput target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", EditText.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogActivitiesCodeInput target = this.target;
    // A binder can be unbound only once, because a second call finds target already null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.edtCode = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
