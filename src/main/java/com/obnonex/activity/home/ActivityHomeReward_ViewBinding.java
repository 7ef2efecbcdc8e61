/*
 * Binds ActivityHomeReward's back view, record button and content frame to its fields, and nulls
 * them on unbind.
 */
package com.obnonex.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityHomeReward_ViewBinding implements Unbinder {
  private ActivityHomeReward target;

  @UiThread
  public ActivityHomeReward_ViewBinding(ActivityHomeReward target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
    // The lookup is typed because btnLoger is a TextView field; a view of another class under this
    // id makes the lookup throw.
    target.btnLoger = Utils.findRequiredViewAsType(source, R.id.btnLoger, "field 'btnLoger'", TextView.class);
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityHomeReward target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnLoger = null;
    target.frameContents = null;
  }
}
