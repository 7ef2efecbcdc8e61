/*
 * Binds the views of an inflated layout to fields of ActivitySupportAgents by resource id, and
 * clears them again when unbind is called. The constructor fills every field at once, so each
 * listed id must exist in the source view. unbind then nulls the same fields and drops the target,
 * and it may be called just once per binding.
 */
package com.obnonex.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obnonex.R;
import com.obnonex.views.ScrollTextBanner;
import com.obnonex.views.TextViewStatus;

public class ActivitySupportAgents_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Null afterwards marks the binding as cleared, which the check in
   * unbind relies on.
   */
  private ActivitySupportAgents target;

  @UiThread
  public ActivitySupportAgents_ViewBinding(ActivitySupportAgents target, View source) {
    this.target = target;

    // Each lookup searches the source view tree by id. ButterKnife's helper throws when the id is
    // absent, and the AsType variant also checks that the found view has the given class, naming
    // the field in the message.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtToolAuth = Utils.findRequiredViewAsType(source, R.id.txtToolAuth, "field 'txtToolAuth'", TextView.class);
    target.txtToolShare = Utils.findRequiredViewAsType(source, R.id.txtToolShare, "field 'txtToolShare'", TextView.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // viewNumPanel and lottieAnimationView are looked up without a class check, so any view with
    // that id is accepted.
    target.viewNumPanel = Utils.findRequiredView(source, R.id.viewNumPanel, "field 'viewNumPanel'");
    target.txtNumHoor = Utils.findRequiredViewAsType(source, R.id.txtNumHoor, "field 'txtNumHoor'", TextViewStatus.class);
    target.txtNumFamily = Utils.findRequiredViewAsType(source, R.id.txtNumFamily, "field 'txtNumFamily'", TextView.class);
    target.txtNumGuardDays = Utils.findRequiredViewAsType(source, R.id.txtNumGuardDays, "field 'txtNumGuardDays'", TextView.class);
    target.imgActorIcon = Utils.findRequiredViewAsType(source, R.id.imgActorIcon, "field 'imgActorIcon'", ImageView.class);
    target.txtActorName = Utils.findRequiredViewAsType(source, R.id.txtActorName, "field 'txtActorName'", TextView.class);
    target.lottieAnimationView = Utils.findRequiredView(source, R.id.lottieAnimationView, "field 'lottieAnimationView'");
    target.scrollTextBanner = Utils.findRequiredViewAsType(source, R.id.scrollTextBanner, "field 'scrollTextBanner'", ScrollTextBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySupportAgents target = this.target;
    // A second unbind lands here, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be collected even while the activity object lives on.
    target.txtTitle = null;
    target.imgBack = null;
    target.txtToolAuth = null;
    target.txtToolShare = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.viewNumPanel = null;
    target.txtNumHoor = null;
    target.txtNumFamily = null;
    target.txtNumGuardDays = null;
    target.imgActorIcon = null;
    target.txtActorName = null;
    target.lottieAnimationView = null;
    target.scrollTextBanner = null;
  }
}
