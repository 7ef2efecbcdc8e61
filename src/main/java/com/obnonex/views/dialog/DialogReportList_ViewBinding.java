/*
 * Butter Knife binding for DialogReportList. It resolves seven views by id from source into the
 * dialog's fields and clears them again in unbind. viewEditPanel uses findRequiredView rather than
 * the typed lookup because its field is a plain View, so any view type is accepted for that id.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogReportList_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the binding as already released.
   */
  private DialogReportList target;

  @UiThread
  public DialogReportList_ViewBinding(DialogReportList target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnGiveup = Utils.findRequiredViewAsType(source, R.id.btnGiveup, "field 'btnGiveup'", Button.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.viewEditPanel = Utils.findRequiredView(source, R.id.viewEditPanel, "field 'viewEditPanel'");
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
    target.txtRestNum = Utils.findRequiredViewAsType(source, R.id.txtRestNum, "field 'txtRestNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogReportList target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.btnGiveup = null;
    target.btnCommit = null;
    target.recyclerView = null;
    target.viewEditPanel = null;
    target.edtContent = null;
    target.txtRestNum = null;
  }
}
