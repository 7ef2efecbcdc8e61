/*
 * Connects ActivityOrganizationSearch's five view fields to the layout by id, using typed lookups
 * that fail at bind time when a view is missing or of the wrong type; unbind sets them back to
 * null.
 */
package com.obnonex.activity.mine.organization;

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

public class ActivityOrganizationSearch_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind clears it.
     */
    private ActivityOrganizationSearch target;

    @UiThread
    public ActivityOrganizationSearch_ViewBinding(ActivityOrganizationSearch target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", Button.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'txtEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityOrganizationSearch target = this.target;
        // A second unbind throws, since the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.btnSearch = null;
        target.edtContent = null;
        target.recyclerView = null;
        target.txtEmpty = null;
    }
}
