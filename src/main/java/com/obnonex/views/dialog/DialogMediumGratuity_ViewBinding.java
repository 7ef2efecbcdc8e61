/*
 * Assigns DialogMediumGratuity's six annotated view fields, including both radio buttons, from the
 * views found by id in a source view, and nulls them on unbind.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogMediumGratuity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; a null value marks the bindings as already cleared.
   */
  private DialogMediumGratuity target;

  @UiThread
  public DialogMediumGratuity_ViewBinding(DialogMediumGratuity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source or the view is of another type.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.edtCurrent = Utils.findRequiredViewAsType(source, R.id.edtCurrent, "field 'edtCurrent'", EditText.class);
    target.radioByDoubao = Utils.findRequiredViewAsType(source, R.id.radioByDoubao, "field 'radioByDoubao'", RadioButton.class);
    target.radioByDoubi = Utils.findRequiredViewAsType(source, R.id.radioByDoubi, "field 'radioByDoubi'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogMediumGratuity target = this.target;
    // Guards against unbinding twice by throwing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each bound field so the dialog no longer holds its views.
    target.txtTitle = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.edtCurrent = null;
    target.radioByDoubao = null;
    target.radioByDoubi = null;
  }
}
