/*
 * Butter Knife binding for ActivityTeachGroupUser. It finds each required view in the source view
 * and stores it in the activity's field, then nulls those fields on unbind.
 */
package com.obnonex.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityTeachGroupUser_ViewBinding implements Unbinder {
  private ActivityTeachGroupUser target;

  @UiThread
  public ActivityTeachGroupUser_ViewBinding(ActivityTeachGroupUser target, View source) {
    this.target = target;

    // A typed required lookup throws if the id is missing or the view has a different class.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnQrcode = Utils.findRequiredViewAsType(source, R.id.btnQrcode, "field 'btnQrcode'", Button.class);
    // viewAgentPanel and frameGroup are plain View fields, so the untyped lookup is enough.
    target.viewAgentPanel = Utils.findRequiredView(source, R.id.viewAgentPanel, "field 'viewAgentPanel'");
    target.txtGongdouNum = Utils.findRequiredViewAsType(source, R.id.txtGongdouNum, "field 'txtGongdouNum'", TextView.class);
    target.txtGongdouLoger = Utils.findRequiredViewAsType(source, R.id.txtGongdouLoger, "field 'txtGongdouLoger'", TextView.class);
    target.frameGroup = Utils.findRequiredView(source, R.id.frameGroup, "field 'frameGroup'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTeachGroupUser target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared through the local copy.
    this.target = null;

    // The fields cleared here are the same seven that the constructor assigns.
    target.imgBack = null;
    target.txtTitle = null;
    target.btnQrcode = null;
    target.viewAgentPanel = null;
    target.txtGongdouNum = null;
    target.txtGongdouLoger = null;
    target.frameGroup = null;
  }
}
