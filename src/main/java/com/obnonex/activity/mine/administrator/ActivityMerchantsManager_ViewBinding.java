/*
 * Butter Knife binding for ActivityMerchantsManager: the constructor fills its back image and five
 * button fields from views under source, and unbind sets them to null so the activity no longer
 * holds those views.
 */
package com.obnonex.activity.mine.administrator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityMerchantsManager_ViewBinding implements Unbinder {

    /**
     * Non-null only between construction and unbind.
     */
    private ActivityMerchantsManager target;

    @UiThread
    public ActivityMerchantsManager_ViewBinding(ActivityMerchantsManager target, View source) {
        this.target = target;

        // A missing id or a view of another class makes findRequiredViewAsType throw
        // IllegalStateException, with the field named in the message.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.btnMerchant = Utils.findRequiredViewAsType(source, R.id.btnMerchant, "field 'btnMerchant'", Button.class);
        target.btnMerchanTask = Utils.findRequiredViewAsType(source, R.id.btnMerchanTask, "field 'btnMerchanTask'", Button.class);
        target.btnMerchanTaskItem = Utils.findRequiredViewAsType(source, R.id.btnMerchanTaskItem, "field 'btnMerchanTaskItem'", Button.class);
        target.btnRewarder = Utils.findRequiredViewAsType(source, R.id.btnRewarder, "field 'btnRewarder'", Button.class);
        target.btnRobotor = Utils.findRequiredViewAsType(source, R.id.btnRobotor, "field 'btnRobotor'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityMerchantsManager target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated unbind hits the check above instead of clearing
        // the activity twice.
        this.target = null;

        target.imgBack = null;
        target.btnMerchant = null;
        target.btnMerchanTask = null;
        target.btnMerchanTaskItem = null;
        target.btnRewarder = null;
        target.btnRobotor = null;
    }
}
