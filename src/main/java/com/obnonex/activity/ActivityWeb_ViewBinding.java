/*
 * Binds the web activity's back and more icons, title text and content frame from an inflated view
 * tree, and clears those fields on unbind so the activity stops holding the views.
 */
package com.obnonex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityWeb_ViewBinding implements Unbinder {
  private ActivityWeb target;

  @UiThread
  public ActivityWeb_ViewBinding(ActivityWeb target, View source) {
    this.target = target;

    // Each lookup throws with the field name in the message if the id is missing or the view has
    // another type; frameContents is looked up without a type check.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.imgMore, "field 'imgMore'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityWeb target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of running twice.
    this.target = null;

    target.imgBack = null;
    target.imgMore = null;
    target.txtTitle = null;
    target.frameContents = null;
  }
}
