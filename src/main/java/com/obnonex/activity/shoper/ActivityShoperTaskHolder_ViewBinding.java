/*
 * Links the back button, title, tips text, both refresh layouts and the list of
 * ActivityShoperTaskHolder to its fields and clears them on unbind.
 */
package com.obnonex.activity.shoper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obnonex.R;

public class ActivityShoperTaskHolder_ViewBinding implements Unbinder {
  private ActivityShoperTaskHolder target;

  @UiThread
  public ActivityShoperTaskHolder_ViewBinding(ActivityShoperTaskHolder target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking and nulling target first makes a repeated unbind throw; after it, the null checks in
    // stopRefreshing skip the cleared views.
    ActivityShoperTaskHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtTitle = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
