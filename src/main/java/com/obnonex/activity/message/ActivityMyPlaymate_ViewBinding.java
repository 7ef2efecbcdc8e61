package com.obnonex.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

/**
 * Binds ActivityMyPlaymate's annotated fields to views in source. A missing id or mismatched view
 * type throws during binding.
 */
public class ActivityMyPlaymate_ViewBinding implements Unbinder {
  private ActivityMyPlaymate target;

  @UiThread
  public ActivityMyPlaymate_ViewBinding(ActivityMyPlaymate target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtNumOrders = Utils.findRequiredViewAsType(source, R.id.txtNumOrders, "field 'txtNumOrders'", TextView.class);
    target.txtNumMoney = Utils.findRequiredViewAsType(source, R.id.txtNumMoney, "field 'txtNumMoney'", TextView.class);
    target.viewNumOrders = Utils.findRequiredView(source, R.id.viewNumOrders, "field 'viewNumOrders'");
    target.viewNumMoney = Utils.findRequiredView(source, R.id.viewNumMoney, "field 'viewNumMoney'");
    target.viewQrcode = Utils.findRequiredView(source, R.id.viewQrcode, "field 'viewQrcode'");
    target.viewPublish = Utils.findRequiredView(source, R.id.viewPublish, "field 'viewPublish'");
    target.viewInfo = Utils.findRequiredView(source, R.id.viewInfo, "field 'viewInfo'");
    target.txtContact = Utils.findRequiredViewAsType(source, R.id.txtContact, "field 'txtContact'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMyPlaymate target = this.target;
    // A second unbind throws, so the binding must be released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.imgBack = null;
    target.txtNumOrders = null;
    target.txtNumMoney = null;
    target.viewNumOrders = null;
    target.viewNumMoney = null;
    target.viewQrcode = null;
    target.viewPublish = null;
    target.viewInfo = null;
    target.txtContact = null;
  }
}
