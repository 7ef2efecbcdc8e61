/*
 * Binds FragmentRace's single frameContents field to its view in the inflated layout and clears it
 * on unbind. A missing frameContents id makes binding throw, and a second unbind throws because
 * target is nulled on the first call.
 */
package com.obnonex.activity.kaihei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentRace_ViewBinding implements Unbinder {
  private FragmentRace target;

  @UiThread
  public FragmentRace_ViewBinding(FragmentRace target, View source) {
    this.target = target;

    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
  }

  @CallSuper
  @Override
  public void unbind() {
    FragmentRace target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameContents = null;
  }
}
