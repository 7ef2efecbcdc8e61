/*
 * Binds the eight views of a DialogGiveGongdou by id when constructed and sets them back to null
 * in unbind. The constructor and unbind work as one pair per binding; calling unbind again after
 * the target has been cleared throws instead of repeating the clearing.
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

public class DialogGiveGongdou_ViewBinding implements Unbinder {
  private DialogGiveGongdou target;

  @UiThread
  public DialogGiveGongdou_ViewBinding(DialogGiveGongdou target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent from source or the found view is not
    // the stated class. The two EditText ids, edtCode and edtCurrent, therefore must refer to
    // EditText views.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", EditText.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    target.btnQuery = Utils.findRequiredViewAsType(source, R.id.btnQuery, "field 'btnQuery'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.edtCurrent = Utils.findRequiredViewAsType(source, R.id.edtCurrent, "field 'edtCurrent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogGiveGongdou target = this.target;
    // This guard is what turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is dropped before the fields are nulled, so the next call hits the
    // check above.
    this.target = null;

    target.txtTitle = null;
    target.edtCode = null;
    target.imgIcon = null;
    target.txtContent = null;
    target.btnQuery = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.edtCurrent = null;
  }
}
