/*
 * Looks up thirteen views by id inside a source view and stores them in the matching fields of an
 * ActivityMineEdit: one back image, six plain row views, a head image and five text views. unbind
 * then clears every one of those fields and drops the target.
 */
package com.obnonex.activity.mine.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityMineEdit_ViewBinding implements Unbinder {
  private ActivityMineEdit target;

  /**
   * Each lookup is a required one: if an id is missing or has the wrong view class, ButterKnife
   * throws an exception whose message names the field. Binding therefore stops at the first
   * failing field.
   */
  @UiThread
  public ActivityMineEdit_ViewBinding(ActivityMineEdit target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.viewHead = Utils.findRequiredView(source, R.id.viewHead, "field 'viewHead'");
    target.viewNickName = Utils.findRequiredView(source, R.id.viewNickName, "field 'viewNickName'");
    target.viewBirthday = Utils.findRequiredView(source, R.id.viewBirthday, "field 'viewBirthday'");
    target.viewGender = Utils.findRequiredView(source, R.id.viewGender, "field 'viewGender'");
    target.viewSignature = Utils.findRequiredView(source, R.id.viewSignature, "field 'viewSignature'");
    target.viewCity = Utils.findRequiredView(source, R.id.viewCity, "field 'viewCity'");
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.imgHead, "field 'imgHead'", ImageView.class);
    target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txtNickname, "field 'txtNickname'", TextView.class);
    target.txtBirthday = Utils.findRequiredViewAsType(source, R.id.txtBirthday, "field 'txtBirthday'", TextView.class);
    target.txtGender = Utils.findRequiredViewAsType(source, R.id.txtGender, "field 'txtGender'", TextView.class);
    target.txtSignature = Utils.findRequiredViewAsType(source, R.id.txtSignature, "field 'txtSignature'", TextView.class);
    target.txtCity = Utils.findRequiredViewAsType(source, R.id.txtCity, "field 'txtCity'", TextView.class);
  }

  /**
   * A second call finds target already null and throws IllegalStateException. The target reference
   * is cleared before the fields, so the bindings count as released even if a later step fails.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivityMineEdit target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.viewHead = null;
    target.viewNickName = null;
    target.viewBirthday = null;
    target.viewGender = null;
    target.viewSignature = null;
    target.viewCity = null;
    target.imgHead = null;
    target.txtNickname = null;
    target.txtBirthday = null;
    target.txtGender = null;
    target.txtSignature = null;
    target.txtCity = null;
  }
}
