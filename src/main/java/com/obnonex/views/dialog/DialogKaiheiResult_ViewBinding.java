/*
 * Wires the eleven view fields of DialogKaiheiResult to the views in a source hierarchy and clears
 * them on unbind. The dialog's constructor, through ButterKnife.bind, relies on every field being
 * set before initViews touches them.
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
import com.obnonex.views.CountDownView;

public class DialogKaiheiResult_ViewBinding implements Unbinder {
  private DialogKaiheiResult target;

  @UiThread
  public DialogKaiheiResult_ViewBinding(DialogKaiheiResult target, View source) {
    this.target = target;

    // Typed lookups throw IllegalStateException naming the field when the id is absent from source
    // or the view is not of the requested class, so a layout missing any of these ids fails here
    // rather than at first use.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.txtClose = Utils.findRequiredViewAsType(source, R.id.txtClose, "field 'txtClose'", TextView.class);
    target.txtResult = Utils.findRequiredViewAsType(source, R.id.txtResult, "field 'txtResult'", TextView.class);
    target.txtScore = Utils.findRequiredViewAsType(source, R.id.txtScore, "field 'txtScore'", TextView.class);
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'txtInfo'", TextView.class);
    // These three are bound as plain View, so only the presence of the id is checked, not the
    // class of the view.
    target.viewShareFriend = Utils.findRequiredView(source, R.id.viewShareFriend, "field 'viewShareFriend'");
    target.viewGotoShop = Utils.findRequiredView(source, R.id.viewGotoShop, "field 'viewGotoShop'");
    target.txtShareFriend = Utils.findRequiredViewAsType(source, R.id.txtShareFriend, "field 'txtShareFriend'", TextView.class);
    target.txtGotoShop = Utils.findRequiredViewAsType(source, R.id.txtGotoShop, "field 'txtGotoShop'", TextView.class);
    target.viewPanel = Utils.findRequiredView(source, R.id.viewPanel, "field 'viewPanel'");
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.countDownView, "field 'countDownView'", CountDownView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogKaiheiResult target = this.target;
    // Nulling target before clearing the fields makes a repeated unbind throw rather than clear
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.txtClose = null;
    target.txtResult = null;
    target.txtScore = null;
    target.txtInfo = null;
    target.viewShareFriend = null;
    target.viewGotoShop = null;
    target.txtShareFriend = null;
    target.txtGotoShop = null;
    target.viewPanel = null;
    target.countDownView = null;
  }
}
