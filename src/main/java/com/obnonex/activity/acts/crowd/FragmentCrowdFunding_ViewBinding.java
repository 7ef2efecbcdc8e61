/*
 * Connects the text, refresh, list and container view fields of FragmentCrowdFunding to views
 * under a layout root, and releases them on unbind. Each lookup uses ButterKnife's required-view
 * helpers, so the constructor throws if the layout lacks any of the eight ids or holds one of the
 * wrong type.
 */
package com.obnonex.activity.acts.crowd;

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

public class FragmentCrowdFunding_ViewBinding implements Unbinder {
  private FragmentCrowdFunding target;

  @UiThread
  public FragmentCrowdFunding_ViewBinding(FragmentCrowdFunding target, View source) {
    this.target = target;

    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The last four containers are bound as plain View, with no cast check.
    target.frameCSR = Utils.findRequiredView(source, R.id.frameCSR, "field 'frameCSR'");
    target.frameItem = Utils.findRequiredView(source, R.id.frameItem, "field 'frameItem'");
    target.viewItemBottom = Utils.findRequiredView(source, R.id.viewItemBottom, "field 'viewItemBottom'");
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCrowdFunding target = this.target;
    // A second unbind throws because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // All eight fields are nulled so the fragment holds no views after unbind.
    this.target = null;

    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.frameCSR = null;
    target.frameItem = null;
    target.viewItemBottom = null;
    target.frameContents = null;
  }
}
