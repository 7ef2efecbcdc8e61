/*
 * Binds the text-editing screen: the back icon, title, save button, input field and
 * remaining-count label are looked up by id in the root view and written into
 * ActivityMineEditText's fields, and unbind sets them back to null. A required lookup that finds
 * no view, or one of the wrong class, fails at construction.
 */
package com.obnonex.activity.mine.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityMineEditText_ViewBinding implements Unbinder {
  private ActivityMineEditText target;

  @UiThread
  public ActivityMineEditText_ViewBinding(ActivityMineEditText target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
    target.txtRestNum = Utils.findRequiredViewAsType(source, R.id.txtRestNum, "field 'txtRestNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMineEditText target = this.target;
    // Only the first unbind succeeds; target is nulled next, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtTitle = null;
    target.btnSave = null;
    target.edtContent = null;
    target.txtRestNum = null;
  }
}
