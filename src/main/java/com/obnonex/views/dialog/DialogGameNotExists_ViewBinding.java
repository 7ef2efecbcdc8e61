/*
 * Binds the four views of a DialogGameNotExists to its fields by id when constructed, and unbind
 * clears them again. unbind may run only once per binding, because the first call drops the
 * target.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogGameNotExists_ViewBinding implements Unbinder {
  private DialogGameNotExists target;

  @UiThread
  public DialogGameNotExists_ViewBinding(DialogGameNotExists target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // requested class, so the layout must contain all four views with matching types.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtDownload = Utils.findRequiredViewAsType(source, R.id.txtDownload, "field 'txtDownload'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogGameNotExists target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binding's own reference first is what arms the check above for any later call.
    this.target = null;

    target.imgClose = null;
    target.imgIcon = null;
    target.txtName = null;
    target.txtDownload = null;
  }
}
