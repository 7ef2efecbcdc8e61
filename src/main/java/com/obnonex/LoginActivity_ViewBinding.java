/*
 * Fills LoginActivity's bound fields from its inflated layout and clears them in unbind;
 * ButterKnife.bind(this) in onCreate creates this binding. Every id is required, so a layout
 * missing one fails at bind time with an error naming the field. Without that check, the null
 * would surface later in isNeedImmersion's listener setup.
 */
package com.obnonex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType also casts, so an id that points at the wrong kind of widget fails
    // here too.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.txtLicenseRegister = Utils.findRequiredViewAsType(source, R.id.txtLicenseRegister, "field 'txtLicenseRegister'", TextView.class);
    target.txtLicensePrivate = Utils.findRequiredViewAsType(source, R.id.txtLicensePrivate, "field 'txtLicensePrivate'", TextView.class);
    target.viewWifiKey = Utils.findRequiredView(source, R.id.viewWifiKey, "field 'viewWifiKey'");
    target.imgLoginWifi = Utils.findRequiredViewAsType(source, R.id.imgLoginWifi, "field 'imgLoginWifi'", ImageView.class);
    target.imgLoginWeixin = Utils.findRequiredViewAsType(source, R.id.imgLoginWeixin, "field 'imgLoginWeixin'", ImageView.class);
    target.imgLoginPhone = Utils.findRequiredViewAsType(source, R.id.imgLoginPhone, "field 'imgLoginPhone'", ImageView.class);
    target.txtWeixin = Utils.findRequiredViewAsType(source, R.id.txtWeixin, "field 'txtWeixin'", TextView.class);
    target.txtWifikey = Utils.findRequiredViewAsType(source, R.id.txtWifikey, "field 'txtWifikey'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every bound field of the activity is null, so code that sets listeners or label
    // colors must not run afterwards.
    target.txtTitle = null;
    target.imgClose = null;
    target.txtLicenseRegister = null;
    target.txtLicensePrivate = null;
    target.viewWifiKey = null;
    target.imgLoginWifi = null;
    target.imgLoginWeixin = null;
    target.imgLoginPhone = null;
    target.txtWeixin = null;
    target.txtWifikey = null;
    target.txtPhone = null;
  }
}
