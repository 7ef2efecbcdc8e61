/*
 * Binds DialogTaskJoinWx's title, code field, close image, barcode image and save and share texts
 * to views found by id in the source view. unbind nulls all six fields once; a second call throws
 * IllegalStateException.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogTaskJoinWx_ViewBinding implements Unbinder {
  private DialogTaskJoinWx target;

  @UiThread
  public DialogTaskJoinWx_ViewBinding(DialogTaskJoinWx target, View source) {
    this.target = target;

    // Every view here is required: a missing id or a wrong widget class stops binding with the
    // quoted field name, so the dialog's layout must contain all six.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", EditText.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.imgBarcode = Utils.findRequiredViewAsType(source, R.id.imgBarcode, "field 'imgBarcode'", ImageView.class);
    target.txtImgSave = Utils.findRequiredViewAsType(source, R.id.txtImgSave, "field 'txtImgSave'", TextView.class);
    target.txtImgShare = Utils.findRequiredViewAsType(source, R.id.txtImgShare, "field 'txtImgShare'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogTaskJoinWx target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.edtCode = null;
    target.imgClose = null;
    target.imgBarcode = null;
    target.txtImgSave = null;
    target.txtImgShare = null;
  }
}
