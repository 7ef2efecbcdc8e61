/*
 * Binds the dialog's @BindView fields to views found under a source view, and clears them again on
 * unbind. The constructor assigns each field from the view with the matching id, checking its
 * type, and unbind nulls all of them so the dialog no longer holds the views.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogOutAgentGameCar_ViewBinding implements Unbinder {
  private DialogOutAgentGameCar target;

  @UiThread
  public DialogOutAgentGameCar_ViewBinding(DialogOutAgentGameCar target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing from the source or
    // the view has another type, so a layout mismatch shows up at bind time.
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.chkOn = Utils.findRequiredViewAsType(source, R.id.chkOn, "field 'chkOn'", CheckBox.class);
    target.txtLevelSelect = Utils.findRequiredViewAsType(source, R.id.txtLevelSelect, "field 'txtLevelSelect'", TextView.class);
    // viewAreaBtns is declared as a plain View, so no type check is made for it.
    target.viewAreaBtns = Utils.findRequiredView(source, R.id.viewAreaBtns, "field 'viewAreaBtns'");
    target.txtArea1 = Utils.findRequiredViewAsType(source, R.id.txtArea1, "field 'txtArea1'", TextView.class);
    target.txtArea2 = Utils.findRequiredViewAsType(source, R.id.txtArea2, "field 'txtArea2'", TextView.class);
    target.txtAreaSelect = Utils.findRequiredViewAsType(source, R.id.txtAreaSelect, "field 'txtAreaSelect'", TextView.class);
    target.txtTitleArea = Utils.findRequiredViewAsType(source, R.id.txtTitleArea, "field 'txtTitleArea'", TextView.class);
    target.txtTitleLevel = Utils.findRequiredViewAsType(source, R.id.txtTitleLevel, "field 'txtTitleLevel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogOutAgentGameCar target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnOk = null;
    target.chkOn = null;
    target.txtLevelSelect = null;
    target.viewAreaBtns = null;
    target.txtArea1 = null;
    target.txtArea2 = null;
    target.txtAreaSelect = null;
    target.txtTitleArea = null;
    target.txtTitleLevel = null;
  }
}
