/*
 * Assigns the fragment's four bound view fields from the inflated layout and clears them again on
 * unbind. The constructor fails if a required id is missing or its view has the wrong type.
 * Because unbind nulls the target before clearing the fields, a second call throws instead of
 * touching the fragment again.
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

public class FragmentCrowdServiceLoger_ViewBinding implements Unbinder {
  private FragmentCrowdServiceLoger target;

  @UiThread
  public FragmentCrowdServiceLoger_ViewBinding(FragmentCrowdServiceLoger target, View source) {
    this.target = target;

    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCrowdServiceLoger target = this.target;
    // Reaching this line means unbind was already called once for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
