/*
 * Looks up the fragment's two text views and refresh layout by id in the inflated view, and nulls
 * them again on unbind. The first unbind drops the target reference, so a second call throws
 * IllegalStateException.
 */
package com.obnonex.activity.shoper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentShoperTaskBill_ViewBinding implements Unbinder {
  private FragmentShoperTaskBill target;

  @UiThread
  public FragmentShoperTaskBill_ViewBinding(FragmentShoperTaskBill target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or of another type, so a
    // mismatched layout fails at bind time.
    target.txtBillYes = Utils.findRequiredViewAsType(source, R.id.txtBillYes, "field 'txtBillYes'", TextView.class);
    target.txtBillNo = Utils.findRequiredViewAsType(source, R.id.txtBillNo, "field 'txtBillNo'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentShoperTaskBill target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtBillYes = null;
    target.txtBillNo = null;
    target.swipeRefreshLayout = null;
  }
}
