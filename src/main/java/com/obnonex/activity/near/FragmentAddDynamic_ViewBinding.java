/*
 * Binds the four fragment view fields from the inflated layout, with each lookup required to exist
 * and to match its type. unbind clears those fields and rejects a second call.
 */
package com.obnonex.activity.near;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

/**
 * FragmentAddDynamic绑定
 *
 */
public class FragmentAddDynamic_ViewBinding implements Unbinder {
    private FragmentAddDynamic target;

    @UiThread
    public FragmentAddDynamic_ViewBinding(FragmentAddDynamic target, View source) {
        this.target = target;

        // A missing view or a wrong view type throws, and the quoted field name appears in that
        // error message.
        target.txtRestNum = Utils.findRequiredViewAsType(source, R.id.txtRestNum, "field 'txtRestNum'", TextView.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);

        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentAddDynamic target = this.target;
        // Clearing target first makes a second unbind throw instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtRestNum = null;
        target.edtContent = null;
        target.recyclerView = null;

        target.btnCommit = null;
    }


}
