/*
 * Binder that fills the seven view fields of the token dialog from its inflated layout and nulls
 * them on unbind. It is the step that makes btnCancel, btnOk, txtCodeCtl, edtCode and viewEdit
 * usable in the dialog's setup code.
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

public class DialogActorTokenAcitivies_ViewBinding implements Unbinder {
  private DialogActorTokenAcitivies target;

  @UiThread
  public DialogActorTokenAcitivies_ViewBinding(DialogActorTokenAcitivies target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'txtInfo'", TextView.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", EditText.class);
    target.txtCodeCtl = Utils.findRequiredViewAsType(source, R.id.txtCodeCtl, "field 'txtCodeCtl'", TextView.class);
    target.viewEdit = Utils.findRequiredView(source, R.id.viewEdit, "field 'viewEdit'");
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogActorTokenAcitivies target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw. After unbind all seven
    // fields are null, so the dialog must not touch these views afterwards.
    this.target = null;

    target.txtTitle = null;
    target.txtInfo = null;
    target.edtCode = null;
    target.txtCodeCtl = null;
    target.viewEdit = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
