/*
 * Sets FragmentTask's recyclerViewTask to the required RecyclerView with id recyclerViewTask in
 * the given view. unbind clears that field and drops its own target, so a second unbind throws
 * IllegalStateException.
 */
package com.obnonex.activity.mine.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentTask_ViewBinding implements Unbinder {
  private FragmentTask target;

  @UiThread
  public FragmentTask_ViewBinding(FragmentTask target, View source) {
    this.target = target;

    target.recyclerViewTask = Utils.findRequiredViewAsType(source, R.id.recyclerViewTask, "field 'recyclerViewTask'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTask target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewTask = null;
  }
}
