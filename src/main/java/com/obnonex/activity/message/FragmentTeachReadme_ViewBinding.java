/*
 * Binds and releases the single txtNewerTask view of FragmentTeachReadme. The constructor finds it
 * by id in source as a plain View, and unbind nulls both the held fragment and that field,
 * throwing if called a second time.
 */
package com.obnonex.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentTeachReadme_ViewBinding implements Unbinder {
  private FragmentTeachReadme target;

  @UiThread
  public FragmentTeachReadme_ViewBinding(FragmentTeachReadme target, View source) {
    this.target = target;

    target.txtNewerTask = Utils.findRequiredView(source, R.id.txtNewerTask, "field 'txtNewerTask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTeachReadme target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNewerTask = null;
  }
}
