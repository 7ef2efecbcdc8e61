/*
 * Binds four required views of the layout into FragmentKaiheiCall's fields and nulls them in
 * unbind. A missing id throws during binding, and a second unbind throws.
 */
package com.obnonex.activity.kaihei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentKaiheiCall_ViewBinding implements Unbinder {
  private FragmentKaiheiCall target;

  @UiThread
  public FragmentKaiheiCall_ViewBinding(FragmentKaiheiCall target, View source) {
    this.target = target;

    // frameContents is kept as a plain View because it is only passed to switchFragment as a
    // container.
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
    target.txtAuth = Utils.findRequiredViewAsType(source, R.id.txtAuth, "field 'txtAuth'", TextView.class);
    target.txtOrg = Utils.findRequiredViewAsType(source, R.id.txtOrg, "field 'txtOrg'", TextView.class);
    target.txtCall = Utils.findRequiredViewAsType(source, R.id.txtCall, "field 'txtCall'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentKaiheiCall target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first means a repeated unbind hits the exception above instead of
    // clearing the fields twice.
    this.target = null;

    target.frameContents = null;
    target.txtAuth = null;
    target.txtOrg = null;
    target.txtCall = null;
  }
}
