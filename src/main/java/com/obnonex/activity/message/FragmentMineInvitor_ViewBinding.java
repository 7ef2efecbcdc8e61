/*
 * ButterKnife binding for FragmentMineInvitor, created by ButterKnife.bind in onCreateView and
 * released through unbind in onDestroyView. The constructor looks up each of the 17 annotated
 * views by id in the inflated layout, casting the typed ones to ImageView, TextView or Button.
 * unbind sets the same 17 fields, and its own target reference, to null.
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

public class FragmentMineInvitor_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; a null target marks the binding as already cleared.
   */
  private FragmentMineInvitor target;

  @UiThread
  public FragmentMineInvitor_ViewBinding(FragmentMineInvitor target, View source) {
    this.target = target;

    // The quoted field name is used by ButterKnife in the error raised when a required id is
    // missing from the layout; plain View fields use findRequiredView, typed fields
    // findRequiredViewAsType with the expected class.
    target.viewNo = Utils.findRequiredView(source, R.id.viewNo, "field 'viewNo'");
    target.viewYes = Utils.findRequiredView(source, R.id.viewYes, "field 'viewYes'");
    target.imgTeacher = Utils.findRequiredViewAsType(source, R.id.imgTeacher, "field 'imgTeacher'", ImageView.class);
    target.txtId = Utils.findRequiredViewAsType(source, R.id.txtId, "field 'txtId'", TextView.class);
    target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txtNickname, "field 'txtNickname'", TextView.class);
    target.txtCity = Utils.findRequiredViewAsType(source, R.id.txtCity, "field 'txtCity'", TextView.class);
    target.txtArea = Utils.findRequiredViewAsType(source, R.id.txtArea, "field 'txtArea'", TextView.class);
    target.btnChat = Utils.findRequiredViewAsType(source, R.id.btnChat, "field 'btnChat'", Button.class);
    target.viewExtInfo = Utils.findRequiredView(source, R.id.viewExtInfo, "field 'viewExtInfo'");
    target.viewBgGenderAge = Utils.findRequiredView(source, R.id.viewBgGenderAge, "field 'viewBgGenderAge'");
    target.txtGender = Utils.findRequiredViewAsType(source, R.id.txtGender, "field 'txtGender'", TextView.class);
    target.txtAge = Utils.findRequiredViewAsType(source, R.id.txtAge, "field 'txtAge'", TextView.class);
    target.txtIdentify = Utils.findRequiredViewAsType(source, R.id.txtIdentify, "field 'txtIdentify'", TextView.class);
    target.viewRole = Utils.findRequiredView(source, R.id.viewRole, "field 'viewRole'");
    target.txtIconRole = Utils.findRequiredViewAsType(source, R.id.txtIconRole, "field 'txtIconRole'", TextView.class);
    target.txtRole = Utils.findRequiredViewAsType(source, R.id.txtRole, "field 'txtRole'", TextView.class);
    target.txtFindUserBySelf = Utils.findRequiredViewAsType(source, R.id.txtFindUserBySelf, "field 'txtFindUserBySelf'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMineInvitor target = this.target;
    // A second unbind throws instead of doing nothing, so onDestroyView must not release the same
    // binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewNo = null;
    target.viewYes = null;
    target.imgTeacher = null;
    target.txtId = null;
    target.txtNickname = null;
    target.txtCity = null;
    target.txtArea = null;
    target.btnChat = null;
    target.viewExtInfo = null;
    target.viewBgGenderAge = null;
    target.txtGender = null;
    target.txtAge = null;
    target.txtIdentify = null;
    target.viewRole = null;
    target.txtIconRole = null;
    target.txtRole = null;
    target.txtFindUserBySelf = null;
  }
}
