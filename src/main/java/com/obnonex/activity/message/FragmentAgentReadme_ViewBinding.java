/*
 * ButterKnife binding for FragmentAgentReadme: the constructor finds txtContact in the inflated
 * view and assigns it to the fragment, and unbind clears that field and its own target, throwing
 * if called a second time.
 */
package com.obnonex.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentAgentReadme_ViewBinding implements Unbinder {
  private FragmentAgentReadme target;

  @UiThread
  public FragmentAgentReadme_ViewBinding(FragmentAgentReadme target, View source) {
    this.target = target;

    target.txtContact = Utils.findRequiredView(source, R.id.txtContact, "field 'txtContact'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAgentReadme target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtContact = null;
  }
}
