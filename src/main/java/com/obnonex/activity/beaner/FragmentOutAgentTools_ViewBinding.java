/*
 * Binds the fragment's view fields to views found by id in the inflated layout and clears them
 * again on unbind. The constructor looks up all twenty fields with findRequiredView or
 * findRequiredViewAsType, so every id must exist in the layout and the five text ids must be
 * TextViews. unbind drops the target reference before clearing, so a second call throws
 * IllegalStateException instead of touching the fragment again.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentOutAgentTools_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between bind and unbind; null afterwards marks the bindings as cleared.
   */
  private FragmentOutAgentTools target;

  @UiThread
  public FragmentOutAgentTools_ViewBinding(FragmentOutAgentTools target, View source) {
    this.target = target;

    // The quoted field name appears only in the error message raised when the id is missing.
    target.viewNumFans = Utils.findRequiredView((View) source, R.id.viewNumFans, "field 'viewNumFans'");
    target.viewNumPopular = Utils.findRequiredView((View) source, R.id.viewNumPopular, "field 'viewNumPopular'");
    target.viewNumVideo = Utils.findRequiredView((View) source, R.id.viewNumVideo, "field 'viewNumVideo'");
    target.viewNumDoufan = Utils.findRequiredView((View) source, R.id.viewNumDoufan, "field 'viewNumDoufan'");
    target.viewNumDoubao = Utils.findRequiredView((View) source, R.id.viewNumDoubao, "field 'viewNumDoubao'");
    // These five also check that the found view is a TextView.
    target.txtNumFans = Utils.findRequiredViewAsType((View) source, R.id.txtNumFans, "field 'txtNumFans'", TextView.class);
    target.txtNumPopular = Utils.findRequiredViewAsType((View) source, R.id.txtNumPopular, "field 'txtNumPopular'", TextView.class);
    target.txtNumVideo = Utils.findRequiredViewAsType((View) source, R.id.txtNumVideo, "field 'txtNumVideo'", TextView.class);
    target.txtNumDoufan = Utils.findRequiredViewAsType((View) source, R.id.txtNumDoufan, "field 'txtNumDoufan'", TextView.class);
    target.txtNumDoubao = Utils.findRequiredViewAsType((View) source, R.id.txtNumDoubao, "field 'txtNumDoubao'", TextView.class);
    target.viewUploadVideo = Utils.findRequiredView((View) source, R.id.viewUploadVideo, "field 'viewUploadVideo'");
    target.viewActorInfo = Utils.findRequiredView((View) source, R.id.viewActorInfo, "field 'viewActorInfo'");
    target.viewActsCar = Utils.findRequiredView((View) source, R.id.viewActsCar, "field 'viewActsCar'");
    target.viewActsScore = Utils.findRequiredView((View) source, R.id.viewActsScore, "field 'viewActsScore'");
    target.viewGrowFans = Utils.findRequiredView((View) source, R.id.viewGrowFans, "field 'viewGrowFans'");
    target.viewGrowPopr = Utils.findRequiredView((View) source, R.id.viewGrowPopr, "field 'viewGrowPopr'");
    target.viewGrowHot = Utils.findRequiredView((View) source, R.id.viewGrowHot, "field 'viewGrowHot'");
    target.viewActivities = Utils.findRequiredView((View) source, R.id.viewActivities, "field 'viewActivities'");
    target.viewInviteActor = Utils.findRequiredView((View) source, R.id.viewInviteActor, "field 'viewInviteActor'");
    target.viewAlterActorShow = Utils.findRequiredView((View) source, R.id.viewAlterActorShow, "field 'viewAlterActorShow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOutAgentTools target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same twenty fields the constructor set, so the fragment keeps no view references
    // after its view is destroyed.
    target.viewNumFans = null;
    target.viewNumPopular = null;
    target.viewNumVideo = null;
    target.viewNumDoufan = null;
    target.viewNumDoubao = null;
    target.txtNumFans = null;
    target.txtNumPopular = null;
    target.txtNumVideo = null;
    target.txtNumDoufan = null;
    target.txtNumDoubao = null;
    target.viewUploadVideo = null;
    target.viewActorInfo = null;
    target.viewActsCar = null;
    target.viewActsScore = null;
    target.viewGrowFans = null;
    target.viewGrowPopr = null;
    target.viewGrowHot = null;
    target.viewActivities = null;
    target.viewInviteActor = null;
    target.viewAlterActorShow = null;
  }
}
