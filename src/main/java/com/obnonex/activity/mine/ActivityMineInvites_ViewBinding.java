/*
 * Connects the nineteen views of the invite layout to the fields of an ActivityMineInvites and
 * clears them again. The constructor stores target, then finds each view by id under source.
 * unbind nulls the stored target first and then every field it set, so a second call throws.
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

public class ActivityMineInvites_ViewBinding implements Unbinder {
  private ActivityMineInvites target;

  @UiThread
  public ActivityMineInvites_ViewBinding(ActivityMineInvites target, View source) {
    this.target = target;

    // A missing view, or one not of the given class, throws with the quoted field name, so
    // setPageClass can rely on every field being set.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnAdviser = Utils.findRequiredViewAsType(source, R.id.btnAdviser, "field 'btnAdviser'", Button.class);
    target.txtNumInvites = Utils.findRequiredViewAsType(source, R.id.txtNumInvites, "field 'txtNumInvites'", TextView.class);
    // viewMyInvites and txtReadme are looked up without a class, matching their View-typed fields.
    target.viewMyInvites = Utils.findRequiredView(source, R.id.viewMyInvites, "field 'viewMyInvites'");
    target.txtReadme = Utils.findRequiredView(source, R.id.txtReadme, "field 'txtReadme'");
    target.txtMoreReward = Utils.findRequiredViewAsType(source, R.id.txtMoreReward, "field 'txtMoreReward'", TextView.class);
    target.imgInviteByWxChat = Utils.findRequiredViewAsType(source, R.id.imgInviteByWxChat, "field 'imgInviteByWxChat'", ImageView.class);
    target.imgInviteByWxFriend = Utils.findRequiredViewAsType(source, R.id.imgInviteByWxFriend, "field 'imgInviteByWxFriend'", ImageView.class);
    target.imgInviteMore = Utils.findRequiredViewAsType(source, R.id.imgInviteMore, "field 'imgInviteMore'", ImageView.class);
    // txt1 to txt10 must all exist in the layout even though setPageClass only writes text into
    // them.
    target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txt1'", TextView.class);
    target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txt2'", TextView.class);
    target.txt3 = Utils.findRequiredViewAsType(source, R.id.txt3, "field 'txt3'", TextView.class);
    target.txt4 = Utils.findRequiredViewAsType(source, R.id.txt4, "field 'txt4'", TextView.class);
    target.txt5 = Utils.findRequiredViewAsType(source, R.id.txt5, "field 'txt5'", TextView.class);
    target.txt6 = Utils.findRequiredViewAsType(source, R.id.txt6, "field 'txt6'", TextView.class);
    target.txt7 = Utils.findRequiredViewAsType(source, R.id.txt7, "field 'txt7'", TextView.class);
    target.txt8 = Utils.findRequiredViewAsType(source, R.id.txt8, "field 'txt8'", TextView.class);
    target.txt9 = Utils.findRequiredViewAsType(source, R.id.txt9, "field 'txt9'", TextView.class);
    target.txt10 = Utils.findRequiredViewAsType(source, R.id.txt10, "field 'txt10'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMineInvites target = this.target;
    // A null target here means unbind has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity's click handling and setPageClass would meet null
    // fields, so unbind belongs after the activity stops using its views.
    target.imgBack = null;
    target.btnAdviser = null;
    target.txtNumInvites = null;
    target.viewMyInvites = null;
    target.txtReadme = null;
    target.txtMoreReward = null;
    target.imgInviteByWxChat = null;
    target.imgInviteByWxFriend = null;
    target.imgInviteMore = null;
    target.txt1 = null;
    target.txt2 = null;
    target.txt3 = null;
    target.txt4 = null;
    target.txt5 = null;
    target.txt6 = null;
    target.txt7 = null;
    target.txt8 = null;
    target.txt9 = null;
    target.txt10 = null;
  }
}
