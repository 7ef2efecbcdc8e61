/*
 * Binds the invite-letter screen's seven views from a root view into the target's fields, then
 * nulls them on unbind. The activity's view fields are valid only between those two calls.
 */
package com.obnonex.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityInviteLetter_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterward marks the bindings as already cleared.
   */
  private ActivityInviteLetter target;

  @UiThread
  public ActivityInviteLetter_ViewBinding(ActivityInviteLetter target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong class throws when the
    // binding is constructed.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.imgBackground, "field 'imgBackground'", ImageView.class);
    // This field is a plain View, so no cast to a specific class is checked.
    target.viewSharePanel = Utils.findRequiredView(source, R.id.viewSharePanel, "field 'viewSharePanel'");
    target.imgInviteByWxChat = Utils.findRequiredViewAsType(source, R.id.imgInviteByWxChat, "field 'imgInviteByWxChat'", ImageView.class);
    target.imgInviteByWxFriend = Utils.findRequiredViewAsType(source, R.id.imgInviteByWxFriend, "field 'imgInviteByWxFriend'", ImageView.class);
    target.imgInviteSave = Utils.findRequiredViewAsType(source, R.id.imgInviteSave, "field 'imgInviteSave'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityInviteLetter target = this.target;
    // A second unbind fails here rather than clearing fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnSave = null;
    target.imgBackground = null;
    target.viewSharePanel = null;
    target.imgInviteByWxChat = null;
    target.imgInviteByWxFriend = null;
    target.imgInviteSave = null;
  }
}
