/*
 * Binds the back image, the WebView and the message text of `ActivityQueryPlatformUser` by id from
 * the inflated `source`, and nulls those fields in `unbind`, which may run only once.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityQueryPlatformUser_ViewBinding implements Unbinder {
    private ActivityQueryPlatformUser target;

    @UiThread
    public ActivityQueryPlatformUser_ViewBinding(ActivityQueryPlatformUser target, View source) {
        this.target = target;

        // Throws, naming the field, when an id is missing from the layout or the view has the
        // wrong type.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txtMsg, "field 'txtMsg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling the field before clearing makes a repeat `unbind` throw.
        ActivityQueryPlatformUser target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgBack = null;
        target.webView = null;
        target.txtMsg = null;
    }
}
