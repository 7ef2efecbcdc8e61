/*
 * Binds the shop-order activity's view fields to views in an inflated layout and clears them
 * again. The constructor looks up each id in the source view and assigns the view to the matching
 * field of the target. The findRequired helpers throw when a view is missing, so every field is
 * non-null after construction. unbind nulls those same fields and forgets the target, and it may
 * be called only once.
 */
package com.obnonex.activity;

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

public class ActivityShopOrder_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the binding as already released.
     */
    private ActivityShopOrder target;

    /**
     * Must run on the UI thread, and must run before the activity's setPageClass touches these
     * fields.
     */
    @UiThread
    public ActivityShopOrder_ViewBinding(ActivityShopOrder target, View source) {
        this.target = target;

        // The description string goes into the exception message if the id is absent or the view
        // has the wrong type.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.imgGoods = Utils.findRequiredViewAsType(source, R.id.imgGoods, "field 'imgGoods'", ImageView.class);
        target.txtGoodsName = Utils.findRequiredViewAsType(source, R.id.txtGoodsName, "field 'txtGoodsName'", TextView.class);
        target.txtGoodsDesc = Utils.findRequiredViewAsType(source, R.id.txtGoodsDesc, "field 'txtGoodsDesc'", TextView.class);
        target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
        target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", EditText.class);
        target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edtAddress, "field 'edtAddress'", EditText.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
        target.txtLabel1 = Utils.findRequiredViewAsType(source, R.id.txtLabel1, "field 'txtLabel1'", TextView.class);
        target.txtLabel2 = Utils.findRequiredViewAsType(source, R.id.txtLabel2, "field 'txtLabel2'", TextView.class);
        target.txtLabel3 = Utils.findRequiredViewAsType(source, R.id.txtLabel3, "field 'txtLabel3'", TextView.class);
        target.txtLabel4 = Utils.findRequiredViewAsType(source, R.id.txtLabel4, "field 'txtLabel4'", TextView.class);
        // The four row containers are bound as plain views because the activity only reads and
        // sets their visibility.
        target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
        target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
        target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
        target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
        target.txtStar1 = Utils.findRequiredViewAsType(source, R.id.txtStar1, "field 'txtStar1'", TextView.class);
        target.txtStar2 = Utils.findRequiredViewAsType(source, R.id.txtStar2, "field 'txtStar2'", TextView.class);
        target.txtStar3 = Utils.findRequiredViewAsType(source, R.id.txtStar3, "field 'txtStar3'", TextView.class);
        target.txtStar4 = Utils.findRequiredViewAsType(source, R.id.txtStar4, "field 'txtStar4'", TextView.class);
        target.txtRestNum = Utils.findRequiredViewAsType(source, R.id.txtRestNum, "field 'txtRestNum'", TextView.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityShopOrder target = this.target;
        // A second unbind throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the view tree; any later use of
        // these fields in the activity throws NullPointerException.
        target.imgBack = null;
        target.imgGoods = null;
        target.txtGoodsName = null;
        target.txtGoodsDesc = null;
        target.edtName = null;
        target.edtPhone = null;
        target.edtCode = null;
        target.edtAddress = null;
        target.btnCommit = null;
        target.txtLabel1 = null;
        target.txtLabel2 = null;
        target.txtLabel3 = null;
        target.txtLabel4 = null;
        target.view1 = null;
        target.view2 = null;
        target.view3 = null;
        target.view4 = null;
        target.txtStar1 = null;
        target.txtStar2 = null;
        target.txtStar3 = null;
        target.txtStar4 = null;
        target.txtRestNum = null;
        target.edtContent = null;
    }
}
