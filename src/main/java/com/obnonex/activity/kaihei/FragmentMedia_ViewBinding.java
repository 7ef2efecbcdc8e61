/*
 * Wires FragmentMedia's five annotated view fields to the views in its layout when constructed,
 * and nulls them when unbound. FragmentMedia creates it through ButterKnife.bind in onCreateView
 * and releases it in onDestroyView.
 */
package com.obnonex.activity.kaihei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

/**
 * Null after unbind(), which lets a second call be detected.
 */
public class FragmentMedia_ViewBinding implements Unbinder {
  private FragmentMedia target;

  /**
   * Runs on the UI thread. An id missing from view_media, or a view of the wrong class, throws
   * here. The loading view is kept as a plain View.
   */
  @UiThread
  public FragmentMedia_ViewBinding(FragmentMedia target, View source) {
    this.target = target;

    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", ImageView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.imgPlay, "field 'imgPlay'", ImageView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.videoView2 = Utils.findRequiredViewAsType(source, R.id.videoView2, "field 'videoView2'", VideoView.class);
    target.txtFullScreenEnter = Utils.findRequiredViewAsType(source, R.id.txtFullScreenEnter, "field 'txtFullScreenEnter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMedia target = this.target;
    // Throws on a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, FragmentMedia's views are null, so its handler callbacks must not run once the
    // view is destroyed.
    target.imgCover = null;
    target.imgPlay = null;
    target.loadingView = null;
    target.videoView2 = null;
    target.txtFullScreenEnter = null;
  }
}
