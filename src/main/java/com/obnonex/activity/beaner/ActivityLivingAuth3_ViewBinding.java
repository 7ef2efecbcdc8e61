/*
 * Connects ActivityLivingAuth3's five view fields to views in a layout and clears them again. The
 * constructor looks up each id with Utils.findRequiredViewAsType, which throws if a view is
 * missing or has the wrong type, so the activity's click wiring can count on all five being set.
 * unbind nulls the same fields and can succeed only once.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityLivingAuth3_ViewBinding implements Unbinder {
  private ActivityLivingAuth3 target;

  @UiThread
  public ActivityLivingAuth3_ViewBinding(ActivityLivingAuth3 target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtCommit = Utils.findRequiredViewAsType(source, R.id.txtCommit, "field 'txtCommit'", TextView.class);
    target.imgSample = Utils.findRequiredViewAsType(source, R.id.imgSample, "field 'imgSample'", ImageView.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLivingAuth3 target = this.target;
    // The first unbind nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtCommit = null;
    target.imgSample = null;
    target.imgAdd = null;
    target.imgDelete = null;
  }
}
