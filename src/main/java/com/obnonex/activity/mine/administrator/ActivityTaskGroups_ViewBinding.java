/*
 * Assigns ActivityTaskGroups' five view fields from the layout by id when ButterKnife.bind(this)
 * runs, and clears them in unbind. includeView and frameContents are fetched as plain Views
 * without a type check. The others must match their declared classes, or the lookup throws.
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

public class ActivityTaskGroups_ViewBinding implements Unbinder {
    private ActivityTaskGroups target;

    @UiThread
    public ActivityTaskGroups_ViewBinding(ActivityTaskGroups target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.btnExt = Utils.findRequiredViewAsType(source, R.id.btnExt, "field 'btnExt'", Button.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);

        target.includeView = Utils.findRequiredView(source, R.id.includeView, "field 'includeView'");
        target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityTaskGroups target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.btnExt = null;
        target.txtTitle = null;

        target.includeView = null;
        target.frameContents = null;
    }
}
