/*
 * Assigns ActivityCommonMoney's twelve view fields from the views with matching ids under source,
 * and unbind resets each of them to null. The binding holds the target only between these two
 * calls, so one instance binds one activity once.
 */
package com.obnonex.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityCommonMoney_ViewBinding implements Unbinder {
  private ActivityCommonMoney target;

  @UiThread
  public ActivityCommonMoney_ViewBinding(ActivityCommonMoney target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is missing or the view has a different
    // type. The message names the field given here.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnExt = Utils.findRequiredViewAsType(source, R.id.btnExt, "field 'btnExt'", Button.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txtCount, "field 'txtCount'", TextView.class);
    target.txtGoto1 = Utils.findRequiredViewAsType(source, R.id.txtGoto1, "field 'txtGoto1'", TextView.class);
    target.txtGoto2 = Utils.findRequiredViewAsType(source, R.id.txtGoto2, "field 'txtGoto2'", TextView.class);
    // frameContents uses findRequiredView with no type check, since it is assigned as a plain
    // View.
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
    target.txtTransMoney = Utils.findRequiredViewAsType(source, R.id.txtTransMoney, "field 'txtTransMoney'", TextView.class);
    target.txtCash = Utils.findRequiredViewAsType(source, R.id.txtCash, "field 'txtCash'", TextView.class);
    target.txtCharge = Utils.findRequiredViewAsType(source, R.id.txtCharge, "field 'txtCharge'", TextView.class);
    target.txtInvite = Utils.findRequiredViewAsType(source, R.id.txtInvite, "field 'txtInvite'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCommonMoney target = this.target;
    // A second unbind finds target null and throws. Clearing this.target before the fields is what
    // makes that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, so code still running in the activity must check them
    // before use.
    target.imgBack = null;
    target.btnExt = null;
    target.txtTitle = null;
    target.txtName = null;
    target.txtCount = null;
    target.txtGoto1 = null;
    target.txtGoto2 = null;
    target.frameContents = null;
    target.txtTransMoney = null;
    target.txtCash = null;
    target.txtCharge = null;
    target.txtInvite = null;
  }
}
