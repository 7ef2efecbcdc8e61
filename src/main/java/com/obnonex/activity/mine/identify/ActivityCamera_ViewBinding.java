/*
 * Looks up seven views by id inside a source view for ActivityCamera, typed as image, camera
 * surface, text, button and countdown views plus one plain progress view. unbind clears every one
 * of those fields.
 */
package com.obnonex.activity.mine.identify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;
import com.obnonex.views.CountDownView;
import com.obnonex.views.camera.view.CameraSurfaceView;

public class ActivityCamera_ViewBinding implements Unbinder {
  private ActivityCamera target;

  /**
   * Each lookup is required: a missing id or wrong view class throws an exception naming the
   * field.
   */
  @UiThread
  public ActivityCamera_ViewBinding(ActivityCamera target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", CameraSurfaceView.class);
    target.imgMask = Utils.findRequiredViewAsType(source, R.id.imgMask, "field 'imgMask'", ImageView.class);
    target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txtMsg, "field 'txtMsg'", TextView.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btnRetry, "field 'btnRetry'", Button.class);
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.countDownView, "field 'countDownView'", CountDownView.class);
    target.viewProgress = Utils.findRequiredView(source, R.id.viewProgress, "field 'viewProgress'");
  }

  /**
   * A repeated call throws IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivityCamera target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.surfaceView = null;
    target.imgMask = null;
    target.txtMsg = null;
    target.btnRetry = null;
    target.countDownView = null;
    target.viewProgress = null;
  }
}
