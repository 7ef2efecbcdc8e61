/*
 * Puts the views of the phone login layout into the fields of ActivityPhoneLogin and releases them
 * again. The constructor must run before the activity touches any of these fields, because
 * setPageClass uses them straight away. Every field assigned in the constructor is nulled in
 * unbind, so adding a bound view means adding it to both places.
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

public class ActivityPhoneLogin_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value means the bindings are already
   * cleared.
   */
  private ActivityPhoneLogin target;

  /**
   * Each lookup searches under source by id and assigns the view directly to the activity's
   * package-visible field.
   */
  @UiThread
  public ActivityPhoneLogin_ViewBinding(ActivityPhoneLogin target, View source) {
    this.target = target;

    // A required lookup fails at once with the quoted field name if the id is absent or the view
    // is not of the requested class, for example if edtPhone were not an EditText.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnAskCheckCode = Utils.findRequiredViewAsType(source, R.id.btnAskCheckCode, "field 'btnAskCheckCode'", Button.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
    target.txtChangePassword = Utils.findRequiredViewAsType(source, R.id.txtChangePassword, "field 'txtChangePassword'", TextView.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    target.edtCheckCode = Utils.findRequiredViewAsType(source, R.id.edtCheckCode, "field 'edtCheckCode'", EditText.class);
    target.edtPassword1 = Utils.findRequiredViewAsType(source, R.id.edtPassword1, "field 'edtPassword1'", EditText.class);
    target.edtPassword2 = Utils.findRequiredViewAsType(source, R.id.edtPassword2, "field 'edtPassword2'", EditText.class);
    target.txtIconPhone = Utils.findRequiredViewAsType(source, R.id.txtIconPhone, "field 'txtIconPhone'", TextView.class);
    target.txtIconPassword1 = Utils.findRequiredViewAsType(source, R.id.txtIconPassword1, "field 'txtIconPassword1'", TextView.class);
    target.txtIconPassword2 = Utils.findRequiredViewAsType(source, R.id.txtIconPassword2, "field 'txtIconPassword2'", TextView.class);
    target.txtIconCheckCode = Utils.findRequiredViewAsType(source, R.id.txtIconCheckCode, "field 'txtIconCheckCode'", TextView.class);
    // viewTable, the two underline views and the three row containers are only shown, hidden or
    // recoloured, so they are bound as plain View without a type check.
    target.viewTable = Utils.findRequiredView(source, R.id.viewTable, "field 'viewTable'");
    target.txtByRegister = Utils.findRequiredViewAsType(source, R.id.txtByRegister, "field 'txtByRegister'", TextView.class);
    target.viewLineByRegister = Utils.findRequiredView(source, R.id.viewLineByRegister, "field 'viewLineByRegister'");
    target.txtByPasssword = Utils.findRequiredViewAsType(source, R.id.txtByPasssword, "field 'txtByPasssword'", TextView.class);
    target.viewLineByPassword = Utils.findRequiredView(source, R.id.viewLineByPassword, "field 'viewLineByPassword'");
    target.viewCheckCode = Utils.findRequiredView(source, R.id.viewCheckCode, "field 'viewCheckCode'");
    target.viewPassword1 = Utils.findRequiredView(source, R.id.viewPassword1, "field 'viewPassword1'");
    target.viewPassword2 = Utils.findRequiredView(source, R.id.viewPassword2, "field 'viewPassword2'");
    target.txtPwdCtl = Utils.findRequiredViewAsType(source, R.id.txtPwdCtl, "field 'txtPwdCtl'", TextView.class);
    target.txtIdCtl = Utils.findRequiredViewAsType(source, R.id.txtIdCtl, "field 'txtIdCtl'", TextView.class);
  }

  /**
   * Callers of an override must still reach this body, which clears the fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivityPhoneLogin target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be freed even while the activity object is still
    // held.
    target.imgBack = null;
    target.btnAskCheckCode = null;
    target.btnCommit = null;
    target.txtChangePassword = null;
    target.edtPhone = null;
    target.edtCheckCode = null;
    target.edtPassword1 = null;
    target.edtPassword2 = null;
    target.txtIconPhone = null;
    target.txtIconPassword1 = null;
    target.txtIconPassword2 = null;
    target.txtIconCheckCode = null;
    target.viewTable = null;
    target.txtByRegister = null;
    target.viewLineByRegister = null;
    target.txtByPasssword = null;
    target.viewLineByPassword = null;
    target.viewCheckCode = null;
    target.viewPassword1 = null;
    target.viewPassword2 = null;
    target.txtPwdCtl = null;
    target.txtIdCtl = null;
  }
}
