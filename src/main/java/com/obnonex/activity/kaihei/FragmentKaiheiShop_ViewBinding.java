/*
 * Binds the shop fragment's views: two container views, several text views and two RecyclerViews
 * are looked up in the inflated layout and stored in the fragment's fields. unbind() nulls the
 * same fields and drops the target, and it may be called once only.
 */
package com.obnonex.activity.kaihei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

/**
 * Null after unbind(); that null state is what the check in unbind() relies on.
 */
public class FragmentKaiheiShop_ViewBinding implements Unbinder {
  private FragmentKaiheiShop target;

  /**
   * Any missing id or wrong view class throws during this lookup, on the UI thread.
   */
  @UiThread
  public FragmentKaiheiShop_ViewBinding(FragmentKaiheiShop target, View source) {
    this.target = target;

    // The two container views are kept as plain View without a cast.
    target.viewRestMoney = Utils.findRequiredView(source, R.id.viewRestMoney, "field 'viewRestMoney'");
    target.txtRestMoney = Utils.findRequiredViewAsType(source, R.id.txtRestMoney, "field 'txtRestMoney'", TextView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
    target.txtbag = Utils.findRequiredViewAsType(source, R.id.txtbag, "field 'txtbag'", TextView.class);
    // Both lists are cast to the support-library RecyclerView class.
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    target.viewRestCash = Utils.findRequiredView(source, R.id.viewRestCash, "field 'viewRestCash'");
    target.txtRestCash = Utils.findRequiredViewAsType(source, R.id.txtRestCash, "field 'txtRestCash'", TextView.class);
    target.txtUnitCash = Utils.findRequiredViewAsType(source, R.id.txtUnitCash, "field 'txtUnitCash'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentKaiheiShop target = this.target;
    // Throws on a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRestMoney = null;
    target.txtRestMoney = null;
    target.txtUnit = null;
    target.txtbag = null;
    target.recyclerView1 = null;
    target.recyclerView2 = null;
    target.viewRestCash = null;
    target.txtRestCash = null;
    target.txtUnitCash = null;
  }
}
