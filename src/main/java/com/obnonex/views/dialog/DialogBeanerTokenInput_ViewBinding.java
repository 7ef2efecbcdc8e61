/*
 * Binds the five view fields of DialogBeanerTokenInput to views found by id under a source view,
 * and unbind sets them back to null. The constructor must run before the dialog uses those fields,
 * and unbind may be called only once.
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

public class DialogBeanerTokenInput_ViewBinding implements Unbinder {
  private DialogBeanerTokenInput target;

  @UiThread
  public DialogBeanerTokenInput_ViewBinding(DialogBeanerTokenInput target, View source) {
    this.target = target;

    // A missing id, or a view of another class, raises an exception naming the field, so the
    // layout must hold all five.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", EditText.class);
    target.txtCodeCtl = Utils.findRequiredViewAsType(source, R.id.txtCodeCtl, "field 'txtCodeCtl'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogBeanerTokenInput target = this.target;
    // The reference is cleared on the first call, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.edtCode = null;
    target.txtCodeCtl = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
