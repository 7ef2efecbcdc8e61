/*
 * Fills ActivityMyFriends' title, back button, six tab containers, six tab labels, six underline
 * views and the pager from a source view, and nulls them again on unbind. Each lookup goes through
 * ButterKnife's Utils, which throw with the quoted field name if the id is missing or, for typed
 * lookups, the view has another type. So the layout must contain all twenty-one ids, even though
 * only four tabs are shown. unbind may run once; a second call throws.
 */
package com.obnonex.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityMyFriends_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is cleared on unbind so a repeated call is detected.
   */
  private ActivityMyFriends target;

  @UiThread
  public ActivityMyFriends_ViewBinding(ActivityMyFriends target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    // Tab containers and underline views are bound as plain View, so their layout type is not
    // checked.
    target.viewTab1 = Utils.findRequiredView(source, R.id.viewTab1, "field 'viewTab1'");
    target.viewTab2 = Utils.findRequiredView(source, R.id.viewTab2, "field 'viewTab2'");
    target.viewTab3 = Utils.findRequiredView(source, R.id.viewTab3, "field 'viewTab3'");
    target.viewTab4 = Utils.findRequiredView(source, R.id.viewTab4, "field 'viewTab4'");
    target.viewTab5 = Utils.findRequiredView(source, R.id.viewTab5, "field 'viewTab5'");
    target.viewTab6 = Utils.findRequiredView(source, R.id.viewTab6, "field 'viewTab6'");
    target.txtTab1 = Utils.findRequiredViewAsType(source, R.id.txtTab1, "field 'txtTab1'", TextView.class);
    target.txtTab2 = Utils.findRequiredViewAsType(source, R.id.txtTab2, "field 'txtTab2'", TextView.class);
    target.txtTab3 = Utils.findRequiredViewAsType(source, R.id.txtTab3, "field 'txtTab3'", TextView.class);
    target.txtTab4 = Utils.findRequiredViewAsType(source, R.id.txtTab4, "field 'txtTab4'", TextView.class);
    target.txtTab5 = Utils.findRequiredViewAsType(source, R.id.txtTab5, "field 'txtTab5'", TextView.class);
    target.txtTab6 = Utils.findRequiredViewAsType(source, R.id.txtTab6, "field 'txtTab6'", TextView.class);
    target.viewLine1 = Utils.findRequiredView(source, R.id.viewLine1, "field 'viewLine1'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.viewLine2, "field 'viewLine2'");
    target.viewLine3 = Utils.findRequiredView(source, R.id.viewLine3, "field 'viewLine3'");
    target.viewLine4 = Utils.findRequiredView(source, R.id.viewLine4, "field 'viewLine4'");
    target.viewLine5 = Utils.findRequiredView(source, R.id.viewLine5, "field 'viewLine5'");
    target.viewLine6 = Utils.findRequiredView(source, R.id.viewLine6, "field 'viewLine6'");
    // The pager must really be a ViewPager, since the activity attaches an adapter and a page
    // listener to it.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ActivityMyFriends target = this.target;
    // Throwing here makes a double unbind visible instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, releasing the activity's references to
    // the view tree.
    target.txtTitle = null;
    target.imgBack = null;
    target.viewTab1 = null;
    target.viewTab2 = null;
    target.viewTab3 = null;
    target.viewTab4 = null;
    target.viewTab5 = null;
    target.viewTab6 = null;
    target.txtTab1 = null;
    target.txtTab2 = null;
    target.txtTab3 = null;
    target.txtTab4 = null;
    target.txtTab5 = null;
    target.txtTab6 = null;
    target.viewLine1 = null;
    target.viewLine2 = null;
    target.viewLine3 = null;
    target.viewLine4 = null;
    target.viewLine5 = null;
    target.viewLine6 = null;
    target.viewPager = null;
  }
}
