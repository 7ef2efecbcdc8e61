/*
 * Binds ActivityActAssistMgr's views. The constructor looks up three ids in source and stores them
 * in the target's fields. unbind clears them, and a second unbind throws IllegalStateException
 * because the target reference is already gone.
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

public class ActivityActAssistMgr_ViewBinding implements Unbinder {
  private ActivityActAssistMgr target;

  @UiThread
  public ActivityActAssistMgr_ViewBinding(ActivityActAssistMgr target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnGrant = Utils.findRequiredViewAsType(source, R.id.btnGrant, "field 'btnGrant'", TextView.class);
    // frameContents is a plain View, so it is looked up without a type cast.
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityActAssistMgr target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnGrant = null;
    target.frameContents = null;
  }
}
