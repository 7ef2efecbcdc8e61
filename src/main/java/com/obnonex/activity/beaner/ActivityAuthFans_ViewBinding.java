/*
 * Looks up each view by id in the source view, checks its type, and assigns it to the matching
 * field of ActivityAuthFans; unbind clears those fields and drops the target reference.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityAuthFans_ViewBinding implements Unbinder {
  private ActivityAuthFans target;

  @UiThread
  public ActivityAuthFans_ViewBinding(ActivityAuthFans target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtStep1 = Utils.findRequiredViewAsType(source, R.id.txtStep1, "field 'txtStep1'", TextView.class);
    target.txtStep2 = Utils.findRequiredViewAsType(source, R.id.txtStep2, "field 'txtStep2'", TextView.class);
    target.txtStep3 = Utils.findRequiredViewAsType(source, R.id.txtStep3, "field 'txtStep3'", TextView.class);
    target.txtContact = Utils.findRequiredViewAsType(source, R.id.txtContact, "field 'txtContact'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAuthFans target = this.target;
    // A second unbind throws, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtStep1 = null;
    target.txtStep2 = null;
    target.txtStep3 = null;
    target.txtContact = null;
  }
}
