/*
 * Butter Knife binding for ActivityPrivateMsgIm. The constructor finds each required view in the
 * source view by id and assigns it to the matching field on the activity. unbind nulls the same
 * eighteen fields and detaches the target.
 */
package com.obnonex.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityPrivateMsgIm_ViewBinding implements Unbinder {
  private ActivityPrivateMsgIm target;

  /**
   * Marked for the UI thread, because it reads and assigns views.
   */
  @UiThread
  public ActivityPrivateMsgIm_ViewBinding(ActivityPrivateMsgIm target, View source) {
    this.target = target;

    // Each typed lookup fails with an exception when the id is missing or the view has a different
    // class, so a layout without any of these ids cannot bind.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.imgMore, "field 'imgMore'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // viewRole and viewUserInfo are plain View fields, so they use the untyped lookup without a
    // class check.
    target.viewRole = Utils.findRequiredView(source, R.id.viewRole, "field 'viewRole'");
    target.txtIconRole = Utils.findRequiredViewAsType(source, R.id.txtIconRole, "field 'txtIconRole'", TextView.class);
    target.txtRole = Utils.findRequiredViewAsType(source, R.id.txtRole, "field 'txtRole'", TextView.class);
    // The list, input field and buttons are bound in the same pass, so all of them are set before
    // the activity uses any of them.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edtMessage, "field 'edtMessage'", EditText.class);
    target.btnMsg = Utils.findRequiredViewAsType(source, R.id.btnMsg, "field 'btnMsg'", Button.class);
    target.btnPreMsg = Utils.findRequiredViewAsType(source, R.id.btnPreMsg, "field 'btnPreMsg'", Button.class);
    target.btnShoperInfo = Utils.findRequiredViewAsType(source, R.id.btnShoperInfo, "field 'btnShoperInfo'", Button.class);
    target.btnAgentAuth = Utils.findRequiredViewAsType(source, R.id.btnAgentAuth, "field 'btnAgentAuth'", Button.class);
    target.viewUserInfo = Utils.findRequiredView(source, R.id.viewUserInfo, "field 'viewUserInfo'");
    target.imgUserIcon = Utils.findRequiredViewAsType(source, R.id.imgUserIcon, "field 'imgUserIcon'", ImageView.class);
    target.txtUserNickname = Utils.findRequiredViewAsType(source, R.id.txtUserNickname, "field 'txtUserNickname'", TextView.class);
    target.txtUserBirthday = Utils.findRequiredViewAsType(source, R.id.txtUserBirthday, "field 'txtUserBirthday'", TextView.class);
    target.txtUserGender = Utils.findRequiredViewAsType(source, R.id.txtUserGender, "field 'txtUserGender'", TextView.class);
    target.txtUserCity = Utils.findRequiredViewAsType(source, R.id.txtUserCity, "field 'txtUserCity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPrivateMsgIm target = this.target;
    // The binding can be released only once. Calling unbind again throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared through the local copy.
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity holds no views after
    // unbinding.
    target.imgBack = null;
    target.imgMore = null;
    target.txtTitle = null;
    target.viewRole = null;
    target.txtIconRole = null;
    target.txtRole = null;
    target.recyclerView = null;
    target.edtMessage = null;
    target.btnMsg = null;
    target.btnPreMsg = null;
    target.btnShoperInfo = null;
    target.btnAgentAuth = null;
    target.viewUserInfo = null;
    target.imgUserIcon = null;
    target.txtUserNickname = null;
    target.txtUserBirthday = null;
    target.txtUserGender = null;
    target.txtUserCity = null;
  }
}
