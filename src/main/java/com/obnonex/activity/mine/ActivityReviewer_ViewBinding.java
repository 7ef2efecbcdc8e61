/*
 * Assigns ActivityReviewer's back image and two buttons from a layout by ID, and unbind releases
 * them. Each lookup is required and typed, so a missing ID or a view of another class fails while
 * the constructor runs.
 */
package com.obnonex.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityReviewer_ViewBinding implements Unbinder {
  private ActivityReviewer target;

  @UiThread
  public ActivityReviewer_ViewBinding(ActivityReviewer target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnReviewDynamic = Utils.findRequiredViewAsType(source, R.id.btnReviewDynamic, "field 'btnReviewDynamic'", Button.class);
    target.btnReviewAgentFans = Utils.findRequiredViewAsType(source, R.id.btnReviewAgentFans, "field 'btnReviewAgentFans'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityReviewer target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnReviewDynamic = null;
    target.btnReviewAgentFans = null;
  }
}
