/*
 * Binds ActivitySetting's eight view fields from a layout by ID and nulls them in unbind. The
 * three rows are looked up as plain View, while the buttons, back image and update text are cast
 * to their widget classes. Any missing ID fails during construction.
 */
package com.obnonex.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivitySetting_ViewBinding implements Unbinder {
  private ActivitySetting target;

  @UiThread
  public ActivitySetting_ViewBinding(ActivitySetting target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnDestoryAccount = Utils.findRequiredViewAsType(source, R.id.btnDestoryAccount, "field 'btnDestoryAccount'", Button.class);
    target.btnBindAccount = Utils.findRequiredViewAsType(source, R.id.btnBindAccount, "field 'btnBindAccount'", Button.class);
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btnLogout, "field 'btnLogout'", Button.class);
    target.viewAbout = Utils.findRequiredView(source, R.id.viewAbout, "field 'viewAbout'");
    // The upgrade row is looked up without a cast, since only its click listener, tag and ID are
    // used.
    target.viewUpgrade = Utils.findRequiredView(source, R.id.viewUpgrade, "field 'viewUpgrade'");
    target.viewContactUS = Utils.findRequiredView(source, R.id.viewContactUS, "field 'viewContactUS'");
    target.txtUpdateTips = Utils.findRequiredViewAsType(source, R.id.txtUpdateTips, "field 'txtUpdateTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySetting target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnDestoryAccount = null;
    target.btnBindAccount = null;
    target.btnLogout = null;
    target.viewAbout = null;
    target.viewUpgrade = null;
    target.viewContactUS = null;
    target.txtUpdateTips = null;
  }
}
