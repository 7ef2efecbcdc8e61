/*
 * Fills the ten view fields of ActivityNetRedManager from the given root view by their ids and
 * sets them back to null in unbind. The image and text fields are looked up with a type check, and
 * the clickable entries are taken as plain View objects.
 */
package com.obnonex.activity.mine.netred;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityNetRedManager_ViewBinding implements Unbinder {
  private ActivityNetRedManager target;

  @UiThread
  public ActivityNetRedManager_ViewBinding(ActivityNetRedManager target, View source) {
    this.target = target;

    // These three fields have a concrete type, so each lookup also checks the view's class; a
    // missing id throws with the field name.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtNumMans = Utils.findRequiredViewAsType(source, R.id.txtNumMans, "field 'txtNumMans'", TextView.class);
    target.txtNumReward = Utils.findRequiredViewAsType(source, R.id.txtNumReward, "field 'txtNumReward'", TextView.class);
    // The entries need only a click listener, so they are looked up as plain View objects without
    // a type check.
    target.viewNumArmy = Utils.findRequiredView(source, R.id.viewNumArmy, "field 'viewNumArmy'");
    target.viewNumReward = Utils.findRequiredView(source, R.id.viewNumReward, "field 'viewNumReward'");
    target.viewPublishIncome = Utils.findRequiredView(source, R.id.viewPublishIncome, "field 'viewPublishIncome'");
    target.viewArmyActs = Utils.findRequiredView(source, R.id.viewArmyActs, "field 'viewArmyActs'");
    target.viewNetRedActs = Utils.findRequiredView(source, R.id.viewNetRedActs, "field 'viewNetRedActs'");
    target.viewShareMoney = Utils.findRequiredView(source, R.id.viewShareMoney, "field 'viewShareMoney'");
    target.viewActsAssist = Utils.findRequiredView(source, R.id.viewActsAssist, "field 'viewActsAssist'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNetRedManager target = this.target;
    // The target is cleared first, so unbind works once and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null so the activity no longer holds its views.
    target.imgBack = null;
    target.txtNumMans = null;
    target.txtNumReward = null;
    target.viewNumArmy = null;
    target.viewNumReward = null;
    target.viewPublishIncome = null;
    target.viewArmyActs = null;
    target.viewNetRedActs = null;
    target.viewShareMoney = null;
    target.viewActsAssist = null;
  }
}
