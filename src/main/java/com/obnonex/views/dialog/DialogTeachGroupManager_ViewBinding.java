/*
 * Copies the views of an inflated DialogTeachGroupManager layout into that dialog's fields, and
 * clears them again when asked. The constructor looks up each view by id and type. ButterKnife's
 * findRequiredViewAsType throws if a view is missing or has the wrong class, naming the field in
 * its message. unbind then nulls the same fields.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogTeachGroupManager_ViewBinding implements Unbinder {
  private DialogTeachGroupManager target;

  @UiThread
  public DialogTeachGroupManager_ViewBinding(DialogTeachGroupManager target, View source) {
    // The target is kept so that unbind can later reach the same dialog's fields.
    this.target = target;

    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnUpload = Utils.findRequiredViewAsType(source, R.id.btnUpload, "field 'btnUpload'", Button.class);
    target.imgPic = Utils.findRequiredViewAsType(source, R.id.imgPic, "field 'imgPic'", ImageView.class);
    target.txtCheckCode = Utils.findRequiredViewAsType(source, R.id.txtCheckCode, "field 'txtCheckCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogTeachGroupManager target = this.target;
    // The first unbind clears target, so a second call fails here rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnOk = null;
    target.btnUpload = null;
    target.imgPic = null;
    target.txtCheckCode = null;
  }
}
