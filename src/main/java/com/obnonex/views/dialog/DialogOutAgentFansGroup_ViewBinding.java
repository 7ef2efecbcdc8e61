/*
 * Fills DialogOutAgentFansGroup's nine @BindView fields when ButterKnife.bind is called on the
 * dialog, looking each id up under the given root view. unbind nulls the same fields and can run
 * only once per instance.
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

import uk.co.senab.photoview.PhotoView;

public class DialogOutAgentFansGroup_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private DialogOutAgentFansGroup target;

  @UiThread
  public DialogOutAgentFansGroup_ViewBinding(DialogOutAgentFansGroup target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming its field if the id is missing or of the wrong
    // class, so the layout must contain all nine ids, including imgIcon, which initViews hides.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'txtInfo'", TextView.class);
    target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txtNickname, "field 'txtNickname'", TextView.class);
    target.txtQQ = Utils.findRequiredViewAsType(source, R.id.txtQQ, "field 'txtQQ'", TextView.class);
    // The view must be a PhotoView, matching the field type the dialog loads the wx code image
    // into.
    target.photoViewWeixin = Utils.findRequiredViewAsType(source, R.id.photoViewWeixin, "field 'photoViewWeixin'", PhotoView.class);
    target.txtCopyName = Utils.findRequiredViewAsType(source, R.id.txtCopyName, "field 'txtCopyName'", TextView.class);
    target.txtCopyQQ = Utils.findRequiredViewAsType(source, R.id.txtCopyQQ, "field 'txtCopyQQ'", TextView.class);
    target.txtSaveWeixin = Utils.findRequiredViewAsType(source, R.id.txtSaveWeixin, "field 'txtSaveWeixin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogOutAgentFansGroup target = this.target;
    // Nulling the field before clearing the views makes a repeated unbind throw
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, the dialog's click handlers and download callbacks must not read these fields.
    target.imgClose = null;
    target.imgIcon = null;
    target.txtInfo = null;
    target.txtNickname = null;
    target.txtQQ = null;
    target.photoViewWeixin = null;
    target.txtCopyName = null;
    target.txtCopyQQ = null;
    target.txtSaveWeixin = null;
  }
}
