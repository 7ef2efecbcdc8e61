/*
 * Connects ActivityReport's annotated view fields to the views in a given layout root and releases
 * them again. The constructor looks up each of the seven views by id and assigns it to the
 * matching field, and unbind sets them back to null.
 */
package com.obnonex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityReport_ViewBinding implements Unbinder {
    private ActivityReport target;

    @UiThread
    public ActivityReport_ViewBinding(ActivityReport target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.txtRestNum = Utils.findRequiredViewAsType(source, R.id.txtRestNum, "field 'txtRestNum'", TextView.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityReport target = this.target;
        // A second unbind call throws, because the first clears the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.txtTitle = null;
        target.txtRestNum = null;
        target.edtContent = null;
        target.edtPhone = null;
        target.btnCommit = null;
        target.recyclerView = null;
    }
}
