/*
 * Binds the single `txtOper` text view of `FragmentGuard` by id and nulls it in `unbind`, which
 * throws if called twice.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentGuard_ViewBinding implements Unbinder {
    private FragmentGuard target;

    @UiThread
    public FragmentGuard_ViewBinding(FragmentGuard target, View source) {
        this.target = target;

        // Throws, naming the field, if the inflated view has no `txtOper` or it is not a
        // `TextView`.
        target.txtOper = Utils.findRequiredViewAsType(source, R.id.txtOper, "field 'txtOper'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing `target` before the field makes a second `unbind` fail fast.
        FragmentGuard target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.txtOper = null;
    }
}
