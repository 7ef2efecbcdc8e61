/*
 * Connects FragmentCrowdLoger's tips text, SmartRefreshLayout, SwipeRefreshLayout and RecyclerView
 * fields to views under a layout root, and clears them on unbind. Lookups use ButterKnife's
 * required-view helpers, so the constructor throws unless the layout holds all four ids with
 * matching types.
 */
package com.obnonex.activity.acts.crowd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obnonex.R;

public class FragmentCrowdLoger_ViewBinding implements Unbinder {
  private FragmentCrowdLoger target;

  @UiThread
  public FragmentCrowdLoger_ViewBinding(FragmentCrowdLoger target, View source) {
    this.target = target;

    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCrowdLoger target = this.target;
    // Unbinding twice throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // FragmentCrowdLoger's posted runnables check these fields for null, which is how they notice
    // the view is gone.
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
