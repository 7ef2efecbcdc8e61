/*
 * Binds the twenty-one views of the ActivityArmyChecker screen to the activity's fields: back
 * button, title, six tab containers, six tab labels, six underline views and the pager. The
 * constructor resolves each id under the root view, and unbind releases the fields again. unbind
 * clears the stored target before nulling the fields, so a second call fails with
 * IllegalStateException instead of running twice.
 */
package com.obnonex.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityArmyChecker_ViewBinding implements Unbinder {
  private ActivityArmyChecker target;

  @UiThread
  public ActivityArmyChecker_ViewBinding(ActivityArmyChecker target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // All six tab slots must exist in the layout even though the activity shows only two, because
    // each of these lookups is required.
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
    // Only viewLine1 and viewLine2 are handed to TabItemPager in initTabs. The other four
    // underline views are bound but not passed there.
    target.viewLine1 = Utils.findRequiredView(source, R.id.viewLine1, "field 'viewLine1'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.viewLine2, "field 'viewLine2'");
    target.viewLine3 = Utils.findRequiredView(source, R.id.viewLine3, "field 'viewLine3'");
    target.viewLine4 = Utils.findRequiredView(source, R.id.viewLine4, "field 'viewLine4'");
    target.viewLine5 = Utils.findRequiredView(source, R.id.viewLine5, "field 'viewLine5'");
    target.viewLine6 = Utils.findRequiredView(source, R.id.viewLine6, "field 'viewLine6'");
    // The pager is typed as ViewPager so the activity can set its adapter and page listener
    // without a cast.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityArmyChecker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before the field resets is what makes a repeated unbind fail at
    // the null check above.
    this.target = null;

    target.imgBack = null;
    target.txtTitle = null;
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
