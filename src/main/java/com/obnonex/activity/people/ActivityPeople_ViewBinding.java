/*
 * Attaches ActivityPeople's three views by looking up their ids in the source view and assigning
 * them to its fields. unbind later sets those fields back to null.
 */
package com.obnonex.activity.people;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityPeople_ViewBinding implements Unbinder {
    private ActivityPeople target;

    @UiThread
    public ActivityPeople_ViewBinding(ActivityPeople target, View source) {
        this.target = target;

        // The lookups are required and typed, so a missing id or a wrong view class fails here
        // instead of leaving a null field.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.frameFocusFans = Utils.findRequiredView(source, R.id.frameFocusFans, "field 'frameFocusFans'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityPeople target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.imgBack = null;
        target.frameFocusFans = null;
    }
}
