/*
 * Binds FragmentNetRedIncome's views: the constructor finds txtAdd and frameContents in the given
 * view and stores them in the fragment, and unbind clears them.
 */
package com.obnonex.activity.mine.netred;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentNetRedIncome_ViewBinding implements Unbinder {
    private FragmentNetRedIncome target;

    @UiThread
    public FragmentNetRedIncome_ViewBinding(FragmentNetRedIncome target, View source) {
        this.target = target;

        // Throws when the id is missing from the layout or the view is not a TextView.
        target.txtAdd = Utils.findRequiredViewAsType(source, R.id.txtAdd, "field 'txtAdd'", TextView.class);
        target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentNetRedIncome target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtAdd = null;
        target.frameContents = null;
    }
}
