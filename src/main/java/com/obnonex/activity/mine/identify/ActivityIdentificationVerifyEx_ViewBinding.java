/*
 * Looks up seven views of an ActivityIdentificationVerifyEx under a given root view, stores each
 * in the matching target field, and sets those fields back to null on unbind. Each lookup uses
 * Butter Knife's findRequiredViewAsType. That call throws an IllegalStateException naming the
 * field if the id is absent or the view has another type, so a broken layout fails at bind time
 * instead of leaving a null field.
 */
package com.obnonex.activity.mine.identify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityIdentificationVerifyEx_ViewBinding implements Unbinder {
  /**
   * Holds the target only between construction and unbind; null here marks bindings that were
   * already cleared.
   */
  private ActivityIdentificationVerifyEx target;

  @UiThread
  public ActivityIdentificationVerifyEx_ViewBinding(ActivityIdentificationVerifyEx target,
      View source) {
    this.target = target;

    // The quoted string only names the field in the error raised when this id cannot be found or
    // cast.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.imgGameIcon = Utils.findRequiredViewAsType(source, R.id.imgGameIcon, "field 'imgGameIcon'", ImageView.class);
    target.txtGameName = Utils.findRequiredViewAsType(source, R.id.txtGameName, "field 'txtGameName'", TextView.class);
    target.imgSample = Utils.findRequiredViewAsType(source, R.id.imgSample, "field 'imgSample'", ImageView.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
    target.txtCommit = Utils.findRequiredViewAsType(source, R.id.txtCommit, "field 'txtCommit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityIdentificationVerifyEx target = this.target;
    // A second unbind fails fast instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.imgGameIcon = null;
    target.txtGameName = null;
    target.imgSample = null;
    target.imgAdd = null;
    target.imgDelete = null;
    target.txtCommit = null;
  }
}
