/*
 * Connects the fragment's view fields to views in its inflated layout by id, and clears them
 * again. The constructor fills every field with a required-view lookup, typed where the field is
 * not a plain View. unbind sets the same fields back to null and works once per binding.
 */
package com.obnonex.activity.kaihei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obnonex.R;

public class FragmentPaihang_ViewBinding implements Unbinder {
  private FragmentPaihang target;

  @UiThread
  public FragmentPaihang_ViewBinding(FragmentPaihang target, View source) {
    this.target = target;

    // Each required lookup throws when its id is absent from the layout, naming the quoted field
    // in the message.
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'txtValue'", TextView.class);
    target. txtMsg= Utils.findRequiredViewAsType(source, R.id.txtMsg, "field 'txtMsg'", TextView.class);
    target.viewLister = Utils.findRequiredView(source, R.id.viewLister, "field 'viewLister'");
    target.viewPersonal = Utils.findRequiredView(source, R.id.viewPersonal, "field 'viewPersonal'");
    target.btnGotoPersonal = Utils.findRequiredViewAsType(source, R.id.btnGotoPersonal, "field 'btnGotoPersonal'", Button.class);
    target.viewTriangle = Utils.findRequiredView(source, R.id.viewTriangle, "field 'viewTriangle'");
    target. txtTriangle= Utils.findRequiredViewAsType(source, R.id.txtTriangle, "field 'txtTriangle'", TextView.class);
    target. txtTriname= Utils.findRequiredViewAsType(source, R.id.txtTriname, "field 'txtTriname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPaihang target = this.target;
    // target is cleared before the fields are nulled, so a repeated call throws here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.txtValue = null;
    target. txtMsg= null;
    target.viewLister = null;
    target.viewPersonal = null;
    target.btnGotoPersonal = null;
    target.viewTriangle = null;
    target. txtTriangle= null;
    target. txtTriname= null;
  }
}
