/*
 * Binds the invite-collection screen's eight views from a root view into the target's view fields,
 * then nulls those fields again on unbind. The target's view fields are only valid between
 * construction and unbind.
 */
package com.obnonex.activity.mine;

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

public class ActivityInviteCollection_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null value afterward marks the bindings as already cleared.
   */
  private ActivityInviteCollection target;

  @UiThread
  public ActivityInviteCollection_ViewBinding(ActivityInviteCollection target, View source) {
    this.target = target;

    // Every lookup is required. A missing id or a view of another class throws during
    // construction, so the layout must contain all eight views.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnPaihang = Utils.findRequiredViewAsType(source, R.id.btnPaihang, "field 'btnPaihang'", Button.class);
    target.txtNumInviteDir = Utils.findRequiredViewAsType(source, R.id.txtNumInviteDir, "field 'txtNumInviteDir'", TextView.class);
    target.txtNumInviteMid = Utils.findRequiredViewAsType(source, R.id.txtNumInviteMid, "field 'txtNumInviteMid'", TextView.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityInviteCollection target = this.target;
    // A second unbind fails here rather than clearing fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means that after unbind the screen no longer holds references to views
    // of the old layout.
    target.imgBack = null;
    target.btnPaihang = null;
    target.txtNumInviteDir = null;
    target.txtNumInviteMid = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
