/*
 * Connects FragmentHomeVideos' five view fields to views found by id in a root view, and clears
 * them again. Constructing it binds the fields, and unbind sets them back to null; a second unbind
 * throws IllegalStateException.
 */
package com.obnonex.activity.home;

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

public class FragmentHomeVideos_ViewBinding implements Unbinder {
  private FragmentHomeVideos target;

  /**
   * Each lookup is required, so a missing view or one of the wrong type makes the constructor fail
   * instead of leaving a null field.
   */
  @UiThread
  public FragmentHomeVideos_ViewBinding(FragmentHomeVideos target, View source) {
    this.target = target;

    target.monIndicator = Utils.findRequiredViewAsType(source, R.id.monIndicator, "field 'monIndicator'", MonIndicator.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHomeVideos target = this.target;
    // Clearing target here is what makes a repeated unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any code that runs after onDestroyView
    // must check them before use.
    target.monIndicator = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
