/*
 * Copies the five annotated views of an ActivityHomeActivities out of a source view;
 * Utils.findRequiredView fails when one of the ids is absent. unbind later clears them and may run
 * only once per binding.
 */
package com.obnonex.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityHomeActivities_ViewBinding implements Unbinder {
  private ActivityHomeActivities target;

  @UiThread
  public ActivityHomeActivities_ViewBinding(ActivityHomeActivities target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
    target.viewFrameArmy = Utils.findRequiredView(source, R.id.viewFrameArmy, "field 'viewFrameArmy'");
    target.viewFrameCode = Utils.findRequiredView(source, R.id.viewFrameCode, "field 'viewFrameCode'");
    target.viewPanel = Utils.findRequiredView(source, R.id.viewPanel, "field 'viewPanel'");
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityHomeActivities target = this.target;
    // A second unbind finds the target already null and throws, so each binding may be unbound at
    // most once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields drops the activity's references to its views once unbound.
    target.imgBack = null;
    target.viewFrameArmy = null;
    target.viewFrameCode = null;
    target.viewPanel = null;
    target.frameContents = null;
  }
}
