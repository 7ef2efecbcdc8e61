/*
 * Connects each view the activity uses to its matching field by id, and clears those fields again
 * on unbind. Utils.findRequiredViewAsType fails if a view is missing or has the wrong type, and
 * the quoted string names the field in that error.
 */
package com.obnonex.activity.mine.administrator.merchant;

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

/**
 * ButterKnife.bind in the activity creates this object, which holds the activity only until unbind
 * is called.
 */
public class ActivityMerchanWareForPublish_ViewBinding implements Unbinder {
    private ActivityMerchanWareForPublish target;

    /**
     * Runs on the UI thread and sets every field before onCreate reaches setPageClass, which
     * registers listeners on these views.
     */
    @UiThread
    public ActivityMerchanWareForPublish_ViewBinding(ActivityMerchanWareForPublish target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
        target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
        target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edtDesc, "field 'edtDesc'", EditText.class);
        target.edtURL = Utils.findRequiredViewAsType(source, R.id.edtURL, "field 'edtURL'", EditText.class);
        target.imageSelect = Utils.findRequiredViewAsType(source, R.id.imageSelect, "field 'imageSelect'", ImageView.class);
        target.edtCostMedium = Utils.findRequiredViewAsType(source, R.id.edtCostMedium, "field 'edtCostMedium'", EditText.class);
        target.txtUnitCostSelect = Utils.findRequiredViewAsType(source, R.id.txtUnitCostSelect, "field 'txtUnitCostSelect'", TextView.class);
        target.txtTriangleUnitCost = Utils.findRequiredViewAsType(source, R.id.txtTriangleUnitCost, "field 'txtTriangleUnitCost'", TextView.class);
        target.txtShopWareSelect = Utils.findRequiredViewAsType(source, R.id.txtShopWareSelect, "field 'txtShopWareSelect'", TextView.class);
        target.txtTriangleShopWare = Utils.findRequiredViewAsType(source, R.id.txtTriangleShopWare, "field 'txtTriangleShopWare'", TextView.class);
    }

    /**
     * Clears the target reference first and then each view field, so the activity no longer holds
     * its views; a second call throws IllegalStateException because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        ActivityMerchanWareForPublish target = this.target;
        if (null == target) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.btnCommit = null;
        target.edtName = null;
        target.edtDesc = null;
        target.edtURL = null;
        target.imageSelect = null;
        target.edtCostMedium = null;
        target.txtUnitCostSelect = null;
        target.txtTriangleUnitCost = null;
        target.txtShopWareSelect = null;
        target.txtTriangleShopWare = null;
    }
}
