/*
 * Connects an ActivityLivingWeb to the views of its inflated layout. The constructor looks up ten
 * views by id under the given root and stores them in the activity's fields. unbind later sets
 * those same fields back to null. Binding must happen before the fields are used, and each binding
 * can be unbound only once.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityLivingWeb_ViewBinding implements Unbinder {
  private ActivityLivingWeb target;

  @UiThread
  public ActivityLivingWeb_ViewBinding(ActivityLivingWeb target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.viewParent = Utils.findRequiredView(source, R.id.viewParent, "field 'viewParent'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.frameVideo = Utils.findRequiredView(source, R.id.frameVideo, "field 'frameVideo'");
    target.videoFullView = Utils.findRequiredViewAsType(source, R.id.videoFullView, "field 'videoFullView'", FrameLayout.class);
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btnMore, "field 'btnMore'", Button.class);
    target.btnShutdown = Utils.findRequiredViewAsType(source, R.id.btnShutdown, "field 'btnShutdown'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are nulled, so a
    // second unbind finds null and throws instead of running again.
    ActivityLivingWeb target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtTitle = null;
    target.progressBar = null;
    target.viewParent = null;
    target.webView = null;
    target.frameVideo = null;
    target.videoFullView = null;
    target.frameContents = null;
    target.btnMore = null;
    target.btnShutdown = null;
  }
}
