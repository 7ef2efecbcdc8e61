/*
 * Binds the eighteen fields of ActivityActorInvites to views in an inflated layout and clears them
 * again. The constructor stores the target and looks up each field by resource id. Unbind nulls
 * the same eighteen fields and the target, and a second unbind throws. The field lists in both
 * methods must stay in step with the BindView fields of the activity.
 */
package com.obnonex.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityActorInvites_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind.
     */
    private ActivityActorInvites target;

    /**
     * Must run on the UI thread, as the UiThread annotation marks, since it touches views.
     */
    @UiThread
    public ActivityActorInvites_ViewBinding(ActivityActorInvites activityActorInvites, View view) {
        this.target = activityActorInvites;
        // A missing id throws at bind time with the quoted field name in the message; typed
        // lookups also fail if the view is not of the field's class.
        activityActorInvites.imgBack = Utils.findRequiredViewAsType(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
        activityActorInvites.btnMine = Utils.findRequiredViewAsType(view, R.id.btnMine, "field 'btnMine'", Button.class);
        activityActorInvites.txtNumInvites = Utils.findRequiredViewAsType(view, R.id.txtNumInvites, "field 'txtNumInvites'", TextView.class);
        // viewMyInvites and txtReadme are declared as View, so only their presence is checked.
        activityActorInvites.viewMyInvites = Utils.findRequiredView(view, R.id.viewMyInvites, "field 'viewMyInvites'");
        activityActorInvites.txtReadme = Utils.findRequiredView(view, R.id.txtReadme, "field 'txtReadme'");
        activityActorInvites.imgInviteByWxChat = Utils.findRequiredViewAsType(view, R.id.imgInviteByWxChat, "field 'imgInviteByWxChat'", ImageView.class);
        activityActorInvites.imgInviteByWxFriend = Utils.findRequiredViewAsType(view, R.id.imgInviteByWxFriend, "field 'imgInviteByWxFriend'", ImageView.class);
        activityActorInvites.imgInviteMore = Utils.findRequiredViewAsType(view, R.id.imgInviteMore, "field 'imgInviteMore'", ImageView.class);
        // The ten text rows txt1 to txt10 are all required, so the layout must contain every one
        // even though txt9 and txt10 show only an indent.
        activityActorInvites.txt1 = Utils.findRequiredViewAsType(view, R.id.txt1, "field 'txt1'", TextView.class);
        activityActorInvites.txt2 = Utils.findRequiredViewAsType(view, R.id.txt2, "field 'txt2'", TextView.class);
        activityActorInvites.txt3 = Utils.findRequiredViewAsType(view, R.id.txt3, "field 'txt3'", TextView.class);
        activityActorInvites.txt4 = Utils.findRequiredViewAsType(view, R.id.txt4, "field 'txt4'", TextView.class);
        activityActorInvites.txt5 = Utils.findRequiredViewAsType(view, R.id.txt5, "field 'txt5'", TextView.class);
        activityActorInvites.txt6 = Utils.findRequiredViewAsType(view, R.id.txt6, "field 'txt6'", TextView.class);
        activityActorInvites.txt7 = Utils.findRequiredViewAsType(view, R.id.txt7, "field 'txt7'", TextView.class);
        activityActorInvites.txt8 = Utils.findRequiredViewAsType(view, R.id.txt8, "field 'txt8'", TextView.class);
        activityActorInvites.txt9 = Utils.findRequiredViewAsType(view, R.id.txt9, "field 'txt9'", TextView.class);
        activityActorInvites.txt10 = Utils.findRequiredViewAsType(view, R.id.txt10, "field 'txt10'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Works on a local copy so the check and the clearing use one reference.
        ActivityActorInvites activityActorInvites = this.target;
        if (activityActorInvites != null) {
            // Nulling target first puts a repeated call on the throwing path.
            this.target = null;
            activityActorInvites.imgBack = null;
            activityActorInvites.btnMine = null;
            activityActorInvites.txtNumInvites = null;
            activityActorInvites.viewMyInvites = null;
            activityActorInvites.txtReadme = null;
            activityActorInvites.imgInviteByWxChat = null;
            activityActorInvites.imgInviteByWxFriend = null;
            activityActorInvites.imgInviteMore = null;
            activityActorInvites.txt1 = null;
            activityActorInvites.txt2 = null;
            activityActorInvites.txt3 = null;
            activityActorInvites.txt4 = null;
            activityActorInvites.txt5 = null;
            activityActorInvites.txt6 = null;
            activityActorInvites.txt7 = null;
            activityActorInvites.txt8 = null;
            activityActorInvites.txt9 = null;
            activityActorInvites.txt10 = null;
            return;
        }
        // Only a second unbind of the same binding reaches this.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
