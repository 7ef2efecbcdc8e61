/*
 * Looks up the four ActivityAgentLeaderGrant views by id in a source view and stores them in the
 * activity's fields. It clears them on the first unbind and throws if unbind is called again.
 */
package com.obnonex.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityAgentLeaderGrant_ViewBinding implements Unbinder {
  private ActivityAgentLeaderGrant target;

  @UiThread
  public ActivityAgentLeaderGrant_ViewBinding(ActivityAgentLeaderGrant target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    // frameContents is bound with findRequiredView, which checks only that the id exists, because
    // the field is a plain View.
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
    target.txtGrant = Utils.findRequiredViewAsType(source, R.id.txtGrant, "field 'txtGrant'", TextView.class);
    target.btnActor = Utils.findRequiredViewAsType(source, R.id.btnActor, "field 'btnActor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAgentLeaderGrant target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.frameContents = null;
    target.txtGrant = null;
    target.btnActor = null;
  }
}
