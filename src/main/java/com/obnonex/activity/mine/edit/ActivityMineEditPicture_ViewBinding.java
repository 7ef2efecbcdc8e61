/*
 * Looks up the five views of the picture-editing screen by id in the given root view and stores
 * them in the matching fields of ActivityMineEditPicture, one of them a PinchImageView, and unbind
 * later clears those fields. Each lookup must find a view of the stated class, and the quoted
 * field text names the field in the error ButterKnife raises when it does not.
 */
package com.obnonex.activity.mine.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;
import com.obnonex.views.PinchImageView;

public class ActivityMineEditPicture_ViewBinding implements Unbinder {
  private ActivityMineEditPicture target;

  @UiThread
  public ActivityMineEditPicture_ViewBinding(ActivityMineEditPicture target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    target.imgChooose = Utils.findRequiredViewAsType(source, R.id.imgChooose, "field 'imgChooose'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", PinchImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMineEditPicture target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtTitle = null;
    target.btnSave = null;
    target.imgChooose = null;
    target.imageView = null;
  }
}
