/*
 * Binds FragmentPlatformUser's tips text, SmartRefreshLayout, SwipeRefreshLayout and RecyclerView
 * from the inflated layout into the fragment's fields, and nulls them when unbound. ButterKnife's
 * Utils throw if an id is missing or has another type; the fragment calls unbind in onDestroyView.
 */
package com.obnonex.activity.people;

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

public class FragmentPlatformUser_ViewBinding implements Unbinder {
  /**
   * Bound fragment; cleared by unbind so a second call can be detected.
   */
  private FragmentPlatformUser target;

  @UiThread
  public FragmentPlatformUser_ViewBinding(FragmentPlatformUser target, View source) {
    this.target = target;

    // The view is looked up in source and cast to TextView; the quoted name appears only in the
    // exception message.
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPlatformUser target = this.target;
    // Unbinding twice throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what makes the fragment's later runnables see null views and skip
    // their updates.
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
