/*
 * Binds FragmentBeanMaster's two tab views, their labels, two underline views and a ViewPager from
 * an inflated layout into the fragment's fields, and clears those fields again. The constructor
 * looks up each view by id through ButterKnife's Utils, which throws when a required id is absent
 * or has the wrong type; unbind is to be called once, after the view hierarchy is gone.
 */
package com.obnonex.activity.people;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentBeanMaster_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it is set to null by unbind, which is how a second unbind is detected.
   */
  private FragmentBeanMaster target;

  @UiThread
  public FragmentBeanMaster_ViewBinding(FragmentBeanMaster target, View source) {
    this.target = target;

    // The quoted field name is only used in the exception message when source has no view with
    // this id.
    target.viewTab1 = Utils.findRequiredView(source, R.id.viewTab1, "field 'viewTab1'");
    target.viewTab2 = Utils.findRequiredView(source, R.id.viewTab2, "field 'viewTab2'");
    target.txtTab1 = Utils.findRequiredViewAsType(source, R.id.txtTab1, "field 'txtTab1'", TextView.class);
    target.txtTab2 = Utils.findRequiredViewAsType(source, R.id.txtTab2, "field 'txtTab2'", TextView.class);
    target.viewLine1 = Utils.findRequiredView(source, R.id.viewLine1, "field 'viewLine1'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.viewLine2, "field 'viewLine2'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentBeanMaster target = this.target;
    // A repeated unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the destroyed views so they can be
    // collected.
    target.viewTab1 = null;
    target.viewTab2 = null;
    target.txtTab1 = null;
    target.txtTab2 = null;
    target.viewLine1 = null;
    target.viewLine2 = null;
    target.viewPager = null;
  }
}
