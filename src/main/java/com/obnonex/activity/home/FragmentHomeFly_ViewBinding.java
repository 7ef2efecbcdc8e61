/*
 * Binds FragmentHomeFly's five view fields. The constructor looks up each required view by id in
 * the inflated layout and assigns it to the matching field, and unbind sets those fields back to
 * null. findRequiredViewAsType throws when an id is missing or has the wrong type, so the layout
 * and the fields must agree.
 */
package com.obnonex.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obnonex.R;
import butterknife.internal.Utils;

public class FragmentHomeFly_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards.
   */
  private FragmentHomeFly target;

  @UiThread
  public FragmentHomeFly_ViewBinding(FragmentHomeFly target, View source) {
    this.target = target;

    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewTitle = Utils.findRequiredViewAsType(source, R.id.recyclerViewTitle, "field 'recyclerViewTitle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHomeFly target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.recyclerViewTitle = null;
  }
}
