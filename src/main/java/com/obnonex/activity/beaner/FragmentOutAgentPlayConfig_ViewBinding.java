/*
 * Binds the fragment's six annotated view fields from the inflated layout by resource ID, and
 * unbind sets them back to null. The fragment's onDestroyView calls unbind through the Unbinder it
 * keeps.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentOutAgentPlayConfig_ViewBinding implements Unbinder {
  private FragmentOutAgentPlayConfig target;

  @UiThread
  public FragmentOutAgentPlayConfig_ViewBinding(FragmentOutAgentPlayConfig target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the ID is absent from the view tree or has a
    // different view type, so the layout must contain all six views.
    target.imgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'imgPoster'", ImageView.class);
    target.txtLabelUrl = Utils.findRequiredViewAsType(source, R.id.txtLabelUrl, "field 'txtLabelUrl'", TextView.class);
    target.switchStatus = Utils.findRequiredViewAsType(source, R.id.switchStatus, "field 'switchStatus'", Switch.class);
    target.txtCarStatus = Utils.findRequiredViewAsType(source, R.id.txtCarStatus, "field 'txtCarStatus'", TextView.class);
    target.txtCodesManager = Utils.findRequiredViewAsType(source, R.id.txtCodesManager, "field 'txtCodesManager'", TextView.class);
    target.txtGuardsManager = Utils.findRequiredViewAsType(source, R.id.txtGuardsManager, "field 'txtGuardsManager'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOutAgentPlayConfig target = this.target;
    // A second unbind throws, so each bind must be matched by exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPoster = null;
    target.txtLabelUrl = null;
    target.switchStatus = null;
    target.txtCarStatus = null;
    target.txtCodesManager = null;
    target.txtGuardsManager = null;
  }
}
