/*
 * Looks up four views of ActivityGiveManager under a source view and stores them in its fields,
 * then sets those fields back to null on unbind; Butter Knife uses this class when bind is called
 * on that activity.
 */
package com.obnonex.activity.mine.administrator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityGiveManager_ViewBinding implements Unbinder {

    private ActivityGiveManager target;

    @UiThread
    public ActivityGiveManager_ViewBinding(ActivityGiveManager target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is missing from source or the view
        // has the wrong class, so a layout change fails at bind time.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.btnGive = Utils.findRequiredViewAsType(source, R.id.btnGive, "field 'btnGive'", Button.class);
        target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityGiveManager target = this.target;
        // A second unbind call fails here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.imgBack = null;
        target.btnGive = null;
        target.frameContents = null;
    }
}
