/*
 * Looks up the widgets of the ActivityHomeCode layout by id and stores them in that activity's
 * package-visible fields, then clears those fields again on unbind. The constructor must run on
 * the UI thread against an inflated view tree. After unbind the activity's view fields are all
 * null, so code that runs later must not use them.
 */
package com.obnonex.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obnonex.R;

public class ActivityHomeCode_ViewBinding implements Unbinder {
  private ActivityHomeCode target;

  @UiThread
  public ActivityHomeCode_ViewBinding(ActivityHomeCode target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is absent from the source tree or the view
    // is not of the given class. The quoted "field '...'" text only names the field in that error
    // message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnExt = Utils.findRequiredViewAsType(source, R.id.btnExt, "field 'btnExt'", Button.class);
    target.imgGuardIcon = Utils.findRequiredViewAsType(source, R.id.imgGuardIcon, "field 'imgGuardIcon'", ImageView.class);
    target.txtGuardAcotr = Utils.findRequiredViewAsType(source, R.id.txtGuardAcotr, "field 'txtGuardAcotr'", TextView.class);
    // The viewStatus lookup has no type check, because the field is declared as a plain View.
    target.viewStatus = Utils.findRequiredView(source, R.id.viewStatus, "field 'viewStatus'");
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextView.class);
    target.txtLivingInfo = Utils.findRequiredViewAsType(source, R.id.txtLivingInfo, "field 'txtLivingInfo'", TextView.class);
    target.txtDoGuard = Utils.findRequiredViewAsType(source, R.id.txtDoGuard, "field 'txtDoGuard'", TextView.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first so it can still be cleared after the instance field is
    // set to null.
    ActivityHomeCode target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnExt = null;
    target.imgGuardIcon = null;
    target.txtGuardAcotr = null;
    target.viewStatus = null;
    target.txtStatus = null;
    target.txtLivingInfo = null;
    target.txtDoGuard = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
