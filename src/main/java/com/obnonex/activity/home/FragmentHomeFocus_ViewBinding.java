/*
 * Looks up FragmentHomeFocus's seven bound views by id in the inflated layout and stores them in
 * its fields; unbind sets them back to null. The three plain views use findRequiredView, and the
 * images and text are also type-checked; a missing id throws at bind time.
 */
package com.obnonex.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obnonex.R;
import butterknife.internal.Utils;

public class FragmentHomeFocus_ViewBinding implements Unbinder {
  private FragmentHomeFocus target;

  @UiThread
  public FragmentHomeFocus_ViewBinding(FragmentHomeFocus target, View source) {
    this.target = target;

    target.viewForStatusBar = Utils.findRequiredView(source, R.id.viewForStatusBar, "field 'viewForStatusBar'");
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
    FragmentHomeFocus target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewForStatusBar = null;
    target.frameContents = null;
    target.viewDynamic = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.txtDesc = null;
  }
}
