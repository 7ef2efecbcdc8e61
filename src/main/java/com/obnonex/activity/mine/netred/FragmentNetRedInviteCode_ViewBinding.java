/*
 * Binds FragmentNetRedInviteCode's six views from the inflated layout into its fields in the
 * constructor, keeping the fragment as target; unbind nulls the same six fields and drops the
 * target.
 */
package com.obnonex.activity.mine.netred;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentNetRedInviteCode_ViewBinding implements Unbinder {
    private FragmentNetRedInviteCode target;

    @UiThread
    public FragmentNetRedInviteCode_ViewBinding(FragmentNetRedInviteCode target, View source) {
        this.target = target;

        // Each lookup throws when its id is absent or the view has the wrong type, so the layout
        // must hold all six ids with matching view classes.
        target.txtAdd = Utils.findRequiredViewAsType(source, R.id.txtAdd, "field 'txtAdd'", TextView.class);
        target.txtCode = Utils.findRequiredViewAsType(source, R.id.txtCode, "field 'txtCode'", TextView.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
        target.txtCopyCode = Utils.findRequiredViewAsType(source, R.id.txtCopyCode, "field 'txtCopyCode'", TextView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextView.class);
        target.btnDisable = Utils.findRequiredViewAsType(source, R.id.btnDisable, "field 'btnDisable'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentNetRedInviteCode target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any later unbind call fails with IllegalStateException
        // instead of running again.
        this.target = null;

        target.txtAdd = null;
        target.txtCode = null;
        target.txtTime = null;
        target.txtCopyCode = null;
        target.txtStatus = null;
        target.btnDisable = null;
    }
}
