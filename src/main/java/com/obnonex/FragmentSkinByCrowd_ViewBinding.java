/*
 * Copies views from a fragment's inflated layout into the fields of a FragmentSkinByCrowd, so its
 * code can use them without looking them up. The constructor fills every field from the source
 * view, and unbind clears them again. The binding holds its target only between these two calls,
 * so unbind can succeed once per binding.
 */
package com.obnonex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentSkinByCrowd_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind; a null here is how a second unbind is
   * detected.
   */
  private FragmentSkinByCrowd target;

  @UiThread
  public FragmentSkinByCrowd_ViewBinding(FragmentSkinByCrowd target, View source) {
    this.target = target;

    // Every lookup is required: if the layout lacks one of these ids, ButterKnife's Utils throws
    // rather than leaving the field null. The string names the field in that error, and the AsType
    // variants also cast to the stated widget class.
    target.viewFrame = Utils.findRequiredView(source, R.id.viewFrame, "field 'viewFrame'");
    target.viewPreAd = Utils.findRequiredView(source, R.id.viewPreAd, "field 'viewPreAd'");
    target.imgWare = Utils.findRequiredViewAsType(source, R.id.imgWare, "field 'imgWare'", ImageView.class);
    target.txtWareName = Utils.findRequiredViewAsType(source, R.id.txtWareName, "field 'txtWareName'", TextView.class);
    target.viewHeads = Utils.findRequiredView(source, R.id.viewHeads, "field 'viewHeads'");
    target.imgHead0 = Utils.findRequiredViewAsType(source, R.id.imgHead0, "field 'imgHead0'", ImageView.class);
    target.imgHead1 = Utils.findRequiredViewAsType(source, R.id.imgHead1, "field 'imgHead1'", ImageView.class);
    target.imgHead2 = Utils.findRequiredViewAsType(source, R.id.imgHead2, "field 'imgHead2'", ImageView.class);
    target.imgHead3 = Utils.findRequiredViewAsType(source, R.id.imgHead3, "field 'imgHead3'", ImageView.class);
    target.imgHead4 = Utils.findRequiredViewAsType(source, R.id.imgHead4, "field 'imgHead4'", ImageView.class);
    target.txtCrowdCreate = Utils.findRequiredViewAsType(source, R.id.txtCrowdCreate, "field 'txtCrowdCreate'", TextView.class);
    target.txtCrowdInfo = Utils.findRequiredViewAsType(source, R.id.txtCrowdInfo, "field 'txtCrowdInfo'", TextView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSkinByCrowd target = this.target;
    // A repeated call fails fast instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the fragment's hold on these views; any later use of them in
    // FragmentSkinByCrowd sees null.
    target.viewFrame = null;
    target.viewPreAd = null;
    target.imgWare = null;
    target.txtWareName = null;
    target.viewHeads = null;
    target.imgHead0 = null;
    target.imgHead1 = null;
    target.imgHead2 = null;
    target.imgHead3 = null;
    target.imgHead4 = null;
    target.txtCrowdCreate = null;
    target.txtCrowdInfo = null;
    target.txtStatus = null;
  }
}
