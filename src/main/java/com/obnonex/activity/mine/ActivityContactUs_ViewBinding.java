/*
 * Binds the four views of the ActivityContactUs screen to its fields and nulls them again in
 * unbind, which can run only once because it clears the stored target first.
 */
package com.obnonex.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityContactUs_ViewBinding implements Unbinder {
  private ActivityContactUs target;

  @UiThread
  public ActivityContactUs_ViewBinding(ActivityContactUs target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", Button.class);
    // imgView must be an ImageView in the layout, since the activity reads its drawing cache to
    // share the picture.
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
    target.txtOffical = Utils.findRequiredViewAsType(source, R.id.txtOffical, "field 'txtOffical'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityContactUs target = this.target;
    // This is reached on a second unbind, after the first call has set the stored target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnShare = null;
    target.imgView = null;
    target.txtOffical = null;
  }
}
