/*
 * Binds ActivityNetredCustomer's back image, publish button and content frame from source by id
 * with Butter Knife. unbind sets those three fields and its own target back to null, and throws if
 * it is called a second time.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityNetredCustomer_ViewBinding implements Unbinder {
  private ActivityNetredCustomer target;

  @UiThread
  public ActivityNetredCustomer_ViewBinding(ActivityNetredCustomer target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnPublish = Utils.findRequiredViewAsType(source, R.id.btnPublish, "field 'btnPublish'", Button.class);
    // The content frame is looked up untyped, so any view class with this id is accepted.
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNetredCustomer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnPublish = null;
    target.frameContents = null;
  }
}
