/*
 * Connects ActivityOrganizationManager's view fields to the inflated layout and later clears them.
 * The constructor looks up each view by id in source and stores it on the target. It uses the
 * typed lookup where the field is a TextView, ImageView, Button or ViewPager. ButterKnife's
 * required lookups throw when an id is missing from the layout. unbind sets every field and the
 * stored target back to null, and a second call throws because target is already cleared.
 */
package com.obnonex.activity.mine.organization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityOrganizationManager_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null marks the bindings as cleared.
     */
    private ActivityOrganizationManager target;

    @UiThread
    public ActivityOrganizationManager_ViewBinding(ActivityOrganizationManager target, View source) {
        this.target = target;

        // These lookups must stay in step with the @BindView fields and the layout; a missing view
        // fails here at bind time, not later at first use.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.btnExt = Utils.findRequiredViewAsType(source, R.id.btnExt, "field 'btnExt'", Button.class);
        // Fields declared as plain View use the untyped lookup, since they need no cast.
        target.viewTab1 = Utils.findRequiredView(source, R.id.viewTab1, "field 'viewTab1'");
        target.viewTab2 = Utils.findRequiredView(source, R.id.viewTab2, "field 'viewTab2'");
        target.viewTab3 = Utils.findRequiredView(source, R.id.viewTab3, "field 'viewTab3'");
        target.viewTab4 = Utils.findRequiredView(source, R.id.viewTab4, "field 'viewTab4'");
        target.viewTab5 = Utils.findRequiredView(source, R.id.viewTab5, "field 'viewTab5'");
        target.viewTab6 = Utils.findRequiredView(source, R.id.viewTab6, "field 'viewTab6'");
        target.txtTab1 = Utils.findRequiredViewAsType(source, R.id.txtTab1, "field 'txtTab1'", TextView.class);
        target.txtTab2 = Utils.findRequiredViewAsType(source, R.id.txtTab2, "field 'txtTab2'", TextView.class);
        target.txtTab3 = Utils.findRequiredViewAsType(source, R.id.txtTab3, "field 'txtTab3'", TextView.class);
        target.txtTab4 = Utils.findRequiredViewAsType(source, R.id.txtTab4, "field 'txtTab4'", TextView.class);
        target.txtTab5 = Utils.findRequiredViewAsType(source, R.id.txtTab5, "field 'txtTab5'", TextView.class);
        target.txtTab6 = Utils.findRequiredViewAsType(source, R.id.txtTab6, "field 'txtTab6'", TextView.class);
        target.viewLine1 = Utils.findRequiredView(source, R.id.viewLine1, "field 'viewLine1'");
        target.viewLine2 = Utils.findRequiredView(source, R.id.viewLine2, "field 'viewLine2'");
        target.viewLine3 = Utils.findRequiredView(source, R.id.viewLine3, "field 'viewLine3'");
        target.viewLine4 = Utils.findRequiredView(source, R.id.viewLine4, "field 'viewLine4'");
        target.viewLine5 = Utils.findRequiredView(source, R.id.viewLine5, "field 'viewLine5'");
        target.viewLine6 = Utils.findRequiredView(source, R.id.viewLine6, "field 'viewLine6'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityOrganizationManager target = this.target;
        // Guards against a double unbind: the first call nulls target, so any later call fails at
        // once with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the view tree; any code that
        // touches these fields after unbind sees null.
        target.txtTitle = null;
        target.imgBack = null;
        target.btnExt = null;
        target.viewTab1 = null;
        target.viewTab2 = null;
        target.viewTab3 = null;
        target.viewTab4 = null;
        target.viewTab5 = null;
        target.viewTab6 = null;
        target.txtTab1 = null;
        target.txtTab2 = null;
        target.txtTab3 = null;
        target.txtTab4 = null;
        target.txtTab5 = null;
        target.txtTab6 = null;
        target.viewLine1 = null;
        target.viewLine2 = null;
        target.viewLine3 = null;
        target.viewLine4 = null;
        target.viewLine5 = null;
        target.viewLine6 = null;
        target.viewPager = null;
    }
}
