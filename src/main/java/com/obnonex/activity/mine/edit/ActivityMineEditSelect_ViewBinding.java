/*
 * Finds the back icon, title, save button and three select buttons of the select-editing screen by
 * id in the root view and assigns them to ActivityMineEditSelect's fields; unbind nulls them again
 * so the activity no longer holds the views. Every lookup is required and typed, so a missing id
 * or a view of another class fails during construction.
 */
package com.obnonex.activity.mine.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityMineEditSelect_ViewBinding implements Unbinder {
  private ActivityMineEditSelect target;

  @UiThread
  public ActivityMineEditSelect_ViewBinding(ActivityMineEditSelect target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    target.btnSelect1 = Utils.findRequiredViewAsType(source, R.id.btnSelect1, "field 'btnSelect1'", Button.class);
    target.btnSelect2 = Utils.findRequiredViewAsType(source, R.id.btnSelect2, "field 'btnSelect2'", Button.class);
    target.btnSelect3 = Utils.findRequiredViewAsType(source, R.id.btnSelect3, "field 'btnSelect3'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMineEditSelect target = this.target;
    // Clearing target first makes any later unbind call throw instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtTitle = null;
    target.btnSave = null;
    target.btnSelect1 = null;
    target.btnSelect2 = null;
    target.btnSelect3 = null;
  }
}
