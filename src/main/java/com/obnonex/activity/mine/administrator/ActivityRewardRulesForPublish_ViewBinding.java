/*
 * Connects each view field of ActivityRewardRulesForPublish to the view with the matching id under
 * a root view, and detaches them again. The constructor looks up each id with
 * Utils.findRequiredViewAsType, passing the field's name for the error message if the view is
 * missing or of another type. unbind nulls those same fields and drops the target, so a second
 * call throws.
 */
package com.obnonex.activity.mine.administrator;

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

public class ActivityRewardRulesForPublish_ViewBinding implements Unbinder {
  private ActivityRewardRulesForPublish target;

  /**
   * Each assignment replaces the field's initial null; the lookups run in declaration order.
   */
  @UiThread
  public ActivityRewardRulesForPublish_ViewBinding(ActivityRewardRulesForPublish target,
      View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'edtTitle'", EditText.class);
    target.edtMedium = Utils.findRequiredViewAsType(source, R.id.edtMedium, "field 'edtMedium'", EditText.class);
    target.edtInviteMedium = Utils.findRequiredViewAsType(source, R.id.edtInviteMedium, "field 'edtInviteMedium'", EditText.class);
    target.edtSecondMedium = Utils.findRequiredViewAsType(source, R.id.edtSecondMedium, "field 'edtSecondMedium'", EditText.class);
    target.txtSelectBillType = Utils.findRequiredViewAsType(source, R.id.txtSelectBillType, "field 'txtSelectBillType'", TextView.class);
    target.txtTriangleBillType = Utils.findRequiredViewAsType(source, R.id.txtTriangleBillType, "field 'txtTriangleBillType'", TextView.class);
    target.txtSelectUnitUser = Utils.findRequiredViewAsType(source, R.id.txtSelectUnitUser, "field 'txtSelectUnitUser'", TextView.class);
    target.txtTriangleUnitUser = Utils.findRequiredViewAsType(source, R.id.txtTriangleUnitUser, "field 'txtTriangleUnitUser'", TextView.class);
    target.txtSelectUnitActor = Utils.findRequiredViewAsType(source, R.id.txtSelectUnitActor, "field 'txtSelectUnitActor'", TextView.class);
    target.txtTriangleUnitActor = Utils.findRequiredViewAsType(source, R.id.txtTriangleUnitActor, "field 'txtTriangleUnitActor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityRewardRulesForPublish target = this.target;
    // The target is cleared before the fields, so this check rejects any repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released with their layout while the activity object is
    // still referenced.
    target.imgBack = null;
    target.btnCommit = null;
    target.edtName = null;
    target.edtTitle = null;
    target.edtMedium = null;
    target.edtInviteMedium = null;
    target.edtSecondMedium = null;
    target.txtSelectBillType = null;
    target.txtTriangleBillType = null;
    target.txtSelectUnitUser = null;
    target.txtTriangleUnitUser = null;
    target.txtSelectUnitActor = null;
    target.txtTriangleUnitActor = null;
  }
}
