/*
 * Connects ActivityHomeVideos' two view fields to views found under the given root and releases
 * them again. The constructor resolves each id under source, and unbind nulls both fields and
 * drops the target.
 */
package com.obnonex.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityHomeVideos_ViewBinding implements Unbinder {
  private ActivityHomeVideos target;

  @UiThread
  public ActivityHomeVideos_ViewBinding(ActivityHomeVideos target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is absent or the view is
    // not a TextView.
    target.txtChange = Utils.findRequiredViewAsType(source, R.id.txtChange, "field 'txtChange'", TextView.class);
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityHomeVideos target = this.target;
    // The target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtChange = null;
    target.frameContents = null;
  }
}
