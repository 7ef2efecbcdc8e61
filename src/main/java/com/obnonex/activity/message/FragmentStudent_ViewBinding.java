/*
 * Connects FragmentStudent's four bound view fields to the inflated layout and later releases
 * them. The constructor fills each field from source by id, and unbind nulls them and forgets the
 * target.
 */
package com.obnonex.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentStudent_ViewBinding implements Unbinder {
  private FragmentStudent target;

  @UiThread
  public FragmentStudent_ViewBinding(FragmentStudent target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from source, so a layout without any of these
    // views fails at bind time.
    target.viewYes = Utils.findRequiredView(source, R.id.viewYes, "field 'viewYes'");
    target.viewNo = Utils.findRequiredView(source, R.id.viewNo, "field 'viewNo'");
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
    target.btnGoto = Utils.findRequiredView(source, R.id.btnGoto, "field 'btnGoto'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentStudent target = this.target;
    // Once the target is cleared, a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewYes = null;
    target.viewNo = null;
    target.frameContents = null;
    target.btnGoto = null;
  }
}
