/*
 * Binds and clears the seven view fields of DialogChooseUser; ButterKnife.bind(this) in the
 * dialog's constructor reaches this constructor, and unbind reverses it once.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogChooseUser_ViewBinding implements Unbinder {
  private DialogChooseUser target;

  @UiThread
  public DialogChooseUser_ViewBinding(DialogChooseUser target, View source) {
    this.target = target;

    // Each lookup finds the view by id in source and casts it; a missing view or a wrong type
    // throws, naming the field in the message.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", EditText.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    target.btnQuery = Utils.findRequiredViewAsType(source, R.id.btnQuery, "field 'btnQuery'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogChooseUser target = this.target;
    // A second unbind throws; target is copied to a local first so the field can be cleared before
    // the views are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.edtCode = null;
    target.imgIcon = null;
    target.txtContent = null;
    target.btnQuery = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
