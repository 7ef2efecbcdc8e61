/*
 * Copies the twelve views of the review screen into fields of an ActivityDynamicReview, and clears
 * them again. The constructor finds each view by id under the given root and stores it in the
 * activity, keeping the activity as target. unbind nulls the same fields and the target, and must
 * be kept in step with the constructor.
 */
package com.obnonex.activity.near;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityDynamicReview_ViewBinding implements Unbinder {
    private ActivityDynamicReview target;

    /**
     * Runs on the UI thread. Every lookup is required, so a missing id or a mismatched widget
     * class throws with the field name, and the earlier fields stay assigned.
     */
    @UiThread
    public ActivityDynamicReview_ViewBinding(ActivityDynamicReview activityDynamicReview, View view) {
        this.target = activityDynamicReview;
        activityDynamicReview.imgBack = Utils.findRequiredViewAsType(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
        activityDynamicReview.txtTitle = Utils.findRequiredViewAsType(view, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        // The tab containers and underline views are looked up untyped, so any View subclass with
        // these ids is accepted.
        activityDynamicReview.viewTab1 = Utils.findRequiredView(view, R.id.viewTab1, "field 'viewTab1'");
        activityDynamicReview.viewTab2 = Utils.findRequiredView(view, R.id.viewTab2, "field 'viewTab2'");
        activityDynamicReview.viewTab3 = Utils.findRequiredView(view, R.id.viewTab3, "field 'viewTab3'");
        activityDynamicReview.txtTab1 = Utils.findRequiredViewAsType(view, R.id.txtTab1, "field 'txtTab1'", TextView.class);
        activityDynamicReview.txtTab2 = Utils.findRequiredViewAsType(view, R.id.txtTab2, "field 'txtTab2'", TextView.class);
        activityDynamicReview.txtTab3 = Utils.findRequiredViewAsType(view, R.id.txtTab3, "field 'txtTab3'", TextView.class);
        activityDynamicReview.viewLine1 = Utils.findRequiredView(view, R.id.viewLine1, "field 'viewLine1'");
        activityDynamicReview.viewLine2 = Utils.findRequiredView(view, R.id.viewLine2, "field 'viewLine2'");
        activityDynamicReview.viewLine3 = Utils.findRequiredView(view, R.id.viewLine3, "field 'viewLine3'");
        activityDynamicReview.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    /**
     * Throws on a second call because target is already null. Subclass overrides must call this
     * method.
     */
    @Override
    @CallSuper
    public void unbind() {
        ActivityDynamicReview activityDynamicReview = this.target;
        if (activityDynamicReview == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        activityDynamicReview.imgBack = null;
        activityDynamicReview.txtTitle = null;
        activityDynamicReview.viewTab1 = null;
        activityDynamicReview.viewTab2 = null;
        activityDynamicReview.viewTab3 = null;
        activityDynamicReview.txtTab1 = null;
        activityDynamicReview.txtTab2 = null;
        activityDynamicReview.txtTab3 = null;
        activityDynamicReview.viewLine1 = null;
        activityDynamicReview.viewLine2 = null;
        activityDynamicReview.viewLine3 = null;
        activityDynamicReview.viewPager = null;
    }
}
