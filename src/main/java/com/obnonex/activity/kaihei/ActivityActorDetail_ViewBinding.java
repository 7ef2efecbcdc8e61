/*
 * Connects ActivityActorDetail's four view fields to views found by id in a source view, and
 * clears them again. The constructor looks up each id as a required view of the field's type.
 * unbind nulls the fields and can run only once; a second call throws IllegalStateException.
 */
package com.obnonex.activity.kaihei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityActorDetail_ViewBinding implements Unbinder {
  private ActivityActorDetail target;

  @UiThread
  public ActivityActorDetail_ViewBinding(ActivityActorDetail target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has a different class. Its
    // error message names the quoted field.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtId = Utils.findRequiredViewAsType(source, R.id.txtId, "field 'txtId'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityActorDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is copied to a local and the reference cleared first, so the fields are still
    // nulled through the local.
    this.target = null;

    target.imgBack = null;
    target.imgIcon = null;
    target.txtId = null;
    target.txtName = null;
  }
}
