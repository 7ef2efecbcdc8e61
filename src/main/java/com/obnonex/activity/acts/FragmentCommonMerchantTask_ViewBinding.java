/*
 * Copies view references from an inflated layout into the fields of a FragmentCommonMerchantTask
 * and clears them on unbind. The constructor looks up the content frame, the panel, six action
 * text views and the ad panel by id in source. It throws an exception naming the field when a view
 * is missing or of the wrong type. unbind may run only once: it drops the held target and then
 * nulls each field it set.
 */
package com.obnonex.activity.acts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentCommonMerchantTask_ViewBinding implements Unbinder {
  private FragmentCommonMerchantTask target;

  @UiThread
  public FragmentCommonMerchantTask_ViewBinding(FragmentCommonMerchantTask target,
      View source) {
    // The fragment's fields are assigned directly, so they must stay at least package-visible.
    this.target = target;

    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
    target.viewPanel = Utils.findRequiredView(source, R.id.viewPanel, "field 'viewPanel'");
    target.txtActReadme = Utils.findRequiredViewAsType(source, R.id.txtActReadme, "field 'txtActReadme'", TextView.class);
    target.txtActDetail = Utils.findRequiredViewAsType(source, R.id.txtActDetail, "field 'txtActDetail'", TextView.class);
    target.txtActSign = Utils.findRequiredViewAsType(source, R.id.txtActSign, "field 'txtActSign'", TextView.class);
    target.txtActBaoming = Utils.findRequiredViewAsType(source, R.id.txtActBaoming, "field 'txtActBaoming'", TextView.class);
    target.txtActDouboList = Utils.findRequiredViewAsType(source, R.id.txtActDouboList, "field 'txtActDouboList'", TextView.class);
    target.txtActInvite = Utils.findRequiredViewAsType(source, R.id.txtActInvite, "field 'txtActInvite'", TextView.class);
    target.viewAdPanel = Utils.findRequiredView(source, R.id.viewAdPanel, "field 'viewAdPanel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCommonMerchantTask target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a second unbind throws at the check
    // above.
    this.target = null;

    target.frameContents = null;
    target.viewPanel = null;
    target.txtActReadme = null;
    target.txtActDetail = null;
    target.txtActSign = null;
    target.txtActBaoming = null;
    target.txtActDouboList = null;
    target.txtActInvite = null;
    target.viewAdPanel = null;
  }
}
