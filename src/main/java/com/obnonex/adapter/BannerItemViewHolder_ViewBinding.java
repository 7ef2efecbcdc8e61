/*
 * Looks up and clears the bannerImage view of a BannerItemViewHolder for ButterKnife.
 */
package com.obnonex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class BannerItemViewHolder_ViewBinding implements Unbinder {

  private BannerItemViewHolder target;

  @UiThread
  public BannerItemViewHolder_ViewBinding(BannerItemViewHolder target, View source) {
    this.target = target;

    // Fails with an error naming the field if the layout has no bannerImage view or that view is
    // not an ImageView.
    target.bannerImage = Utils.findRequiredViewAsType(source, R.id.bannerImage, "field 'bannerImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerItemViewHolder target = this.target;
    // A second unbind throws, because the first unbind already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerImage = null;
  }
}
