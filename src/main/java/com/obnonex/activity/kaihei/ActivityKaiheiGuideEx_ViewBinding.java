/*
 * Binds ActivityKaiheiGuideEx's six view fields from a source view by id, and clears them in
 * unbind. The fields are the pager, both arrows, the counter, and the finish and shop labels. Each
 * lookup requires the view to exist with the declared class, or binding fails. unbind can run
 * once; a repeated call throws IllegalStateException.
 */
package com.obnonex.activity.kaihei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityKaiheiGuideEx_ViewBinding implements Unbinder {
  private ActivityKaiheiGuideEx target;

  @UiThread
  public ActivityKaiheiGuideEx_ViewBinding(ActivityKaiheiGuideEx target, View source) {
    this.target = target;

    // The pager is looked up as the support-library ViewPager class, matching the field type in
    // the activity.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.imgLeft, "field 'imgLeft'", ImageView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.imgRight, "field 'imgRight'", ImageView.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txtProgress, "field 'txtProgress'", TextView.class);
    target.txtOver = Utils.findRequiredViewAsType(source, R.id.txtOver, "field 'txtOver'", TextView.class);
    target.txtShop = Utils.findRequiredViewAsType(source, R.id.txtShop, "field 'txtShop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityKaiheiGuideEx target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is read into a local and the reference dropped first, so the six fields are
    // nulled through the local afterwards.
    this.target = null;

    target.viewPager = null;
    target.imgLeft = null;
    target.imgRight = null;
    target.txtProgress = null;
    target.txtOver = null;
    target.txtShop = null;
  }
}
