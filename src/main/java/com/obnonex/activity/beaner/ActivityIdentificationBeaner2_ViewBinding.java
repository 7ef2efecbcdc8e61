/*
 * Binds seven views of the second identification screen into fields of its activity, then clears
 * them. The constructor looks up each view by id under the given root view and writes it straight
 * into the target's field. unbind drops the target and nulls those same fields, so each binding
 * can be unbound only once.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityIdentificationBeaner2_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterwards marks this binding as used up.
   */
  private ActivityIdentificationBeaner2 target;

  @UiThread
  public ActivityIdentificationBeaner2_ViewBinding(ActivityIdentificationBeaner2 target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class,
    // so the layout must contain all seven ids.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnContact = Utils.findRequiredViewAsType(source, R.id.btnContact, "field 'btnContact'", Button.class);
    target.imgSample = Utils.findRequiredViewAsType(source, R.id.imgSample, "field 'imgSample'", ImageView.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
    target.txtCommit = Utils.findRequiredViewAsType(source, R.id.txtCommit, "field 'txtCommit'", TextView.class);
    target.txtOpenPlatform = Utils.findRequiredViewAsType(source, R.id.txtOpenPlatform, "field 'txtOpenPlatform'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityIdentificationBeaner2 target = this.target;
    // A second unbind call finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the activity even though the
    // view fields are still being reset.
    this.target = null;

    target.imgBack = null;
    target.btnContact = null;
    target.imgSample = null;
    target.imgAdd = null;
    target.imgDelete = null;
    target.txtCommit = null;
    target.txtOpenPlatform = null;
  }
}
