/*
 * Binds FragmentBrokerActivities' txtTest field to the TextView with that id in the fragment's
 * view, throwing if it is missing; unbind clears the field and refuses a second call by checking
 * the held target.
 */
package com.obnonex.activity.mine.broker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentBrokerActivities_ViewBinding implements Unbinder {
    private FragmentBrokerActivities target;

    @UiThread
    public FragmentBrokerActivities_ViewBinding(FragmentBrokerActivities target, View source) {
        this.target = target;

        target.txtTest = Utils.findRequiredViewAsType(source, R.id.txtTest, "field 'txtTest'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentBrokerActivities target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTest = null;
    }
}
