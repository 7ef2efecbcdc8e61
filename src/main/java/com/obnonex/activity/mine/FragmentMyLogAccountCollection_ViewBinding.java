/*
 * ButterKnife binding for FragmentMyLogAccountCollection. Its constructor looks up the fourteen
 * tab, count, pager and tip views in the inflated layout and stores them in the fragment's fields.
 * unbind sets those fields back to null when the view is destroyed.
 */
package com.obnonex.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentMyLogAccountCollection_ViewBinding implements Unbinder {
    private FragmentMyLogAccountCollection target;

    @UiThread
    public FragmentMyLogAccountCollection_ViewBinding(FragmentMyLogAccountCollection target, View source) {
        this.target = target;

        target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
        target.txtNum1 = Utils.findRequiredViewAsType(source, R.id.txtNum1, "field 'txtNum1'", TextView.class);
        target.txtLabel1 = Utils.findRequiredViewAsType(source, R.id.txtLabel1, "field 'txtLabel1'", TextView.class);
        target.viewLine1 = Utils.findRequiredView(source, R.id.viewLine1, "field 'viewLine1'");
        target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
        target.txtNum2 = Utils.findRequiredViewAsType(source, R.id.txtNum2, "field 'txtNum2'", TextView.class);
        target.txtLabel2 = Utils.findRequiredViewAsType(source, R.id.txtLabel2, "field 'txtLabel2'", TextView.class);
        target.viewLine2 = Utils.findRequiredView(source, R.id.viewLine2, "field 'viewLine2'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.viewTips = Utils.findRequiredView(source, R.id.viewTips, "field 'viewTips'");
        target.txtTips0 = Utils.findRequiredViewAsType(source, R.id.txtTips0, "field 'txtTips0'", TextView.class);
        target.txtTips1 = Utils.findRequiredViewAsType(source, R.id.txtTips1, "field 'txtTips1'", TextView.class);
        target.txtTips2 = Utils.findRequiredViewAsType(source, R.id.txtTips2, "field 'txtTips2'", TextView.class);
        target.txtTips3 = Utils.findRequiredViewAsType(source, R.id.txtTips3, "field 'txtTips3'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentMyLogAccountCollection target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view1 = null;
        target.txtNum1 = null;
        target.txtLabel1 = null;
        target.viewLine1 = null;
        target.view2 = null;
        target.txtNum2 = null;
        target.txtLabel2 = null;
        target.viewLine2 = null;
        target.viewPager = null;
        target.viewTips = null;
        target.txtTips0 = null;
        target.txtTips1 = null;
        target.txtTips2 = null;
        target.txtTips3 = null;
    }
}
