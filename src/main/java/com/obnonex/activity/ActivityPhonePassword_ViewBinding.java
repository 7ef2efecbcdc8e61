/*
 * Wires the password screen's views: the constructor looks up each view id in the source view and
 * stores it in the matching activity field, and `unbind` clears those fields again.
 */
package com.obnonex.activity;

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

public class ActivityPhonePassword_ViewBinding implements Unbinder {
  /**
   * Becomes null after `unbind`, which is how a second `unbind` call is detected.
   */
  private ActivityPhonePassword target;

  @UiThread
  public ActivityPhonePassword_ViewBinding(ActivityPhonePassword target, View source) {
    this.target = target;

    // `findRequiredViewAsType` fails when the id is absent or has a different type, and its
    // message names the quoted field.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    target.edtPassword1 = Utils.findRequiredViewAsType(source, R.id.edtPassword1, "field 'edtPassword1'", EditText.class);
    target.edtPassword2 = Utils.findRequiredViewAsType(source, R.id.edtPassword2, "field 'edtPassword2'", EditText.class);
    target.edtCheckCode = Utils.findRequiredViewAsType(source, R.id.edtCheckCode, "field 'edtCheckCode'", EditText.class);
    target.btnAskCheckCode = Utils.findRequiredViewAsType(source, R.id.btnAskCheckCode, "field 'btnAskCheckCode'", Button.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
    target.txtIconPhone = Utils.findRequiredViewAsType(source, R.id.txtIconPhone, "field 'txtIconPhone'", TextView.class);
    target.txtIconPassword = Utils.findRequiredViewAsType(source, R.id.txtIconPassword, "field 'txtIconPassword'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPhonePassword target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding is marked spent even while the
    // nulling below runs.
    this.target = null;

    target.imgBack = null;
    target.edtPhone = null;
    target.edtPassword1 = null;
    target.edtPassword2 = null;
    target.edtCheckCode = null;
    target.btnAskCheckCode = null;
    target.btnCommit = null;
    target.txtIconPhone = null;
    target.txtIconPassword = null;
  }
}
