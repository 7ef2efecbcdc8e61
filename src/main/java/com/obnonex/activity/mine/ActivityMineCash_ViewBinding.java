/*
 * Wires the views of the cash layout into the package-visible fields of an ActivityMineCash and
 * later clears them. The constructor looks up each view by id under source and stores it in the
 * matching field, and unbind reverses that. A target can be unbound only once, since a second call
 * finds the stored reference already null and throws.
 */
package com.obnonex.activity.mine;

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

public class ActivityMineCash_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value here is what marks the bindings as cleared.
   */
  private ActivityMineCash target;

  @UiThread
  public ActivityMineCash_ViewBinding(ActivityMineCash target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or in the AsType form a view of another class, throws
    // instead of leaving the field null, and the quoted field name goes into the error message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnHistory = Utils.findRequiredViewAsType(source, R.id.btnHistory, "field 'btnHistory'", Button.class);
    // viewZhifubao, viewWeixin and viewCashAll are stored as plain View, so no class check is made
    // for them.
    target.viewZhifubao = Utils.findRequiredView(source, R.id.viewZhifubao, "field 'viewZhifubao'");
    target.viewWeixin = Utils.findRequiredView(source, R.id.viewWeixin, "field 'viewWeixin'");
    target.txtZhifubao = Utils.findRequiredViewAsType(source, R.id.txtZhifubao, "field 'txtZhifubao'", TextView.class);
    target.txtWeixin = Utils.findRequiredViewAsType(source, R.id.txtWeixin, "field 'txtWeixin'", TextView.class);
    target.edtNickname = Utils.findRequiredViewAsType(source, R.id.edtNickname, "field 'edtNickname'", EditText.class);
    target.edtAccount = Utils.findRequiredViewAsType(source, R.id.edtAccount, "field 'edtAccount'", EditText.class);
    target.edtMoneyNum = Utils.findRequiredViewAsType(source, R.id.edtMoneyNum, "field 'edtMoneyNum'", EditText.class);
    target.txtRestMoney = Utils.findRequiredViewAsType(source, R.id.txtRestMoney, "field 'txtRestMoney'", TextView.class);
    target.viewCashAll = Utils.findRequiredView(source, R.id.viewCashAll, "field 'viewCashAll'");
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMineCash target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so any later call stops at the check above.
    this.target = null;

    // Nulling every view field lets the activity outlive its view tree without keeping those views
    // reachable through it.
    target.imgBack = null;
    target.btnHistory = null;
    target.viewZhifubao = null;
    target.viewWeixin = null;
    target.txtZhifubao = null;
    target.txtWeixin = null;
    target.edtNickname = null;
    target.edtAccount = null;
    target.edtMoneyNum = null;
    target.txtRestMoney = null;
    target.viewCashAll = null;
    target.btnSubmit = null;
  }
}
