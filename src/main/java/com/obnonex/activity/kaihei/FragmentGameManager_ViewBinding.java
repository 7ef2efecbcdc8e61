/*
 * Binds ten views from the inflated layout into FragmentGameManager's fields by id and nulls them
 * again in unbind. Every lookup is required, so a layout missing any id fails with an exception
 * naming that field. A second unbind throws, because the target has already been cleared.
 */
package com.obnonex.activity.kaihei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentGameManager_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as released.
   */
  private FragmentGameManager target;

  @UiThread
  public FragmentGameManager_ViewBinding(FragmentGameManager target, View source) {
    this.target = target;

    // frameContents and viewWareToday are bound as plain View, so any view type with those ids
    // fits. The rest are cast to the widget class listed with them.
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
    target.imgWzry = Utils.findRequiredViewAsType(source, R.id.imgWzry, "field 'imgWzry'", ImageView.class);
    target.imgCjzc = Utils.findRequiredViewAsType(source, R.id.imgCjzc, "field 'imgCjzc'", ImageView.class);
    target.txtWzry = Utils.findRequiredViewAsType(source, R.id.txtWzry, "field 'txtWzry'", TextView.class);
    target.txtCjzc = Utils.findRequiredViewAsType(source, R.id.txtCjzc, "field 'txtCjzc'", TextView.class);
    target.viewWareToday = Utils.findRequiredView(source, R.id.viewWareToday, "field 'viewWareToday'");
    target.imgWareIcon = Utils.findRequiredViewAsType(source, R.id.imgWareIcon, "field 'imgWareIcon'", ImageView.class);
    target.txtWare1 = Utils.findRequiredViewAsType(source, R.id.txtWare1, "field 'txtWare1'", TextView.class);
    target.txtWare2 = Utils.findRequiredViewAsType(source, R.id.txtWare2, "field 'txtWare2'", TextView.class);
    target.txtWareDetail = Utils.findRequiredViewAsType(source, R.id.txtWareDetail, "field 'txtWareDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentGameManager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind sees the released state and
    // throws.
    this.target = null;

    target.frameContents = null;
    target.imgWzry = null;
    target.imgCjzc = null;
    target.txtWzry = null;
    target.txtCjzc = null;
    target.viewWareToday = null;
    target.imgWareIcon = null;
    target.txtWare1 = null;
    target.txtWare2 = null;
    target.txtWareDetail = null;
  }
}
