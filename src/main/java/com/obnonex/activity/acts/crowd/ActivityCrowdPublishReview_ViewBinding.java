/*
 * Wires the ActivityCrowdPublishReview view fields to views under a given layout root and clears
 * them again. The constructor looks up each id with ButterKnife's required-view helpers, which
 * throw if a view is missing or of the wrong type, so the layout must contain all thirteen ids.
 * unbind then nulls the same fields and drops the target reference.
 */
package com.obnonex.activity.acts.crowd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityCrowdPublishReview_ViewBinding implements Unbinder {
  private ActivityCrowdPublishReview target;

  @UiThread
  public ActivityCrowdPublishReview_ViewBinding(ActivityCrowdPublishReview target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.radioByMedium = Utils.findRequiredViewAsType(source, R.id.radioByMedium, "field 'radioByMedium'", RadioButton.class);
    target.radioByTime = Utils.findRequiredViewAsType(source, R.id.radioByTime, "field 'radioByTime'", RadioButton.class);
    // The two section containers are only shown or hidden, so they are bound as plain View with no
    // type check.
    target.viewByTime = Utils.findRequiredView(source, R.id.viewByTime, "field 'viewByTime'");
    target.viewByMedium = Utils.findRequiredView(source, R.id.viewByMedium, "field 'viewByMedium'");
    target.txtSelectWare = Utils.findRequiredViewAsType(source, R.id.txtSelectWare, "field 'txtSelectWare'", TextView.class);
    target.txtExpireTime = Utils.findRequiredViewAsType(source, R.id.txtExpireTime, "field 'txtExpireTime'", TextView.class);
    target.txtTotalMedium = Utils.findRequiredViewAsType(source, R.id.txtTotalMedium, "field 'txtTotalMedium'", TextView.class);
    target.txtMediumMin = Utils.findRequiredViewAsType(source, R.id.txtMediumMin, "field 'txtMediumMin'", TextView.class);
    target.txtMediumMax = Utils.findRequiredViewAsType(source, R.id.txtMediumMax, "field 'txtMediumMax'", TextView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.btnFinish = Utils.findRequiredViewAsType(source, R.id.btnFinish, "field 'btnFinish'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCrowdPublishReview target = this.target;
    // Calling unbind a second time fails here, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping both the target reference and every view field means this binding keeps neither the
    // activity nor its views reachable.
    this.target = null;

    target.imgBack = null;
    target.radioByMedium = null;
    target.radioByTime = null;
    target.viewByTime = null;
    target.viewByMedium = null;
    target.txtSelectWare = null;
    target.txtExpireTime = null;
    target.txtTotalMedium = null;
    target.txtMediumMin = null;
    target.txtMediumMax = null;
    target.txtUnit = null;
    target.txtDesc = null;
    target.btnFinish = null;
  }
}
