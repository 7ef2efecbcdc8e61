/*
 * Wires a DialogRoomCreate's view fields to the widgets in its inflated layout, and clears them
 * again. The constructor looks up each required view by id in the source view and assigns it,
 * typed, to the dialog. unbind nulls the same fields and may run only once.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogRoomCreate_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as already cleared.
   */
  private DialogRoomCreate target;

  @UiThread
  public DialogRoomCreate_ViewBinding(DialogRoomCreate target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is absent from
    // source or the view is not of the given class, so the layout and fields must match.
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.edtRoomName = Utils.findRequiredViewAsType(source, R.id.edtRoomName, "field 'edtRoomName'", EditText.class);
    target.imageBackground = Utils.findRequiredViewAsType(source, R.id.imageBackground, "field 'imageBackground'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogRoomCreate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnOk = null;
    target.edtRoomName = null;
    target.imageBackground = null;
    target.recyclerView = null;
  }
}
