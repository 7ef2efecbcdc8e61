/*
 * Binds eleven views of the confirmation layout into DialogEnsureNetRed: the title, the confirm
 * button, the head image, and the text and copy-link views of the agent's details.
 * ButterKnife.bind(this) in that dialog's constructor reaches this class and passes the dialog
 * window's decor view as source, so the layout must already be set. unbind nulls all eleven fields
 * and may run only once.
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

public class DialogEnsureNetRed_ViewBinding implements Unbinder {
  private DialogEnsureNetRed target;

  @UiThread
  public DialogEnsureNetRed_ViewBinding(DialogEnsureNetRed target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or its view has another
    // type. The targets are package fields, so making them private would break these assignments.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.imgActorHead = Utils.findRequiredViewAsType(source, R.id.imgActorHead, "field 'imgActorHead'", ImageView.class);
    target.txtActorId = Utils.findRequiredViewAsType(source, R.id.txtActorId, "field 'txtActorId'", TextView.class);
    target.txtActorName = Utils.findRequiredViewAsType(source, R.id.txtActorName, "field 'txtActorName'", TextView.class);
    target.txtActorQQ = Utils.findRequiredViewAsType(source, R.id.txtActorQQ, "field 'txtActorQQ'", TextView.class);
    target.txtActorWeixin = Utils.findRequiredViewAsType(source, R.id.txtActorWeixin, "field 'txtActorWeixin'", TextView.class);
    target.txtActorReadme = Utils.findRequiredViewAsType(source, R.id.txtActorReadme, "field 'txtActorReadme'", TextView.class);
    target.txtActorCopyId = Utils.findRequiredViewAsType(source, R.id.txtActorCopyId, "field 'txtActorCopyId'", TextView.class);
    target.txtActorCopyQQ = Utils.findRequiredViewAsType(source, R.id.txtActorCopyQQ, "field 'txtActorCopyQQ'", TextView.class);
    target.txtActorCopyWexin = Utils.findRequiredViewAsType(source, R.id.txtActorCopyWexin, "field 'txtActorCopyWexin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogEnsureNetRed target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.txtTitle = null;
    target.btnOk = null;
    target.imgActorHead = null;
    target.txtActorId = null;
    target.txtActorName = null;
    target.txtActorQQ = null;
    target.txtActorWeixin = null;
    target.txtActorReadme = null;
    target.txtActorCopyId = null;
    target.txtActorCopyQQ = null;
    target.txtActorCopyWexin = null;
  }
}
