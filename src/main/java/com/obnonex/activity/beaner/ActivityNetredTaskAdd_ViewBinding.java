/*
 * Binds ActivityNetredTaskAdd's back image, two text inputs, two radio buttons, the activity
 * selector with its triangle label, and the commit button from source with Butter Knife. unbind
 * nulls those eight fields and the held target, and throws if it is called again.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityNetredTaskAdd_ViewBinding implements Unbinder {
  private ActivityNetredTaskAdd target;

  /**
   * Every lookup is required and type-checked, so the layout must contain each id with the stated
   * widget class or binding throws.
   */
  @UiThread
  public ActivityNetredTaskAdd_ViewBinding(ActivityNetredTaskAdd target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'edtTitle'", EditText.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
    // The two radio buttons are bound separately; commitTask later reads whether the fans one is
    // checked.
    target.radioByFans = Utils.findRequiredViewAsType(source, R.id.radioByFans, "field 'radioByFans'", RadioButton.class);
    target.radioByAgentCode = Utils.findRequiredViewAsType(source, R.id.radioByAgentCode, "field 'radioByAgentCode'", RadioButton.class);
    target.txtActsSelect = Utils.findRequiredViewAsType(source, R.id.txtActsSelect, "field 'txtActsSelect'", TextView.class);
    target.txtTriangle = Utils.findRequiredViewAsType(source, R.id.txtTriangle, "field 'txtTriangle'", TextView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNetredTaskAdd target = this.target;
    // this.target is cleared before the fields are, so this check alone detects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.edtTitle = null;
    target.edtContent = null;
    target.radioByFans = null;
    target.radioByAgentCode = null;
    target.txtActsSelect = null;
    target.txtTriangle = null;
    target.btnCommit = null;
  }
}
