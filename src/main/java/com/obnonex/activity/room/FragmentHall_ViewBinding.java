/*
 * Binds FragmentHall's six @BindView fields to the views with matching ids in the inflated layout,
 * and sets them back to null on unbind. ButterKnife.bind in onCreateView creates it, and the
 * Unbinder it returns is what onDestroyView calls.
 */
package com.obnonex.activity.room;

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

public class FragmentHall_ViewBinding implements Unbinder {
  private FragmentHall target;

  /**
   * Each lookup is required: a missing id, or a view of another type, raises an error that names
   * the field, so the layout and the fields have to match.
   */
  @UiThread
  public FragmentHall_ViewBinding(FragmentHall target, View source) {
    this.target = target;

    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'txtInfo'", TextView.class);
    target.txtLoger = Utils.findRequiredViewAsType(source, R.id.txtLoger, "field 'txtLoger'", TextView.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  /**
   * Can run only once: the target is cleared first, and a second call throws
   * IllegalStateException; setting the fields to null lets the fragment outlive its views without
   * holding on to them.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentHall target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtInfo = null;
    target.txtLoger = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
