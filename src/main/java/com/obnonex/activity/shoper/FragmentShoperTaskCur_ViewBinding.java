/*
 * Copies the views of a FragmentShoperTaskCur layout into that fragment's fields, and later clears
 * them. The constructor looks up each id under the given root view through ButterKnife's Utils and
 * assigns the result straight into the target. unbind() drops every one of those references and
 * its own hold on the target. A binding is meant to be built once per inflated view and unbound
 * once; a second unbind throws.
 */
package com.obnonex.activity.shoper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentShoperTaskCur_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are written; unbind() sets it to null so that a repeated unbind can
   * be detected.
   */
  private FragmentShoperTaskCur target;

  /**
   * Runs on the UI thread. Each lookup is required, so if the layout lacks any of these ids, or
   * holds a view of a different class under one, construction throws instead of leaving that field
   * null. The quoted text only names the field in that error message.
   */
  @UiThread
  public FragmentShoperTaskCur_ViewBinding(FragmentShoperTaskCur target, View source) {
    this.target = target;

    target.imgPic = Utils.findRequiredViewAsType(source, R.id.imgPic, "field 'imgPic'", ImageView.class);
    target.btnUpload = Utils.findRequiredViewAsType(source, R.id.btnUpload, "field 'btnUpload'", Button.class);
    target.btnChat = Utils.findRequiredViewAsType(source, R.id.btnChat, "field 'btnChat'", Button.class);
    target.btnTaskHolder = Utils.findRequiredViewAsType(source, R.id.btnTaskHolder, "field 'btnTaskHolder'", Button.class);
    target.txtDoNext = Utils.findRequiredViewAsType(source, R.id.txtDoNext, "field 'txtDoNext'", TextView.class);
    target.txtDoDeal = Utils.findRequiredViewAsType(source, R.id.txtDoDeal, "field 'txtDoDeal'", TextView.class);
    target.txtDoCancel = Utils.findRequiredViewAsType(source, R.id.txtDoCancel, "field 'txtDoCancel'", TextView.class);
    target.txtDoHolder = Utils.findRequiredViewAsType(source, R.id.txtDoHolder, "field 'txtDoHolder'", TextView.class);
    target.txtTaskId = Utils.findRequiredViewAsType(source, R.id.txtTaskId, "field 'txtTaskId'", TextView.class);
    target.txtTaskTime = Utils.findRequiredViewAsType(source, R.id.txtTaskTime, "field 'txtTaskTime'", TextView.class);
    target.imgTaskIcon = Utils.findRequiredViewAsType(source, R.id.imgTaskIcon, "field 'imgTaskIcon'", ImageView.class);
    target.txtTaskDesc1 = Utils.findRequiredViewAsType(source, R.id.txtTaskDesc1, "field 'txtTaskDesc1'", TextView.class);
    target.txtTaskDesc2 = Utils.findRequiredViewAsType(source, R.id.txtTaskDesc2, "field 'txtTaskDesc2'", TextView.class);
    target.txtLabel1 = Utils.findRequiredViewAsType(source, R.id.txtLabel1, "field 'txtLabel1'", TextView.class);
    target.txtLabel2 = Utils.findRequiredViewAsType(source, R.id.txtLabel2, "field 'txtLabel2'", TextView.class);
    target.txtLabel3 = Utils.findRequiredViewAsType(source, R.id.txtLabel3, "field 'txtLabel3'", TextView.class);
    target.txtLabel4 = Utils.findRequiredViewAsType(source, R.id.txtLabel4, "field 'txtLabel4'", TextView.class);
    target.txtLabel5 = Utils.findRequiredViewAsType(source, R.id.txtLabel5, "field 'txtLabel5'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txtCode, "field 'txtCode'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);
    target.txtRemark = Utils.findRequiredViewAsType(source, R.id.txtRemark, "field 'txtRemark'", TextView.class);
    // These five use the untyped lookup, so any view class is accepted under view1 to view5 and
    // the fields receive a plain View.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
    target.view5 = Utils.findRequiredView(source, R.id.view5, "field 'view5'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is cleared, so its view fields can still be
    // nulled below.
    FragmentShoperTaskCur target = this.target;
    // A second call finds the field already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the fragment's references to the view tree, while the fragment
    // object itself may live on.
    target.imgPic = null;
    target.btnUpload = null;
    target.btnChat = null;
    target.btnTaskHolder = null;
    target.txtDoNext = null;
    target.txtDoDeal = null;
    target.txtDoCancel = null;
    target.txtDoHolder = null;
    target.txtTaskId = null;
    target.txtTaskTime = null;
    target.imgTaskIcon = null;
    target.txtTaskDesc1 = null;
    target.txtTaskDesc2 = null;
    target.txtLabel1 = null;
    target.txtLabel2 = null;
    target.txtLabel3 = null;
    target.txtLabel4 = null;
    target.txtLabel5 = null;
    target.txtName = null;
    target.txtPhone = null;
    target.txtCode = null;
    target.txtAddress = null;
    target.txtRemark = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.view4 = null;
    target.view5 = null;
  }
}
