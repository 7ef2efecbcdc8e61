/*
 * Sets ActivityCrowdFunding's four view fields from source by id and clears them in unbind, which
 * may run only once.
 */
package com.obnonex.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityCrowdFunding_ViewBinding implements Unbinder {
  private ActivityCrowdFunding target;

  @UiThread
  public ActivityCrowdFunding_ViewBinding(ActivityCrowdFunding target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnExt = Utils.findRequiredViewAsType(source, R.id.btnExt, "field 'btnExt'", Button.class);
    // frameTank is taken as a plain View with no type check. The other three lookups throw
    // IllegalStateException on a missing id or a wrong view type.
    target.frameTank = Utils.findRequiredView(source, R.id.frameTank, "field 'frameTank'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCrowdFunding target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first makes a repeated unbind throw on the line above.
    this.target = null;

    target.txtTitle = null;
    target.imgBack = null;
    target.btnExt = null;
    target.frameTank = null;
  }
}
