/*
 * Looks up fourteen views in an inflated layout by resource id and assigns them to the matching
 * package-visible fields of a FragmentClub, then clears those same fields on unbind. The
 * constructor must run after the layout is inflated and on the UI thread. Each binding can be
 * unbound only once, because a second call finds the target already cleared and throws.
 */
package com.obnonex.activity.kaihei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentClub_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as released.
   */
  private FragmentClub target;

  @UiThread
  public FragmentClub_ViewBinding(FragmentClub target, View source) {
    this.target = target;

    target.imgOrgIcon = Utils.findRequiredViewAsType(source, R.id.imgOrgIcon, "field 'imgOrgIcon'", ImageView.class);
    target.txtOrgName = Utils.findRequiredViewAsType(source, R.id.txtOrgName, "field 'txtOrgName'", TextView.class);
    target.btnGame = Utils.findRequiredViewAsType(source, R.id.btnGame, "field 'btnGame'", Button.class);
    target.btnBarcode = Utils.findRequiredViewAsType(source, R.id.btnBarcode, "field 'btnBarcode'", Button.class);
    target.btnRank = Utils.findRequiredViewAsType(source, R.id.btnRank, "field 'btnRank'", Button.class);
    target.btnSuperman = Utils.findRequiredViewAsType(source, R.id.btnSuperman, "field 'btnSuperman'", Button.class);
    target.btnChatHall = Utils.findRequiredViewAsType(source, R.id.btnChatHall, "field 'btnChatHall'", Button.class);
    target.btnOrg = Utils.findRequiredViewAsType(source, R.id.btnOrg, "field 'btnOrg'", Button.class);
    target.btnExit = Utils.findRequiredViewAsType(source, R.id.btnExit, "field 'btnExit'", Button.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", Button.class);
    // These three fields are bound as plain View, so any view type carrying these ids is accepted
    // without a cast.
    target.viewPanel = Utils.findRequiredView(source, R.id.viewPanel, "field 'viewPanel'");
    target.viewSearch = Utils.findRequiredView(source, R.id.viewSearch, "field 'viewSearch'");
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
    target.txtSupport = Utils.findRequiredViewAsType(source, R.id.txtSupport, "field 'txtSupport'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be nulled first, so a repeated unbind hits the exception above
    // instead of clearing the fields again.
    FragmentClub target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgOrgIcon = null;
    target.txtOrgName = null;
    target.btnGame = null;
    target.btnBarcode = null;
    target.btnRank = null;
    target.btnSuperman = null;
    target.btnChatHall = null;
    target.btnOrg = null;
    target.btnExit = null;
    target.btnSearch = null;
    target.viewPanel = null;
    target.viewSearch = null;
    target.frameContents = null;
    target.txtSupport = null;
  }
}
