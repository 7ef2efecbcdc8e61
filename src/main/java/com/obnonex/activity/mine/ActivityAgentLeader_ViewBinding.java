/*
 * Wires the views of an ActivityAgentLeader screen to its fields and later clears them. The
 * constructor looks up each required view by id under the given root view and assigns it to the
 * matching target field. unbind drops the stored target and nulls every one of those fields, and
 * it can succeed only once per binding.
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

public class ActivityAgentLeader_ViewBinding implements Unbinder {
  private ActivityAgentLeader target;

  @UiThread
  public ActivityAgentLeader_ViewBinding(ActivityAgentLeader target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the layout or the view has another
    // type, so a layout change breaks construction instead of leaving a field null.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnRoleReadme = Utils.findRequiredViewAsType(source, R.id.btnRoleReadme, "field 'btnRoleReadme'", Button.class);
    target.txtNumMans = Utils.findRequiredViewAsType(source, R.id.txtNumMans, "field 'txtNumMans'", TextView.class);
    target.txtNumReward = Utils.findRequiredViewAsType(source, R.id.txtNumReward, "field 'txtNumReward'", TextView.class);
    // These containers are bound as plain View, so the activity can use only View methods on them
    // without a cast.
    target.viewNumMans = Utils.findRequiredView(source, R.id.viewNumMans, "field 'viewNumMans'");
    target.viewNumReward = Utils.findRequiredView(source, R.id.viewNumReward, "field 'viewNumReward'");
    target.viewInviteCode = Utils.findRequiredView(source, R.id.viewInviteCode, "field 'viewInviteCode'");
    target.viewInviteProg = Utils.findRequiredView(source, R.id.viewInviteProg, "field 'viewInviteProg'");
    target.viewInviteLetter = Utils.findRequiredView(source, R.id.viewInviteLetter, "field 'viewInviteLetter'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAgentLeader target = this.target;
    // A second unbind call fails here because the first call already set the stored target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnRoleReadme = null;
    target.txtNumMans = null;
    target.txtNumReward = null;
    target.viewNumMans = null;
    target.viewNumReward = null;
    target.viewInviteCode = null;
    target.viewInviteProg = null;
    target.viewInviteLetter = null;
  }
}
