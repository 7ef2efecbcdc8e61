/*
 * Connects FragmentAgentLeaderCode to its inflated view: the constructor finds the three text
 * views by id and type and stores them in the fragment's fields, and unbind clears them. Required
 * lookups fail immediately when a view is missing or of another type. unbind runs once per
 * binding; calling it again throws.
 */
package com.obnonex.activity.mine.agentleader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentAgentLeaderCode_ViewBinding implements Unbinder {
  private FragmentAgentLeaderCode target;

  @UiThread
  public FragmentAgentLeaderCode_ViewBinding(FragmentAgentLeaderCode target, View source) {
    this.target = target;

    target.txtCreateCode = Utils.findRequiredViewAsType(source, R.id.txtCreateCode, "field 'txtCreateCode'", TextView.class);
    target.txtCopyCode = Utils.findRequiredViewAsType(source, R.id.txtCopyCode, "field 'txtCopyCode'", TextView.class);
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txtCode, "field 'txtCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAgentLeaderCode target = this.target;
    // The cleared target marks this binding as already released, so a second unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCreateCode = null;
    target.txtCopyCode = null;
    target.txtCode = null;
  }
}
