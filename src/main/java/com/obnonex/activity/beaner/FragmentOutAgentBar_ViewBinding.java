/*
 * Binds the seven TextView fields of FragmentOutAgentBar to views in its inflated layout, then
 * clears them on unbind; an instance serves as the fragment's Unbinder.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentOutAgentBar_ViewBinding implements Unbinder {

  private FragmentOutAgentBar target;

  /**
   * Each lookup is required: a missing id or a view of another type throws, and the quoted field
   * name appears in the message.
   */
  @UiThread
  public FragmentOutAgentBar_ViewBinding(FragmentOutAgentBar target, View source) {
    this.target = target;

    target.txtActorAll =
        Utils.findRequiredViewAsType(source, R.id.txtActorAll, "field 'txtActorAll'", TextView.class);
    target.txtFocus =
        Utils.findRequiredViewAsType(source, R.id.txtFocus, "field 'txtFocus'", TextView.class);
    target.txtActivities =
        Utils.findRequiredViewAsType(source, R.id.txtActivities, "field 'txtActivities'", TextView.class);
    target.txtMingwen =
        Utils.findRequiredViewAsType(source, R.id.txtMingwen, "field 'txtMingwen'", TextView.class);
    target.txtChuzhuang =
        Utils.findRequiredViewAsType(source, R.id.txtChuzhuang, "field 'txtChuzhuang'", TextView.class);
    target.txtOpenPlatform =
        Utils.findRequiredViewAsType(source, R.id.txtOpenPlatform, "field 'txtOpenPlatform'", TextView.class);
    target.txtRefresh =
        Utils.findRequiredViewAsType(source, R.id.txtRefresh, "field 'txtRefresh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOutAgentBar target = this.target;
    // A second unbind throws because the first call cleared target; nulling the fields leaves the
    // fragment holding no stale views after its view is destroyed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtActorAll = null;
    target.txtFocus = null;
    target.txtActivities = null;
    target.txtMingwen = null;
    target.txtChuzhuang = null;
    target.txtOpenPlatform = null;
    target.txtRefresh = null;

  }
}
