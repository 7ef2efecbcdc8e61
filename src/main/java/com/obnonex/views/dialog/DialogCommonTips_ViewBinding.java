/*
 * Binds the views of a DialogCommonTips layout into that dialog's fields for ButterKnife. The
 * constructor looks up a title text, nine numbered texts and three buttons in source and stores
 * them on the target, and unbind clears every one of them again. Each instance binds once and
 * unbinds once, in that order.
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

public class DialogCommonTips_ViewBinding implements Unbinder {
  /**
   * Holds the dialog only between construction and unbind; null afterwards marks the bindings as
   * cleared.
   */
  private DialogCommonTips target;

  @UiThread
  public DialogCommonTips_ViewBinding(DialogCommonTips target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with the id or if that view has another type, and
    // the quoted field name goes into the message. The fields are written directly, so they must
    // not be private in DialogCommonTips.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txt1'", TextView.class);
    target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txt2'", TextView.class);
    target.txt3 = Utils.findRequiredViewAsType(source, R.id.txt3, "field 'txt3'", TextView.class);
    target.txt4 = Utils.findRequiredViewAsType(source, R.id.txt4, "field 'txt4'", TextView.class);
    target.txt5 = Utils.findRequiredViewAsType(source, R.id.txt5, "field 'txt5'", TextView.class);
    target.txt6 = Utils.findRequiredViewAsType(source, R.id.txt6, "field 'txt6'", TextView.class);
    target.txt7 = Utils.findRequiredViewAsType(source, R.id.txt7, "field 'txt7'", TextView.class);
    target.txt8 = Utils.findRequiredViewAsType(source, R.id.txt8, "field 'txt8'", TextView.class);
    target.txt9 = Utils.findRequiredViewAsType(source, R.id.txt9, "field 'txt9'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnMiddle = Utils.findRequiredViewAsType(source, R.id.btnMiddle, "field 'btnMiddle'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogCommonTips target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call fails at the check above.
    this.target = null;

    target.txtTitle = null;
    target.txt1 = null;
    target.txt2 = null;
    target.txt3 = null;
    target.txt4 = null;
    target.txt5 = null;
    target.txt6 = null;
    target.txt7 = null;
    target.txt8 = null;
    target.txt9 = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.btnMiddle = null;
  }
}
