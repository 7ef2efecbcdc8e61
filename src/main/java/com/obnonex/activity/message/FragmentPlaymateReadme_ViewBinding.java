/*
 * Assigns FragmentPlaymateReadme's txtCopy from the view with id txtCopy, failing when that view
 * is absent, and sets it back to null on unbind. A second unbind throws IllegalStateException.
 */
package com.obnonex.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentPlaymateReadme_ViewBinding implements Unbinder {
  private FragmentPlaymateReadme target;

  @UiThread
  public FragmentPlaymateReadme_ViewBinding(FragmentPlaymateReadme target, View source) {
    this.target = target;

    // findRequiredView is used without a type check because the field is a plain View.
    target.txtCopy = Utils.findRequiredView(source, R.id.txtCopy, "field 'txtCopy'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPlaymateReadme target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCopy = null;
  }
}
