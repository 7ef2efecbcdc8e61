/*
 * Fills FragmentLivingVideo's six view fields from the inflated layout and clears them again. The
 * constructor looks up each id with Utils.findRequiredViewAsType, which throws when a view is
 * missing or of another type. unbind nulls every field and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package com.obnonex.activity.beaner;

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
import com.obnonex.views.monindicator.MonIndicator;

public class FragmentLivingVideo_ViewBinding implements Unbinder {
  /**
   * A null target marks the bindings as already cleared.
   */
  private FragmentLivingVideo target;

  @UiThread
  public FragmentLivingVideo_ViewBinding(FragmentLivingVideo target, View source) {
    this.target = target;

    target.monIndicator = Utils.findRequiredViewAsType(source, R.id.monIndicator, "field 'monIndicator'", MonIndicator.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtGoTop = Utils.findRequiredViewAsType(source, R.id.txtGoTop, "field 'txtGoTop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentLivingVideo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment runnables that still execute see null views, which is why
    // FragmentLivingVideo null-checks them before use.
    target.monIndicator = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.txtGoTop = null;
  }
}
