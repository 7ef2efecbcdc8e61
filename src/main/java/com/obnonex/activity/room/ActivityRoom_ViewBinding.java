/*
 * Sets ActivityRoom's frameVideo and frameRoom from the root view passed by ButterKnife and clears
 * both on unbind, which throws if called after the target has already been cleared.
 */
package com.obnonex.activity.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityRoom_ViewBinding implements Unbinder {
    private ActivityRoom target;

    @UiThread
    public ActivityRoom_ViewBinding(ActivityRoom activityRoom, View view) {
        this.target = activityRoom;
        // A missing id throws with the quoted field text; no type check is done because both
        // fields are plain View.
        activityRoom.frameVideo = Utils.findRequiredView(view, R.id.frameVideo, "field 'frameVideo'");
        activityRoom.frameRoom = Utils.findRequiredView(view, R.id.frameRoom, "field 'frameRoom'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityRoom activityRoom = this.target;
        if (activityRoom == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        activityRoom.frameVideo = null;
        activityRoom.frameRoom = null;
    }
}
