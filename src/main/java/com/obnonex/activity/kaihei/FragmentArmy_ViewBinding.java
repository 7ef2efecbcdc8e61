/*
 * ButterKnife binding for FragmentArmy: the constructor looks up each annotated view in the
 * inflated layout and stores it in the fragment's field, and unbind sets those same fields back to
 * null. FragmentArmy.onCreateView gets this object from ButterKnife.bind, and its onDestroyView
 * calls unbind.
 */
package com.obnonex.activity.kaihei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentArmy_ViewBinding implements Unbinder {
  private FragmentArmy target;

  @UiThread
  public FragmentArmy_ViewBinding(FragmentArmy target, View source) {
    this.target = target;

    // The required lookups throw when an id is missing from the layout or a view has the wrong
    // type, naming the field, so a layout mismatch fails at bind time instead of later as a null
    // field.
    target.txtNumNiubi = Utils.findRequiredViewAsType(source, R.id.txtNumNiubi, "field 'txtNumNiubi'", TextView.class);
    target.txtNumDoubi = Utils.findRequiredViewAsType(source, R.id.txtNumDoubi, "field 'txtNumDoubi'", TextView.class);
    target.viewNumNiubi = Utils.findRequiredView(source, R.id.viewNumNiubi, "field 'viewNumNiubi'");
    target.viewNumDoubi = Utils.findRequiredView(source, R.id.viewNumDoubi, "field 'viewNumDoubi'");
    target.viewStar = Utils.findRequiredView(source, R.id.viewStar, "field 'viewStar'");
    target.viewQrcode = Utils.findRequiredView(source, R.id.viewQrcode, "field 'viewQrcode'");
    target.viewShop = Utils.findRequiredView(source, R.id.viewShop, "field 'viewShop'");
    target.viewMembers = Utils.findRequiredView(source, R.id.viewMembers, "field 'viewMembers'");
    target.viewCodes = Utils.findRequiredView(source, R.id.viewCodes, "field 'viewCodes'");
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentArmy target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNumNiubi = null;
    target.txtNumDoubi = null;
    target.viewNumNiubi = null;
    target.viewNumDoubi = null;
    target.viewStar = null;
    target.viewQrcode = null;
    target.viewShop = null;
    target.viewMembers = null;
    target.viewCodes = null;
    target.frameContents = null;
  }
}
