/*
 * Binds the views of a DialogKaiheiHelp layout into that dialog's fields and clears them again.
 * The constructor looks up each id in the source view hierarchy and assigns the play image, the
 * close label, the loading view and the video view. unbind nulls those fields, and it can run only
 * once.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogKaiheiHelp_ViewBinding implements Unbinder {
  private DialogKaiheiHelp target;

  @UiThread
  public DialogKaiheiHelp_ViewBinding(DialogKaiheiHelp target, View source) {
    this.target = target;

    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.imgPlay, "field 'imgPlay'", ImageView.class);
    target.txtClose = Utils.findRequiredViewAsType(source, R.id.txtClose, "field 'txtClose'", TextView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.videoView2 = Utils.findRequiredViewAsType(source, R.id.videoView2, "field 'videoView2'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogKaiheiHelp target = this.target;
    // Clearing this.target before the fields means a second unbind finds null and throws instead
    // of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPlay = null;
    target.txtClose = null;
    target.loadingView = null;
    target.videoView2 = null;
  }
}
