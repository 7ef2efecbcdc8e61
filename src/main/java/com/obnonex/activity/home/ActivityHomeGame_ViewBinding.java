/*
 * Binds the back button and the six tile frames of ActivityHomeGame to the activity's fields, and
 * nulls them on unbind. Each lookup is untyped, because every field is a plain View.
 */
package com.obnonex.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityHomeGame_ViewBinding implements Unbinder {
  private ActivityHomeGame target;

  @UiThread
  public ActivityHomeGame_ViewBinding(ActivityHomeGame target, View source) {
    this.target = target;

    // Throws if the id is missing from the source tree; the quoted text only names the field in
    // the error message.
    target.imgBack = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
    target.viewFrameSkin = Utils.findRequiredView(source, R.id.viewFrameSkin, "field 'viewFrameSkin'");
    target.viewFrameFly = Utils.findRequiredView(source, R.id.viewFrameFly, "field 'viewFrameFly'");
    target.viewFrameScore = Utils.findRequiredView(source, R.id.viewFrameScore, "field 'viewFrameScore'");
    target.viewFrameKaihei = Utils.findRequiredView(source, R.id.viewFrameKaihei, "field 'viewFrameKaihei'");
    target.viewFramePlace = Utils.findRequiredView(source, R.id.viewFramePlace, "field 'viewFramePlace'");
    target.viewFrameRace = Utils.findRequiredView(source, R.id.viewFrameRace, "field 'viewFrameRace'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityHomeGame target = this.target;
    // A repeated unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.viewFrameSkin = null;
    target.viewFrameFly = null;
    target.viewFrameScore = null;
    target.viewFrameKaihei = null;
    target.viewFramePlace = null;
    target.viewFrameRace = null;
  }
}
