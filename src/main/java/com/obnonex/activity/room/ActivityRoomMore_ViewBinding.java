/*
 * Binds ActivityRoomMore's back icon, exit button, content container and the two header labels
 * from the given root, and nulls them again on unbind. The constructor must run before the
 * activity touches these fields. unbind can run only once, since it clears target first and throws
 * on a second call.
 */
package com.obnonex.activity.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityRoomMore_ViewBinding implements Unbinder {
    private ActivityRoomMore target;

    @UiThread
    public ActivityRoomMore_ViewBinding(ActivityRoomMore activityRoomMore, View view) {
        this.target = activityRoomMore;
        activityRoomMore.imgBack = Utils.findRequiredViewAsType(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
        activityRoomMore.btnExit = Utils.findRequiredViewAsType(view, R.id.btnExit, "field 'btnExit'", Button.class);
        // frameContents is bound as a plain View, so only its presence is checked, not its type.
        activityRoomMore.frameContents = Utils.findRequiredView(view, R.id.frameContents, "field 'frameContents'");
        activityRoomMore.txtMemberSize = Utils.findRequiredViewAsType(view, R.id.txtMemberSize, "field 'txtMemberSize'", TextView.class);
        activityRoomMore.txtRoomName = Utils.findRequiredViewAsType(view, R.id.txtRoomName, "field 'txtRoomName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityRoomMore activityRoomMore = this.target;
        if (activityRoomMore == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any later unbind fail fast instead of nulling
        // the fields twice.
        this.target = null;
        activityRoomMore.imgBack = null;
        activityRoomMore.btnExit = null;
        activityRoomMore.frameContents = null;
        activityRoomMore.txtMemberSize = null;
        activityRoomMore.txtRoomName = null;
    }
}
