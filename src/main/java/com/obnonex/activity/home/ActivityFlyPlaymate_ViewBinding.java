/*
 * Attaches the back image, extra button, animation view and content frame of an
 * ActivityFlyPlaymate layout to its fields, and clears them on unbind. The lookups throw when an
 * id is missing. unbind may run only once.
 */
package com.obnonex.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityFlyPlaymate_ViewBinding implements Unbinder {
  private ActivityFlyPlaymate target;

  @UiThread
  public ActivityFlyPlaymate_ViewBinding(ActivityFlyPlaymate target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnExt = Utils.findRequiredViewAsType(source, R.id.btnExt, "field 'btnExt'", Button.class);
    // The animation view is bound as plain View, so any view class under that id is accepted.
    target.lottieAnimationView = Utils.findRequiredView(source, R.id.lottieAnimationView, "field 'lottieAnimationView'");
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFlyPlaymate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnExt = null;
    target.lottieAnimationView = null;
    target.frameContents = null;
  }
}
