/*
 * Looks up by id the five views FragmentActivitesCodes uses, including the txtOnlyMe toggle, and
 * assigns them to its fields; unbind() clears them again.
 */
package com.obnonex.activity.acts.merchant;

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

public class FragmentActivitesCodes_ViewBinding implements Unbinder {
  private FragmentActivitesCodes target;

  @UiThread
  public FragmentActivitesCodes_ViewBinding(FragmentActivitesCodes target, View source) {
    this.target = target;

    // Every lookup is required: findRequiredViewAsType throws when the id is missing or the view
    // has another type, so binding fails unless the layout holds all five views.
    target.txtOnlyMe = Utils.findRequiredViewAsType(source, R.id.txtOnlyMe, "field 'txtOnlyMe'", TextView.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentActivitesCodes target = this.target;
    // target is cleared on the first call, so a second unbind() throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment holds no views once its view is destroyed.
    target.txtOnlyMe = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
