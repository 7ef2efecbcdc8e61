/*
 * Binds each ActivityAdministrator view field to the view with the matching id inside a source
 * view, and clears those fields again on unbind. The constructor runs when the activity calls
 * ButterKnife.bind. unbind may be called only once, and the target reference records whether the
 * bindings are still live.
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

public class ActivityAdministrator_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses it to detect a second call.
   */
  private ActivityAdministrator target;

  @UiThread
  public ActivityAdministrator_ViewBinding(ActivityAdministrator target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view is not of
    // the given class, and its message names the field. A layout change that drops a button
    // therefore fails here rather than at a later null access.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnComment = Utils.findRequiredViewAsType(source, R.id.btnComment, "field 'btnComment'", Button.class);
    target.btnKillUser = Utils.findRequiredViewAsType(source, R.id.btnKillUser, "field 'btnKillUser'", Button.class);
    target.btnUserReport = Utils.findRequiredViewAsType(source, R.id.btnUserReport, "field 'btnUserReport'", Button.class);
    target.btnUserTipOff = Utils.findRequiredViewAsType(source, R.id.btnUserTipOff, "field 'btnUserTipOff'", Button.class);
    target.btnGongdouMgr = Utils.findRequiredViewAsType(source, R.id.btnGongdouMgr, "field 'btnGongdouMgr'", Button.class);
    target.btnMgrVideoDou = Utils.findRequiredViewAsType(source, R.id.btnMgrVideoDou, "field 'btnMgrVideoDou'", Button.class);
    target.btnShareMoney = Utils.findRequiredViewAsType(source, R.id.btnShareMoney, "field 'btnShareMoney'", Button.class);
    target.btnMgrRole = Utils.findRequiredViewAsType(source, R.id.btnMgrRole, "field 'btnMgrRole'", Button.class);
    target.btnMgrShop = Utils.findRequiredViewAsType(source, R.id.btnMgrShop, "field 'btnMgrShop'", Button.class);
    target.btnMgrPush = Utils.findRequiredViewAsType(source, R.id.btnMgrPush, "field 'btnMgrPush'", Button.class);
    target.btnMgrNotice = Utils.findRequiredViewAsType(source, R.id.btnMgrNotice, "field 'btnMgrNotice'", Button.class);
    target.btnManagerReward = Utils.findRequiredViewAsType(source, R.id.btnManagerReward, "field 'btnManagerReward'", Button.class);
    target.btnManagerTask = Utils.findRequiredViewAsType(source, R.id.btnManagerTask, "field 'btnManagerTask'", Button.class);
    target.btnMgrEffort = Utils.findRequiredViewAsType(source, R.id.btnMgrEffort, "field 'btnMgrEffort'", Button.class);
    target.btnMgrRewardRule = Utils.findRequiredViewAsType(source, R.id.btnMgrRewardRule, "field 'btnMgrRewardRule'", Button.class);
    target.btnMgrMerchant = Utils.findRequiredViewAsType(source, R.id.btnMgrMerchant, "field 'btnMgrMerchant'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAdministrator target = this.target;
    // A second unbind throws instead of passing silently, because the first call already cleared
    // the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views held by the activity; the click listeners set on
    // those views are not removed here.
    target.imgBack = null;
    target.btnComment = null;
    target.btnKillUser = null;
    target.btnUserReport = null;
    target.btnUserTipOff = null;
    target.btnGongdouMgr = null;
    target.btnMgrVideoDou = null;
    target.btnShareMoney = null;
    target.btnMgrRole = null;
    target.btnMgrShop = null;
    target.btnMgrPush = null;
    target.btnMgrNotice = null;
    target.btnManagerReward = null;
    target.btnManagerTask = null;
    target.btnMgrEffort = null;
    target.btnMgrRewardRule = null;
    target.btnMgrMerchant = null;
  }
}
