/*
 * Binds FragmentPlayer's five @BindView fields to views in the inflated layout, loadingView as a
 * plain View and the others by type, and sets them to null in unbind. Each lookup is required, so
 * a missing id fails as soon as onCreateView calls ButterKnife.bind.
 */
package com.obnonex.activity.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

import tv.danmaku.ijk.media.widget.media.IjkVideoView;

public class FragmentPlayer_ViewBinding implements Unbinder {
  private FragmentPlayer target;

  @UiThread
  public FragmentPlayer_ViewBinding(FragmentPlayer target, View source) {
    this.target = target;

    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.imgPlay, "field 'imgPlay'", ImageView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.coverView = Utils.findRequiredViewAsType(source, R.id.coverView, "field 'coverView'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", IjkVideoView.class);
    target.videoView2 = Utils.findRequiredViewAsType(source, R.id.videoView2, "field 'videoView2'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPlayer target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPlay = null;
    target.loadingView = null;
    target.coverView = null;
    target.videoView = null;
    target.videoView2 = null;
  }
}
