/*
 * Binds the back button and the content container of the invite reward layout to
 * ActivityMineIviteReward, and clears both in unbind, which throws on a second call.
 */
package com.obnonex.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityMineIviteReward_ViewBinding implements Unbinder {
  private ActivityMineIviteReward target;

  @UiThread
  public ActivityMineIviteReward_ViewBinding(ActivityMineIviteReward target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    // Stored as a plain View; setPageClass passes it to switchFragment as the fragment container.
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMineIviteReward target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.frameContents = null;
  }
}
