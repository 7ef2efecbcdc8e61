/*
 * Assigns ActivityImRoom's frameVideo and frameRoom from the given root view and clears them again
 * on unbind; a second unbind throws because target is already null.
 */
package com.obnonex.activity.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityImRoom_ViewBinding implements Unbinder {
    private ActivityImRoom target;

    @UiThread
    public ActivityImRoom_ViewBinding(ActivityImRoom activityImRoom, View view) {
        this.target = activityImRoom;
        // Both containers are looked up as plain View, so no type check is made; a missing id
        // still throws with the quoted field text.
        activityImRoom.frameVideo = Utils.findRequiredView(view, R.id.frameVideo, "field 'frameVideo'");
        activityImRoom.frameRoom = Utils.findRequiredView(view, R.id.frameRoom, "field 'frameRoom'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityImRoom activityImRoom = this.target;
        if (activityImRoom == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        activityImRoom.frameVideo = null;
        activityImRoom.frameRoom = null;
    }
}
