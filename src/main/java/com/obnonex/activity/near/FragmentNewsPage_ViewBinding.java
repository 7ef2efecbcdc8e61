/*
 * Connects FragmentNewsPage's annotated view fields to its inflated layout and clears them on
 * unbind. Every field is checked against its expected class, so a view with the right id but
 * another type fails at bind time with the field name in the message. After unbind the fragment's
 * view fields are null, which is why its queued tasks test them before use.
 */
package com.obnonex.activity.near;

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
import com.obnonex.views.monindicator.MonIndicator;

public class FragmentNewsPage_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fragment; null afterwards marks this binding as spent.
   */
  private FragmentNewsPage target;

  @UiThread
  public FragmentNewsPage_ViewBinding(FragmentNewsPage target, View source) {
    this.target = target;

    target.monIndicator = Utils.findRequiredViewAsType(source, R.id.monIndicator, "field 'monIndicator'", MonIndicator.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtGoTop = Utils.findRequiredViewAsType(source, R.id.txtGoTop, "field 'txtGoTop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNewsPage target = this.target;
    // A binding can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Queued tasks that check these fields for null then skip their work instead of touching a
    // destroyed view.
    target.monIndicator = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.txtGoTop = null;
  }
}
