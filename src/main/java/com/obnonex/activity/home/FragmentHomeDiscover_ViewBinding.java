/*
 * Binds the six ButterKnife fields of FragmentHomeDiscover to views in its root layout and clears
 * them on unbind, which may happen only once.
 */
package com.obnonex.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentHomeDiscover_ViewBinding implements Unbinder {
  private FragmentHomeDiscover target;

  @UiThread
  public FragmentHomeDiscover_ViewBinding(FragmentHomeDiscover target, View source) {
    this.target = target;

    // frameContents and viewDynamic are fetched as plain views with no class check. The image and
    // text fields that follow must match their given types, or the helper throws.
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
    target.viewDynamic = Utils.findRequiredView(source, R.id.viewDynamic, "field 'viewDynamic'");
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHomeDiscover target = this.target;
    // A repeated unbind fails here, since target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // FragmentHomeDiscover.onDestroyView triggers this, leaving all six fields null.
    target.frameContents = null;
    target.viewDynamic = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.txtDesc = null;
  }
}
