/*
 * Attaches the views of an ActivityFlyCollection layout to the activity's fields and clears them
 * on unbind. It binds the title, back image, extra button, seven tab containers, seven tab labels,
 * seven underline views, the ViewPager and the tab panel. A constructor must run on the UI thread
 * before the activity reads any of these fields. unbind nulls the same set and throws if called a
 * second time.
 */
package com.obnonex.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityFlyCollection_ViewBinding implements Unbinder {
  private ActivityFlyCollection target;

  @UiThread
  public ActivityFlyCollection_ViewBinding(ActivityFlyCollection target, View source) {
    this.target = target;

    // Typed lookups cast to the declared field class and throw when the view is missing or of
    // another class; the quoted field name is used in that error.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnExt = Utils.findRequiredViewAsType(source, R.id.btnExt, "field 'btnExt'", Button.class);
    // The tab containers and their underlines are bound as plain View with no type check, because
    // the activity only sets visibility and click listeners on them.
    target.viewTab1 = Utils.findRequiredView(source, R.id.viewTab1, "field 'viewTab1'");
    target.viewTab2 = Utils.findRequiredView(source, R.id.viewTab2, "field 'viewTab2'");
    target.viewTab3 = Utils.findRequiredView(source, R.id.viewTab3, "field 'viewTab3'");
    target.viewTab4 = Utils.findRequiredView(source, R.id.viewTab4, "field 'viewTab4'");
    target.viewTab5 = Utils.findRequiredView(source, R.id.viewTab5, "field 'viewTab5'");
    target.viewTab6 = Utils.findRequiredView(source, R.id.viewTab6, "field 'viewTab6'");
    target.viewTab7 = Utils.findRequiredView(source, R.id.viewTab7, "field 'viewTab7'");
    // Labels need the TextView type because TabItemPager receives them next to the matching
    // container and underline.
    target.txtTab1 = Utils.findRequiredViewAsType(source, R.id.txtTab1, "field 'txtTab1'", TextView.class);
    target.txtTab2 = Utils.findRequiredViewAsType(source, R.id.txtTab2, "field 'txtTab2'", TextView.class);
    target.txtTab3 = Utils.findRequiredViewAsType(source, R.id.txtTab3, "field 'txtTab3'", TextView.class);
    target.txtTab4 = Utils.findRequiredViewAsType(source, R.id.txtTab4, "field 'txtTab4'", TextView.class);
    target.txtTab5 = Utils.findRequiredViewAsType(source, R.id.txtTab5, "field 'txtTab5'", TextView.class);
    target.txtTab6 = Utils.findRequiredViewAsType(source, R.id.txtTab6, "field 'txtTab6'", TextView.class);
    target.txtTab7 = Utils.findRequiredViewAsType(source, R.id.txtTab7, "field 'txtTab7'", TextView.class);
    target.viewLine1 = Utils.findRequiredView(source, R.id.viewLine1, "field 'viewLine1'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.viewLine2, "field 'viewLine2'");
    target.viewLine3 = Utils.findRequiredView(source, R.id.viewLine3, "field 'viewLine3'");
    target.viewLine4 = Utils.findRequiredView(source, R.id.viewLine4, "field 'viewLine4'");
    target.viewLine5 = Utils.findRequiredView(source, R.id.viewLine5, "field 'viewLine5'");
    target.viewLine6 = Utils.findRequiredView(source, R.id.viewLine6, "field 'viewLine6'");
    target.viewLine7 = Utils.findRequiredView(source, R.id.viewLine7, "field 'viewLine7'");
    // viewPager must be a ViewPager, because setPageClass calls setAdapter and
    // addOnPageChangeListener on it.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.viewTabPanel = Utils.findRequiredView(source, R.id.viewTabPanel, "field 'viewTabPanel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFlyCollection target = this.target;
    // Taking the target into a local and nulling the field first makes a repeated unbind fail here
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here so the activity holds no view references
    // after unbinding.
    target.txtTitle = null;
    target.imgBack = null;
    target.btnExt = null;
    target.viewTab1 = null;
    target.viewTab2 = null;
    target.viewTab3 = null;
    target.viewTab4 = null;
    target.viewTab5 = null;
    target.viewTab6 = null;
    target.viewTab7 = null;
    target.txtTab1 = null;
    target.txtTab2 = null;
    target.txtTab3 = null;
    target.txtTab4 = null;
    target.txtTab5 = null;
    target.txtTab6 = null;
    target.txtTab7 = null;
    target.viewLine1 = null;
    target.viewLine2 = null;
    target.viewLine3 = null;
    target.viewLine4 = null;
    target.viewLine5 = null;
    target.viewLine6 = null;
    target.viewLine7 = null;
    target.viewPager = null;
    target.viewTabPanel = null;
  }
}
