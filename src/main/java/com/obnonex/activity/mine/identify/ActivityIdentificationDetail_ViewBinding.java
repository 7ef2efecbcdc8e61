/*
 * Connects the views of an inflated layout to the fields of an ActivityIdentificationDetail, and
 * later disconnects them. The constructor looks up each view by resource id under the source view
 * and assigns it to the matching field. unbind clears this binding's reference and then every
 * field it set, so the activity stops holding views after teardown. Construction comes before
 * unbind, and unbind may run only once.
 */
package com.obnonex.activity.mine.identify;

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

public class ActivityIdentificationDetail_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ActivityIdentificationDetail target;

  @UiThread
  public ActivityIdentificationDetail_ViewBinding(ActivityIdentificationDetail target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnContact = Utils.findRequiredViewAsType(source, R.id.btnContact, "field 'btnContact'", Button.class);
    target.imgGameIcon = Utils.findRequiredViewAsType(source, R.id.imgGameIcon, "field 'imgGameIcon'", ImageView.class);
    target.txtGameName = Utils.findRequiredViewAsType(source, R.id.txtGameName, "field 'txtGameName'", TextView.class);
    target.edtGameNickname = Utils.findRequiredViewAsType(source, R.id.edtGameNickname, "field 'edtGameNickname'", EditText.class);
    // viewAreaBtns, viewPanel and viewHero are bound as plain View with no cast, so any view type
    // in the layout is accepted for them.
    target.viewAreaBtns = Utils.findRequiredView(source, R.id.viewAreaBtns, "field 'viewAreaBtns'");
    target.txtArea1 = Utils.findRequiredViewAsType(source, R.id.txtArea1, "field 'txtArea1'", TextView.class);
    target.txtArea2 = Utils.findRequiredViewAsType(source, R.id.txtArea2, "field 'txtArea2'", TextView.class);
    target.txtAreaSelect = Utils.findRequiredViewAsType(source, R.id.txtAreaSelect, "field 'txtAreaSelect'", TextView.class);
    target.txtLevelSelect = Utils.findRequiredViewAsType(source, R.id.txtLevelSelect, "field 'txtLevelSelect'", TextView.class);
    target.txtTitleArea = Utils.findRequiredViewAsType(source, R.id.txtTitleArea, "field 'txtTitleArea'", TextView.class);
    target.txtTitleLevel = Utils.findRequiredViewAsType(source, R.id.txtTitleLevel, "field 'txtTitleLevel'", TextView.class);
    target.txtCommit = Utils.findRequiredViewAsType(source, R.id.txtCommit, "field 'txtCommit'", TextView.class);
    target.viewPanel = Utils.findRequiredView(source, R.id.viewPanel, "field 'viewPanel'");
    target.viewHero = Utils.findRequiredView(source, R.id.viewHero, "field 'viewHero'");
    // The image, nickname and delete-icon groups are bound one id per field, with the same index
    // order 1 to 4 in each group.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
    target.txtNickname1 = Utils.findRequiredViewAsType(source, R.id.txtNickname1, "field 'txtNickname1'", TextView.class);
    target.txtNickname2 = Utils.findRequiredViewAsType(source, R.id.txtNickname2, "field 'txtNickname2'", TextView.class);
    target.txtNickname3 = Utils.findRequiredViewAsType(source, R.id.txtNickname3, "field 'txtNickname3'", TextView.class);
    target.txtNickname4 = Utils.findRequiredViewAsType(source, R.id.txtNickname4, "field 'txtNickname4'", TextView.class);
    target.imageDelete1 = Utils.findRequiredViewAsType(source, R.id.imageDelete1, "field 'imageDelete1'", ImageView.class);
    target.imageDelete2 = Utils.findRequiredViewAsType(source, R.id.imageDelete2, "field 'imageDelete2'", ImageView.class);
    target.imageDelete3 = Utils.findRequiredViewAsType(source, R.id.imageDelete3, "field 'imageDelete3'", ImageView.class);
    target.imageDelete4 = Utils.findRequiredViewAsType(source, R.id.imageDelete4, "field 'imageDelete4'", ImageView.class);
    target.txtSelectRoad = Utils.findRequiredViewAsType(source, R.id.txtSelectRoad, "field 'txtSelectRoad'", TextView.class);
    target.txtSelectScore = Utils.findRequiredViewAsType(source, R.id.txtSelectScore, "field 'txtSelectScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityIdentificationDetail target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing this first marks the binding as used, so the check above rejects any later call.
    this.target = null;

    // Fields are nulled in the same order they were bound. A newly bound field needs a matching
    // line here, or the activity keeps that view after unbind.
    target.imgBack = null;
    target.btnContact = null;
    target.imgGameIcon = null;
    target.txtGameName = null;
    target.edtGameNickname = null;
    target.viewAreaBtns = null;
    target.txtArea1 = null;
    target.txtArea2 = null;
    target.txtAreaSelect = null;
    target.txtLevelSelect = null;
    target.txtTitleArea = null;
    target.txtTitleLevel = null;
    target.txtCommit = null;
    target.viewPanel = null;
    target.viewHero = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.txtNickname1 = null;
    target.txtNickname2 = null;
    target.txtNickname3 = null;
    target.txtNickname4 = null;
    target.imageDelete1 = null;
    target.imageDelete2 = null;
    target.imageDelete3 = null;
    target.imageDelete4 = null;
    target.txtSelectRoad = null;
    target.txtSelectScore = null;
  }
}
