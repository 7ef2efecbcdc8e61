/*
 * Butter Knife binding for ActivityMySysNotice. It looks up each bound view by id in the source
 * view, stores it in the activity's field, and clears those fields again on unbind.
 */
package com.obnonex.activity.message;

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

public class ActivityMySysNotice_ViewBinding implements Unbinder {
  private ActivityMySysNotice target;

  @UiThread
  public ActivityMySysNotice_ViewBinding(ActivityMySysNotice target, View source) {
    this.target = target;

    // A required lookup throws an exception if the id is absent from the layout or the view is not
    // of the requested class.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btnClear, "field 'btnClear'", Button.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Plain View fields use the untyped lookup, since no cast is needed.
    target.viewTable = Utils.findRequiredView(source, R.id.viewTable, "field 'viewTable'");
    target.viewTab1 = Utils.findRequiredView(source, R.id.viewTab1, "field 'viewTab1'");
    target.barTab1 = Utils.findRequiredView(source, R.id.barTab1, "field 'barTab1'");
    target.txtTab1 = Utils.findRequiredViewAsType(source, R.id.txtTab1, "field 'txtTab1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMySysNotice target = this.target;
    // unbind may run once per binding. A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the fields below are nulled through the local copy.
    this.target = null;

    target.imgBack = null;
    target.btnClear = null;
    target.viewPager = null;
    target.viewTable = null;
    target.viewTab1 = null;
    target.barTab1 = null;
    target.txtTab1 = null;
  }
}
