/*
 * Wires the verification screen's six views: the constructor assigns each bound field from the
 * source view by id, and `unbind` nulls them and marks the binding spent.
 */
package com.obnonex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityPhoneRegister_ViewBinding implements Unbinder {
  /**
   * Cleared by `unbind`; a null value means the bindings are already released.
   */
  private ActivityPhoneRegister target;

  @UiThread
  public ActivityPhoneRegister_ViewBinding(ActivityPhoneRegister target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, and the message names
    // the field.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnLocat = Utils.findRequiredViewAsType(source, R.id.btnLocat, "field 'btnLocat'", Button.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    target.edtCheckCode = Utils.findRequiredViewAsType(source, R.id.edtCheckCode, "field 'edtCheckCode'", EditText.class);
    target.btnAskCheckCode = Utils.findRequiredViewAsType(source, R.id.btnAskCheckCode, "field 'btnAskCheckCode'", Button.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPhoneRegister target = this.target;
    // Calling `unbind` twice throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnLocat = null;
    target.edtPhone = null;
    target.edtCheckCode = null;
    target.btnAskCheckCode = null;
    target.btnCommit = null;
  }
}
