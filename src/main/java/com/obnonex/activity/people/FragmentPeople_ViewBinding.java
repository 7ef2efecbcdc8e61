/*
 * Binds FragmentPeople's tips text, SmartRefreshLayout, SwipeRefreshLayout and RecyclerView from
 * an inflated layout into the fragment, and nulls them on unbind. Lookups go through ButterKnife's
 * Utils, which throw if an id is missing or its view has another type.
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

public class FragmentPeople_ViewBinding implements Unbinder {
  /**
   * Bound fragment; null after unbind, so a second unbind call throws.
   */
  private FragmentPeople target;

  @UiThread
  public FragmentPeople_ViewBinding(FragmentPeople target, View source) {
    this.target = target;

    // findRequiredViewAsType both checks that the view exists and casts it to the given class.
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPeople target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so the binding cannot be reused even if a later line
    // fails.
    this.target = null;

    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
