/*
 * Binds ActivityHomeSkinByActor's back icon, its pager and the five tab slots (an icon, an
 * underline and a container for each index 0–4) from the inflated layout, and clears them again in
 * unbind(). Every lookup is required, so the layout must supply all seventeen ids, and the icons
 * and the pager are also checked for type. The activity treats slot n's icon, line and tab as one
 * tab, so the numbered ids must line up.
 */
package com.obnonex.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityHomeSkinByActor_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind(); the null check there turns a second call into an
     * IllegalStateException.
     */
    private ActivityHomeSkinByActor target;

    @UiThread
    public ActivityHomeSkinByActor_ViewBinding(ActivityHomeSkinByActor target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        // Typed lookup: the view with this id must really be a ViewPager, or binding fails.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.imgSupportIcon0 = Utils.findRequiredViewAsType(source, R.id.imgSupportIcon0, "field 'imgSupportIcon0'", ImageView.class);
        target.imgSupportIcon1 = Utils.findRequiredViewAsType(source, R.id.imgSupportIcon1, "field 'imgSupportIcon1'", ImageView.class);
        target.imgSupportIcon2 = Utils.findRequiredViewAsType(source, R.id.imgSupportIcon2, "field 'imgSupportIcon2'", ImageView.class);
        target.imgSupportIcon3 = Utils.findRequiredViewAsType(source, R.id.imgSupportIcon3, "field 'imgSupportIcon3'", ImageView.class);
        target.imgSupportIcon4 = Utils.findRequiredViewAsType(source, R.id.imgSupportIcon4, "field 'imgSupportIcon4'", ImageView.class);
        // Lines and tabs are only shown and hidden, so plain View is enough for them.
        target.viewLine0 = Utils.findRequiredView(source, R.id.viewLine0, "field 'viewLine0'");
        target.viewLine1 = Utils.findRequiredView(source, R.id.viewLine1, "field 'viewLine1'");
        target.viewLine2 = Utils.findRequiredView(source, R.id.viewLine2, "field 'viewLine2'");
        target.viewLine3 = Utils.findRequiredView(source, R.id.viewLine3, "field 'viewLine3'");
        target.viewLine4 = Utils.findRequiredView(source, R.id.viewLine4, "field 'viewLine4'");
        target.viewTab0 = Utils.findRequiredView(source, R.id.viewTab0, "field 'viewTab0'");
        target.viewTab1 = Utils.findRequiredView(source, R.id.viewTab1, "field 'viewTab1'");
        target.viewTab2 = Utils.findRequiredView(source, R.id.viewTab2, "field 'viewTab2'");
        target.viewTab3 = Utils.findRequiredView(source, R.id.viewTab3, "field 'viewTab3'");
        target.viewTab4 = Utils.findRequiredView(source, R.id.viewTab4, "field 'viewTab4'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is read and cleared before the views are nulled, so the binding can be
        // released only once.
        ActivityHomeSkinByActor target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.viewPager = null;
        target.imgSupportIcon0 = null;
        target.imgSupportIcon1 = null;
        target.imgSupportIcon2 = null;
        target.imgSupportIcon3 = null;
        target.imgSupportIcon4 = null;
        target.viewLine0 = null;
        target.viewLine1 = null;
        target.viewLine2 = null;
        target.viewLine3 = null;
        target.viewLine4 = null;
        target.viewTab0 = null;
        target.viewTab1 = null;
        target.viewTab2 = null;
        target.viewTab3 = null;
        target.viewTab4 = null;
    }
}
