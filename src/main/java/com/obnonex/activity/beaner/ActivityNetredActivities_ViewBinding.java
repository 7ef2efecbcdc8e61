/*
 * Connects an ActivityNetredActivities to its layout by writing six views into the activity's
 * fields; unbind sets those fields back to null. The binding can be cleared only once.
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

public class ActivityNetredActivities_ViewBinding implements Unbinder {
  private ActivityNetredActivities target;

  @UiThread
  public ActivityNetredActivities_ViewBinding(ActivityNetredActivities target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnPublish = Utils.findRequiredViewAsType(source, R.id.btnPublish, "field 'btnPublish'", Button.class);
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
    target.viewCustomer = Utils.findRequiredView(source, R.id.viewCustomer, "field 'viewCustomer'");
    target.viewCustomerSample = Utils.findRequiredView(source, R.id.viewCustomerSample, "field 'viewCustomerSample'");
    target.viewActivities = Utils.findRequiredView(source, R.id.viewActivities, "field 'viewActivities'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled before the view fields, so calling unbind again throws "Bindings
    // already cleared."
    ActivityNetredActivities target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnPublish = null;
    target.frameContents = null;
    target.viewCustomer = null;
    target.viewCustomerSample = null;
    target.viewActivities = null;
  }
}
