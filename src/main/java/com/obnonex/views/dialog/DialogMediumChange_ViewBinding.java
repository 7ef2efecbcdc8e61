/*
 * Assigns DialogMediumChange's seven annotated view fields from the views found by id in a source
 * view, and clears them again on unbind.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogMediumChange_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null means the bindings are already cleared.
   */
  private DialogMediumChange target;

  @UiThread
  public DialogMediumChange_ViewBinding(DialogMediumChange target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.edtCurrent = Utils.findRequiredViewAsType(source, R.id.edtCurrent, "field 'edtCurrent'", EditText.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'txtInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogMediumChange target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the dialog stops referring to its views.
    target.txtTitle = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.seekBar = null;
    target.edtCurrent = null;
    target.txtUnit = null;
    target.txtInfo = null;
  }
}
