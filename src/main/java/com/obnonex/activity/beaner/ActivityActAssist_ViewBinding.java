/*
 * Binds ActivityActAssist's six views. The constructor finds each id in source and assigns it to
 * the matching target field; findRequiredViewAsType throws if the id is missing or the view is of
 * another type. unbind nulls every field and the target reference, so calling it twice throws
 * IllegalStateException.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityActAssist_ViewBinding implements Unbinder {
  private ActivityActAssist target;

  @UiThread
  public ActivityActAssist_ViewBinding(ActivityActAssist target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.imgGuardIcon = Utils.findRequiredViewAsType(source, R.id.imgGuardIcon, "field 'imgGuardIcon'", ImageView.class);
    target.txtGuardAcotr = Utils.findRequiredViewAsType(source, R.id.txtGuardAcotr, "field 'txtGuardAcotr'", TextView.class);
    target.txtLabelUrl = Utils.findRequiredViewAsType(source, R.id.txtLabelUrl, "field 'txtLabelUrl'", TextView.class);
    // switchStatus must be a Switch in the layout, because the activity calls setChecked and
    // setTag on it.
    target.switchStatus = Utils.findRequiredViewAsType(source, R.id.switchStatus, "field 'switchStatus'", Switch.class);
    target.txtCodesManager = Utils.findRequiredViewAsType(source, R.id.txtCodesManager, "field 'txtCodesManager'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityActAssist target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.imgGuardIcon = null;
    target.txtGuardAcotr = null;
    target.txtLabelUrl = null;
    target.switchStatus = null;
    target.txtCodesManager = null;
  }
}
