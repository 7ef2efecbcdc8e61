/*
 * Fills ActivityNewsWeb's back and more images, title, web view, progress bar and status parent
 * from a source view, and nulls them on unbind. viewParent is looked up as a plain View because
 * ActivityNewsWeb casts it to ViewGroup itself in isNeedImmersion, which runs only after binding
 * since onCreate calls ButterKnife.bind first.
 */
package com.obnonex.activity.near;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityNewsWeb_ViewBinding implements Unbinder {
  private ActivityNewsWeb target;

  @UiThread
  public ActivityNewsWeb_ViewBinding(ActivityNewsWeb target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.imgMore, "field 'imgMore'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.viewParent = Utils.findRequiredView(source, R.id.viewParent, "field 'viewParent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNewsWeb target = this.target;
    // The first unbind sets target to null, so a second call throws rather than clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.imgMore = null;
    target.txtTitle = null;
    target.webView = null;
    target.progressBar = null;
    target.viewParent = null;
  }
}
