/*
 * Butter Knife binding for ActivityPublishRewards: the constructor fills its five view fields from
 * source, and unbind sets them back to null.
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

public class ActivityPublishRewards_ViewBinding implements Unbinder {

    private ActivityPublishRewards target;

    @UiThread
    public ActivityPublishRewards_ViewBinding(ActivityPublishRewards target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class throws IllegalStateException naming the field.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.btnExt = Utils.findRequiredViewAsType(source, R.id.btnExt, "field 'btnExt'", Button.class);
        target.txtTitle =  Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        // includeView and frameContents are bound as plain View, so only their ids must exist; the
        // activity only toggles their visibility.
        target.includeView = Utils.findRequiredView(source, R.id.includeView, "field 'includeView'");
        target.frameContents = Utils.findRequiredView(source, R.id.frameContents,"field 'frameContents'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityPublishRewards target = this.target;
        // The target is nulled before the fields, so a second unbind throws here rather than
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.btnExt = null;
        target.txtTitle = null;
        target.includeView = null;
        target.frameContents = null;
    }
}
