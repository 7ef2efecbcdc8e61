/*
 * Looks up eight views of an ActivityIdentificationVerify under a given root view, including a
 * Button for btnContact, and stores each in the matching target field. Unbind sets those fields
 * back to null. Each lookup uses Butter Knife's findRequiredViewAsType, which throws an
 * IllegalStateException naming the field when the id is missing or the view is not of the
 * requested type.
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

public class ActivityIdentificationVerify_ViewBinding implements Unbinder {
  /**
   * Set only while bound; unbind uses null to detect that it already ran.
   */
  private ActivityIdentificationVerify target;

  @UiThread
  public ActivityIdentificationVerify_ViewBinding(ActivityIdentificationVerify target,
      View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    // The only lookup typed as Button, so the layout view with this id must be a Button or a
    // subclass of it.
    target.btnContact = Utils.findRequiredViewAsType(source, R.id.btnContact, "field 'btnContact'", Button.class);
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
    ActivityIdentificationVerify target = this.target;
    // Calling unbind twice throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding these views after unbind.
    target.imgBack = null;
    target.btnContact = null;
    target.imgGameIcon = null;
    target.txtGameName = null;
    target.imgSample = null;
    target.imgAdd = null;
    target.imgDelete = null;
    target.txtCommit = null;
  }
}
