/*
 * ButterKnife binding for ActivityTaskFocusList. The constructor looks up the seven views by id
 * and assigns them to the activity's fields, and unbind sets them all back to null. Each lookup is
 * required, so a layout that lacks one of these ids, or holds a view of another type there, fails
 * at binding time with an exception naming the field.
 */
package com.obnonex.activity.mine.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obnonex.R;

public class ActivityTaskFocusList_ViewBinding implements Unbinder {
  private ActivityTaskFocusList target;

  /**
   * Runs on the UI thread when onCreate calls ButterKnife.bind(this), with the window's decor view
   * as the source to search.
   */
  @UiThread
  public ActivityTaskFocusList_ViewBinding(ActivityTaskFocusList target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnExt = Utils.findRequiredViewAsType(source, R.id.btnExt, "field 'btnExt'", Button.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    // Both refresh containers are bound: the SmartRefreshLayout and the SwipeRefreshLayout that
    // the activity configures separately.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTaskFocusList target = this.target;
    // target is cleared before the fields, so a second unbind throws rather than repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtTitle = null;
    target.btnExt = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
