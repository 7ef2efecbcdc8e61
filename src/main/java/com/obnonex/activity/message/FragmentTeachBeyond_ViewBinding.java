/*
 * Connects FragmentTeachBeyond's nine bound fields to the inflated layout and releases them on
 * unbind. The constructor looks each one up by id in source. unbind nulls them all and drops the
 * target, so one binding can be cleared only once.
 */
package com.obnonex.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentTeachBeyond_ViewBinding implements Unbinder {
  private FragmentTeachBeyond target;

  @UiThread
  public FragmentTeachBeyond_ViewBinding(FragmentTeachBeyond target, View source) {
    this.target = target;

    // The two counters are looked up with a type check, so a view with that id that is not a
    // TextView fails here at bind time rather than at first use.
    target.txtNumTudi = Utils.findRequiredViewAsType(source, R.id.txtNumTudi, "field 'txtNumTudi'", TextView.class);
    target.txtNumCoin = Utils.findRequiredViewAsType(source, R.id.txtNumCoin, "field 'txtNumCoin'", TextView.class);
    // findRequiredView throws when the id is missing from the layout, so every one of these views
    // must exist.
    target.viewNumTudi = Utils.findRequiredView(source, R.id.viewNumTudi, "field 'viewNumTudi'");
    target.viewNumCoin = Utils.findRequiredView(source, R.id.viewNumCoin, "field 'viewNumCoin'");
    target.viewCityTeachers = Utils.findRequiredView(source, R.id.viewCityTeachers, "field 'viewCityTeachers'");
    target.viewQrcode = Utils.findRequiredView(source, R.id.viewQrcode, "field 'viewQrcode'");
    target.viewMyTeacher = Utils.findRequiredView(source, R.id.viewMyTeacher, "field 'viewMyTeacher'");
    target.viewRewardReadme = Utils.findRequiredView(source, R.id.viewRewardReadme, "field 'viewRewardReadme'");
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTeachBeyond target = this.target;
    // Calling unbind again after the target was cleared throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNumTudi = null;
    target.txtNumCoin = null;
    target.viewNumTudi = null;
    target.viewNumCoin = null;
    target.viewCityTeachers = null;
    target.viewQrcode = null;
    target.viewMyTeacher = null;
    target.viewRewardReadme = null;
    target.frameContents = null;
  }
}
