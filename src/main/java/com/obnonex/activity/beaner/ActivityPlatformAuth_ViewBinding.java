/*
 * Binds the nine views of `ActivityPlatformAuth` from the inflated `source` into the activity's
 * fields by id, and clears them again in `unbind`. A second `unbind` throws instead of doing
 * nothing.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityPlatformAuth_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and `unbind`.
     */
    private ActivityPlatformAuth target;

    @UiThread
    public ActivityPlatformAuth_ViewBinding(ActivityPlatformAuth target, View source) {
        this.target = target;

        // The lookup throws, naming the quoted field, if the id is absent from `source` or the
        // view is not of the given class, so every id listed here must exist in the layout.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.btnContact = Utils.findRequiredViewAsType(source, R.id.btnContact, "field 'btnContact'", Button.class);
        target.txtSelectPlatform = Utils.findRequiredViewAsType(source, R.id.txtSelectPlatform, "field 'txtSelectPlatform'", TextView.class);
        target.edtPlatformShare = Utils.findRequiredViewAsType(source, R.id.edtPlatformShare, "field 'edtPlatformShare'", EditText.class);
        target.txtShowCtl = Utils.findRequiredViewAsType(source, R.id.txtShowCtl, "field 'txtShowCtl'", TextView.class);
        target.txtDownload = Utils.findRequiredViewAsType(source, R.id.txtDownload, "field 'txtDownload'", TextView.class);
        target.txtOpenPlatform = Utils.findRequiredViewAsType(source, R.id.txtOpenPlatform, "field 'txtOpenPlatform'", TextView.class);
        target.txtCommit = Utils.findRequiredViewAsType(source, R.id.txtCommit, "field 'txtCommit'", TextView.class);
        target.txtVideoReadme = Utils.findRequiredViewAsType(source, R.id.txtVideoReadme, "field 'txtVideoReadme'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the activity reachable for the clearing below after the field is
        // nulled, and nulling it first makes any repeat call throw.
        ActivityPlatformAuth target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields drops the activity's references to the views; any later use of them
        // fails with a null reference.
        target.imgBack = null;
        target.btnContact = null;
        target.txtSelectPlatform = null;
        target.edtPlatformShare = null;
        target.txtShowCtl = null;
        target.txtDownload = null;
        target.txtOpenPlatform = null;
        target.txtCommit = null;
        target.txtVideoReadme = null;
    }
}
