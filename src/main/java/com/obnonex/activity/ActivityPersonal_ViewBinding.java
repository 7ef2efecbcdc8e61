/*
 * Puts the views of an ActivityPersonal layout into that activity's fields and later releases
 * them. The constructor finds each id under the given root view and assigns it to the matching
 * field. unbind clears the same fields, so the two lists must stay in step whenever a field is
 * added or removed.
 */
package com.obnonex.activity;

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

public class ActivityPersonal_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind. Null afterwards marks the binding as
   * cleared.
   */
  private ActivityPersonal target;

  @UiThread
  public ActivityPersonal_ViewBinding(ActivityPersonal target, View source) {
    this.target = target;

    // Each required lookup fails at once, naming the quoted field, if the id is missing from the
    // layout or the view has a different type.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.imgMore, "field 'imgMore'", ImageView.class);
    // toolbar and viewPanel are plain View fields, so these lookups do no type check.
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.viewPanel = Utils.findRequiredView(source, R.id.viewPanel, "field 'viewPanel'");
    target.txtReward = Utils.findRequiredViewAsType(source, R.id.txtReward, "field 'txtReward'", TextView.class);
    target.txtPrivMsg = Utils.findRequiredViewAsType(source, R.id.txtPrivMsg, "field 'txtPrivMsg'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPersonal target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.imgBack = null;
    target.imgMore = null;
    target.toolbar = null;
    target.viewPanel = null;
    target.txtReward = null;
    target.txtPrivMsg = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
