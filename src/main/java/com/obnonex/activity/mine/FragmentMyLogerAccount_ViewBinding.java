/*
 * Copies the fragment's four bound views out of the inflated layout when ButterKnife.bind runs in
 * onCreateView, and nulls them again when onDestroyView calls unbind.
 */
package com.obnonex.activity.mine;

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

/**
 * Binds the fragment's four views by id. unbind() clears them again, and it can run only once per
 * binding.
 */
public class FragmentMyLogerAccount_ViewBinding implements Unbinder {
  private FragmentMyLogerAccount target;

  @UiThread
  public FragmentMyLogerAccount_ViewBinding(FragmentMyLogerAccount target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or the view has a
    // different type, so binding fails before any field is used.
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper public void unbind() {
    FragmentMyLogerAccount target = this.target;
    // A second unbind() throws, so an Unbinder must not be released twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind() call hits the null check
    // above.
    this.target = null;

    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
