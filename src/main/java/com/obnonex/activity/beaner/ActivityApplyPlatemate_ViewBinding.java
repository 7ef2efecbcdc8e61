/*
 * Generated ButterKnife binding that assigns ActivityApplyPlatemate's annotated view fields from
 * the inflated layout and clears them again. The constructor runs when ButterKnife.bind is called
 * and looks up each id under the source view. unbind nulls the same fields and may run only once.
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

public class ActivityApplyPlatemate_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private ActivityApplyPlatemate target;

  @UiThread
  public ActivityApplyPlatemate_ViewBinding(ActivityApplyPlatemate target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a wrong view type throws with the quoted field
    // description, so the layout and the field types must match these calls.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.radioMale = Utils.findRequiredViewAsType(source, R.id.radioMale, "field 'radioMale'", RadioButton.class);
    target.radioFemale = Utils.findRequiredViewAsType(source, R.id.radioFemale, "field 'radioFemale'", RadioButton.class);
    target.edtWeixin = Utils.findRequiredViewAsType(source, R.id.edtWeixin, "field 'edtWeixin'", EditText.class);
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.btnApply, "field 'btnApply'", Button.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextView.class);
    target.txtAuthGame = Utils.findRequiredViewAsType(source, R.id.txtAuthGame, "field 'txtAuthGame'", TextView.class);
    target.txtGameName = Utils.findRequiredViewAsType(source, R.id.txtGameName, "field 'txtGameName'", TextView.class);
    target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txtNickname, "field 'txtNickname'", TextView.class);
    target.txtHero = Utils.findRequiredViewAsType(source, R.id.txtHero, "field 'txtHero'", TextView.class);
    target.txtRoad = Utils.findRequiredViewAsType(source, R.id.txtRoad, "field 'txtRoad'", TextView.class);
    target.txtScore = Utils.findRequiredViewAsType(source, R.id.txtScore, "field 'txtScore'", TextView.class);
    // No type is given because the field is declared as a plain View.
    target.viewOrg = Utils.findRequiredView(source, R.id.viewOrg, "field 'viewOrg'");
    target.txtSelectOrg = Utils.findRequiredViewAsType(source, R.id.txtSelectOrg, "field 'txtSelectOrg'", TextView.class);
    target.txtTriangleOrg = Utils.findRequiredViewAsType(source, R.id.txtTriangleOrg, "field 'txtTriangleOrg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityApplyPlatemate target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the binding no longer refers to the activity.
    this.target = null;

    // This list mirrors the constructor, so a field added there must also be cleared here.
    target.imgBack = null;
    target.radioMale = null;
    target.radioFemale = null;
    target.edtWeixin = null;
    target.btnApply = null;
    target.txtStatus = null;
    target.txtAuthGame = null;
    target.txtGameName = null;
    target.txtNickname = null;
    target.txtHero = null;
    target.txtRoad = null;
    target.txtScore = null;
    target.viewOrg = null;
    target.txtSelectOrg = null;
    target.txtTriangleOrg = null;
  }
}
