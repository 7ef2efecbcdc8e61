/*
 * Looks up each annotated view of a DialogAgentForUser by id inside a source view and stores it in
 * the matching field; unbind sets all those fields back to null.
 */
package com.obnonex.views.dialog;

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

public class DialogAgentForUser_ViewBinding implements Unbinder
{
  private DialogAgentForUser target;

  @UiThread
  public DialogAgentForUser_ViewBinding(DialogAgentForUser target, View source)
  {
    this.target = target;

    // The quoted string names the field in the error raised when the id is missing or the view has
    // the wrong class.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", EditText.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    target.btnQuery = Utils.findRequiredViewAsType(source, R.id.btnQuery, "field 'btnQuery'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.txtLevelSelect = Utils.findRequiredViewAsType(source, R.id.txtLevelSelect, "field 'txtLevelSelect'", TextView.class);
    target.txtTriangle = Utils.findRequiredViewAsType(source, R.id.txtTriangle, "field 'txtTriangle'", TextView.class);
    target.txtLevelSelectA = Utils.findRequiredViewAsType(source, R.id.txtLevelSelectA, "field 'txtLevelSelectA'", TextView.class);
    target.txtTriangleA = Utils.findRequiredViewAsType(source, R.id.txtTriangleA, "field 'txtTriangleA'", TextView.class);
    target.txtLevelSelectB = Utils.findRequiredViewAsType(source, R.id.txtLevelSelectB, "field 'txtLevelSelectB'", TextView.class);
    target.txtTriangleB = Utils.findRequiredViewAsType(source, R.id.txtTriangleB, "field 'txtTriangleB'", TextView.class);
    // These two are used only for their visibility, so they are fetched as plain Views with no
    // type check.
    target.viewCity = Utils.findRequiredView(source, R.id.viewCity, "field 'viewCity'");
    target.viewArea = Utils.findRequiredView(source, R.id.viewArea, "field 'viewArea'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogAgentForUser target = this.target;
    // target is set to null before the fields are cleared, so a second unbind call throws instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.edtCode = null;
    target.imgIcon = null;
    target.txtContent = null;
    target.btnQuery = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.txtLevelSelect = null;
    target.txtTriangle = null;
    target.txtLevelSelectA = null;
    target.txtTriangleA = null;
    target.txtLevelSelectB = null;
    target.txtTriangleB = null;
    target.viewCity = null;
    target.viewArea = null;
  }
}
