/*
 * ButterKnife binder for ActivityCommonMerchantTask: the constructor looks up imgBack, txtTitle,
 * btnExt and frameContents in the given source view and stores them on the activity; unbind
 * releases all four references.
 */
package com.obnonex.activity.acts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityCommonMerchantTask_ViewBinding implements Unbinder {
    private ActivityCommonMerchantTask target;

    @UiThread
    public ActivityCommonMerchantTask_ViewBinding(ActivityCommonMerchantTask target, View source) {
        this.target = target;

        // Each required lookup throws when the layout lacks the id or holds a view of another
        // class; the quoted field name in the message identifies which binding failed.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.btnExt = Utils.findRequiredView(source, R.id.btnExt, "field 'btnExt'");
        target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityCommonMerchantTask target = this.target;
        // Only the first unbind succeeds; target is nulled before the fields, so a repeated call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.txtTitle = null;
        target.btnExt = null;
        target.frameContents = null;
    }
}
