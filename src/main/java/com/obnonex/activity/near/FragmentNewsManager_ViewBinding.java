/*
 * Connects FragmentNewsManager's annotated view fields to the views of its inflated layout, then
 * clears them again. The constructor looks each view up by id in the source view and writes it
 * straight into the fragment's package-visible fields; a missing view, or a wrong type for a
 * TextView field, makes the lookup fail with the quoted field name. Each binding is unbound once,
 * which the fragment does in onDestroyView.
 */
package com.obnonex.activity.near;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentNewsManager_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can find the fragment; null afterwards marks this binding as spent.
   */
  private FragmentNewsManager target;

  @UiThread
  public FragmentNewsManager_ViewBinding(FragmentNewsManager target, View source) {
    this.target = target;

    target.frameNewsManager = Utils.findRequiredView(source, R.id.frameNewsManager, "field 'frameNewsManager'");
    target.viewTable = Utils.findRequiredView(source, R.id.viewTable, "field 'viewTable'");
    target.viewTab1 = Utils.findRequiredView(source, R.id.viewTab1, "field 'viewTab1'");
    target.txtTab1 = Utils.findRequiredViewAsType(source, R.id.txtTab1, "field 'txtTab1'", TextView.class);
    target.viewTab2 = Utils.findRequiredView(source, R.id.viewTab2, "field 'viewTab2'");
    target.txtTab2 = Utils.findRequiredViewAsType(source, R.id.txtTab2, "field 'txtTab2'", TextView.class);
    target.viewTab3 = Utils.findRequiredView(source, R.id.viewTab3, "field 'viewTab3'");
    target.txtTab3 = Utils.findRequiredViewAsType(source, R.id.txtTab3, "field 'txtTab3'", TextView.class);
    target.viewTab4 = Utils.findRequiredView(source, R.id.viewTab4, "field 'viewTab4'");
    target.txtTab4 = Utils.findRequiredViewAsType(source, R.id.txtTab4, "field 'txtTab4'", TextView.class);
    target.viewTab5 = Utils.findRequiredView(source, R.id.viewTab5, "field 'viewTab5'");
    target.txtTab5 = Utils.findRequiredViewAsType(source, R.id.txtTab5, "field 'txtTab5'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNewsManager target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first is what makes any later unbind hit the check above.
    this.target = null;

    // Nulling every field releases the destroyed view tree; code running after onDestroyView must
    // not use these fields.
    target.frameNewsManager = null;
    target.viewTable = null;
    target.viewTab1 = null;
    target.txtTab1 = null;
    target.viewTab2 = null;
    target.txtTab2 = null;
    target.viewTab3 = null;
    target.txtTab3 = null;
    target.viewTab4 = null;
    target.txtTab4 = null;
    target.viewTab5 = null;
    target.txtTab5 = null;
  }
}
