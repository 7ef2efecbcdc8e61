package com.obnonex.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

/**
 * Binds imgBack and frameReward; a missing view throws during binding.
 */
public class ActivityMyReward_ViewBinding implements Unbinder {
  private ActivityMyReward target;

  @UiThread
  public ActivityMyReward_ViewBinding(ActivityMyReward target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.frameReward = Utils.findRequiredView(source, R.id.frameReward, "field 'frameReward'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMyReward target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.frameReward = null;
  }
}
