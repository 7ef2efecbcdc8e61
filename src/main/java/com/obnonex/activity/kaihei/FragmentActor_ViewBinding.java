/*
 * Binds FragmentActor's seven view fields from the inflated fragment layout and clears them on
 * unbind. viewActor is fetched with findRequiredView because its field type is plain View. The
 * others are checked against their declared widget classes, so a view of a different class makes
 * binding fail. unbind runs once: it drops the target reference before nulling the fields, and a
 * second call throws IllegalStateException. After unbind, FragmentActor's views are null, which
 * its handler callbacks check for.
 */
package com.obnonex.activity.kaihei;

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

public class FragmentActor_ViewBinding implements Unbinder {
  private FragmentActor target;

  @UiThread
  public FragmentActor_ViewBinding(FragmentActor target, View source) {
    this.target = target;

    target.viewActor = Utils.findRequiredView(source, R.id.viewActor, "field 'viewActor'");
    target.txtAdd = Utils.findRequiredViewAsType(source, R.id.txtAdd, "field 'txtAdd'", TextView.class);
    target.recyclerViewUser = Utils.findRequiredViewAsType(source, R.id.recyclerViewUser, "field 'recyclerViewUser'", RecyclerView.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target into a local lets the fields be cleared after the reference itself has
    // been dropped.
    FragmentActor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewActor = null;
    target.txtAdd = null;
    target.recyclerViewUser = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
