/*
 * ButterKnife binding for FragmentOrganization. The constructor looks up six views in the inflated
 * layout and assigns them to the fragment's fields, and unbind sets those fields back to null.
 * FragmentOrganization keeps this binding as its Unbinder and calls unbind in onDestroyView.
 */
package com.obnonex.activity.mine.organization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentOrganization_ViewBinding implements Unbinder {
  private FragmentOrganization target;

  @UiThread
  public FragmentOrganization_ViewBinding(FragmentOrganization target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type fails with an exception
    // naming the field; frameContents is taken as a plain View.
    target.btnExit = Utils.findRequiredViewAsType(source, R.id.btnExit, "field 'btnExit'", Button.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.btnQrcode = Utils.findRequiredViewAsType(source, R.id.btnQrcode, "field 'btnQrcode'", Button.class);
    target.btnLogger = Utils.findRequiredViewAsType(source, R.id.btnLogger, "field 'btnLogger'", Button.class);
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOrganization target = this.target;
    // target is cleared on the first call, so any later unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnExit = null;
    target.imgIcon = null;
    target.txtName = null;
    target.btnQrcode = null;
    target.btnLogger = null;
    target.frameContents = null;
  }
}
