/*
 * Binds and clears the five view fields of DialogCommonInput for ButterKnife.bind(this) in its
 * constructor, which fills them before fillViews reads them.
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

public class DialogCommonInput_ViewBinding implements Unbinder {
  private DialogCommonInput target;

  @UiThread
  public DialogCommonInput_ViewBinding(DialogCommonInput target, View source) {
    this.target = target;

    // Each required lookup throws if the layout lacks the id or the view has another type, so
    // layout and field types must match.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.edtInput = Utils.findRequiredViewAsType(source, R.id.edtInput, "field 'edtInput'", EditText.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txtComment, "field 'txtComment'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogCommonInput target = this.target;
    // Clearing twice throws; the target reference is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.edtInput = null;
    target.txtComment = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
