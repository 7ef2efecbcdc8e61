/*
 * Binds the seven views of ActivityGuardOutAgents by id from the source view, each checked against
 * its expected type; unbind sets them all back to null.
 */
package com.obnonex.activity.beaner;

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

public class ActivityGuardOutAgents_ViewBinding implements Unbinder {
  private ActivityGuardOutAgents target;

  /**
   * findRequiredViewAsType raises an error naming the field when a view is missing or has the
   * wrong type, so the layout must contain every one of these ids.
   */
  @UiThread
  public ActivityGuardOutAgents_ViewBinding(ActivityGuardOutAgents target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnExt = Utils.findRequiredViewAsType(source, R.id.btnExt, "field 'btnExt'", Button.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityGuardOutAgents target = this.target;
    // The target is cleared before the fields, so a second call to unbind throws instead of
    // touching an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtTitle = null;
    target.btnExt = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
