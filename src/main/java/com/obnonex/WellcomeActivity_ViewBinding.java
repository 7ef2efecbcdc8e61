/*
 * Binds the three views of WellcomeActivity for ButterKnife. The constructor looks up each
 * required view by id in the source view and assigns it to the matching activity field, and
 * unbind() clears them.
 */
package com.obnonex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WellcomeActivity_ViewBinding implements Unbinder 
{
	private WellcomeActivity activity;
	
    @UiThread
    public WellcomeActivity_ViewBinding(WellcomeActivity activity, View source) 
    {
		this.activity = activity;

        activity.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
        activity.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
        activity.txtGo = Utils.findRequiredViewAsType(source, R.id.txtGo, "field 'txtGo'", TextView.class);
	}

    @CallSuper
    @Override
    public void unbind() 
    {
        WellcomeActivity activity = this.activity;
        // Because the activity reference is cleared below, a second call to unbind throws
        // IllegalStateException.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.imgIcon = null;
        activity.txtDesc = null;
        activity.txtGo = null;
	}
}
