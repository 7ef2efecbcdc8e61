/*
 * Fills the view fields of ActivityMyInnerAgent from a layout and clears them on unbind, following
 * the same pattern as the manager binding. The constructor looks up thirteen ids in source: the
 * back image, the readme view, four TextViews with four matching views, and three further views.
 * findRequiredView and findRequiredViewAsType stop with an error naming the field when an id is
 * missing or has the wrong type. unbind takes the stored target, nulls the reference so that a
 * repeat call throws, and then sets each of those thirteen fields back to null.
 */
package com.obnonex.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obnonex.R;
import butterknife.internal.Utils;

public class ActivityMyInnerAgent_ViewBinding implements Unbinder {
    private ActivityMyInnerAgent target;

    /**
     * The source view must contain all thirteen ids, or construction fails at the first one that
     * is missing.
     */
    @UiThread
    public ActivityMyInnerAgent_ViewBinding(ActivityMyInnerAgent target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.btnRoleReadme = Utils.findRequiredView(source, R.id.btnRoleReadme, "field 'btnRoleReadme'");
        target.txtNumMans = Utils.findRequiredViewAsType(source, R.id.txtNumMans, "field 'txtNumMans'", TextView.class);
        target.txtNumGongdou = Utils.findRequiredViewAsType(source, R.id.txtNumGongdou, "field 'txtNumGongdou'", TextView.class);
        target.txtNumDoubi = Utils.findRequiredViewAsType(source, R.id.txtNumDoubi, "field 'txtNumDoubi'", TextView.class);
        target.txtNumDoubao = Utils.findRequiredViewAsType(source, R.id.txtNumDoubao, "field 'txtNumDoubao'", TextView.class);
        target.viewNumMans = Utils.findRequiredView(source, R.id.viewNumMans, "field 'viewNumMans'");
        target.viewNumGongdou = Utils.findRequiredView(source, R.id.viewNumGongdou, "field 'viewNumGongdou'");
        target.viewNumDoubi = Utils.findRequiredView(source, R.id.viewNumDoubi, "field 'viewNumDoubi'");
        target.viewNumDoubao = Utils.findRequiredView(source, R.id.viewNumDoubao, "field 'viewNumDoubao'");
        target.viewAgentShop = Utils.findRequiredView(source, R.id.viewAgentShop, "field 'viewAgentShop'");
        target.viewManager = Utils.findRequiredView(source, R.id.viewManager, "field 'viewManager'");
        target.viewActs = Utils.findRequiredView(source, R.id.viewActs, "field 'viewActs'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityMyInnerAgent target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields is what makes a second call hit the exception above.
        this.target = null;

        target.imgBack = null;
        target.btnRoleReadme = null;
        target.txtNumMans = null;
        target.txtNumGongdou = null;
        target.txtNumDoubi = null;
        target.txtNumDoubao = null;
        target.viewNumMans = null;
        target.viewNumGongdou = null;
        target.viewNumDoubi = null;
        target.viewNumDoubao = null;
        target.viewAgentShop = null;
        target.viewManager = null;
        target.viewActs = null;
    }
}
