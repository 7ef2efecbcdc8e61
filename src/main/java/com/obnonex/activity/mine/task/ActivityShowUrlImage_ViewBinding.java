/*
 * ButterKnife binding for ActivityShowUrlImage. The constructor finds the back icon, image view
 * and title by id and assigns them, and fails if any is missing or of another type. unbind sets
 * those fields back to null.
 */
package com.obnonex.activity.mine.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityShowUrlImage_ViewBinding implements Unbinder {
  private ActivityShowUrlImage target;

  @UiThread
  public ActivityShowUrlImage_ViewBinding(ActivityShowUrlImage target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityShowUrlImage target = this.target;
    // Clearing target first makes every later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.imgView = null;
    target.txtTitle = null;
  }
}
