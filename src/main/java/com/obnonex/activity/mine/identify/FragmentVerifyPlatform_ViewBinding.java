/*
 * Ties FragmentVerifyPlatform's four @BindView fields to the inflated layout and clears them when
 * the fragment unbinds in onDestroyView. ButterKnife.bind in onCreateView creates this class as
 * the fragment's Unbinder.
 */
package com.obnonex.activity.mine.identify;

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

public class FragmentVerifyPlatform_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null target means the bindings are already
   * gone.
   */
  private FragmentVerifyPlatform target;

  @UiThread
  public FragmentVerifyPlatform_ViewBinding(FragmentVerifyPlatform target, View source) {
    this.target = target;

    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the target is nulled on the first call; the fragment calls
    // it once per view lifetime.
    FragmentVerifyPlatform target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
