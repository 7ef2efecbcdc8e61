/*
 * Binds the views of an ActivityHomeRoleMaster screen through ButterKnife. The constructor looks
 * up each layout id under the given root view and stores the result in the matching field of the
 * target. unbind() drops every one of those references again. The constructor must run on the UI
 * thread after the layout is inflated, because every lookup is required. The private target field
 * doubles as the "still bound" flag, so a binding can be released only once.
 */
package com.obnonex.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityHomeRoleMaster_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind() sets this to null, which is how a second
     * unbind() call is detected.
     */
    private ActivityHomeRoleMaster target;

    @UiThread
    public ActivityHomeRoleMaster_ViewBinding(ActivityHomeRoleMaster target, View source) {
        this.target = target;

        // Each lookup is required: ButterKnife fails with an error that names the quoted field
        // when the id is absent from source, so the layout must contain all of these ids. The
        // view* entries are stored as plain View, so any widget type works for them.
        target.imgBack = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
        target.viewAdmin = Utils.findRequiredView(source, R.id.viewAdmin, "field 'viewAdmin'");
        target.viewReviewer = Utils.findRequiredView(source, R.id.viewReviewer, "field 'viewReviewer'");
        target.viewShoper = Utils.findRequiredView(source, R.id.viewShoper, "field 'viewShoper'");
        target.viewManagerOrg = Utils.findRequiredView(source, R.id.viewManagerOrg, "field 'viewManagerOrg'");
        target.viewManagerStar = Utils.findRequiredView(source, R.id.viewManagerStar, "field 'viewManagerStar'");
        target.viewManagerArmy = Utils.findRequiredView(source, R.id.viewManagerArmy, "field 'viewManagerArmy'");
        target.viewPlatformChecker = Utils.findRequiredView(source, R.id.viewPlatformChecker, "field 'viewPlatformChecker'");
        target.viewManagerInnerAgent = Utils.findRequiredView(source, R.id.viewManagerInnerAgent, "field 'viewManagerInnerAgent'");
        target.viewManagerNotice = Utils.findRequiredView(source, R.id.viewManagerNotice, "field 'viewManagerNotice'");
        target.viewManagerFans = Utils.findRequiredView(source, R.id.viewManagerFans, "field 'viewManagerFans'");
        target.viewManagerCash = Utils.findRequiredView(source, R.id.viewManagerCash, "field 'viewManagerCash'");
        // These use the typed lookup, which also casts to ImageView. A view with one of these ids
        // that is not an ImageView makes binding fail, rather than leaving a wrongly typed field.
        target.imgAdmin = Utils.findRequiredViewAsType(source, R.id.imgAdmin, "field 'imgAdmin'", ImageView.class);
        target.imgReviewer = Utils.findRequiredViewAsType(source, R.id.imgReviewer, "field 'imgReviewer'", ImageView.class);
        target.imgShoper = Utils.findRequiredViewAsType(source, R.id.imgShoper, "field 'imgShoper'", ImageView.class);
        target.imgManagerOrg = Utils.findRequiredViewAsType(source, R.id.imgManagerOrg, "field 'imgManagerOrg'", ImageView.class);
        target.imgManagerStar = Utils.findRequiredViewAsType(source, R.id.imgManagerStar, "field 'imgManagerStar'", ImageView.class);
        target.imgManagerArmy = Utils.findRequiredViewAsType(source, R.id.imgManagerArmy, "field 'imgManagerArmy'", ImageView.class);
        target.imgPlatformChecker = Utils.findRequiredViewAsType(source, R.id.imgPlatformChecker, "field 'imgPlatformChecker'", ImageView.class);
        target.imgManagerInnerAgent = Utils.findRequiredViewAsType(source, R.id.imgManagerInnerAgent, "field 'imgManagerInnerAgent'", ImageView.class);
        target.imgManagerNotice = Utils.findRequiredViewAsType(source, R.id.imgManagerNotice, "field 'imgManagerNotice'", ImageView.class);
        target.imgManagerFans = Utils.findRequiredViewAsType(source, R.id.imgManagerFans, "field 'imgManagerFans'", ImageView.class);
        target.imgManagerCash = Utils.findRequiredViewAsType(source, R.id.imgManagerCash, "field 'imgManagerCash'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and cleared before the views are nulled. A repeated call
        // then sees null and throws, instead of running twice.
        ActivityHomeRoleMaster target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the views be released with the activity's layout. Any later use
        // of them in the activity then fails at once with a NullPointerException.
        target.imgBack = null;
        target.viewAdmin = null;
        target.viewReviewer = null;
        target.viewShoper = null;
        target.viewManagerOrg = null;
        target.viewManagerStar = null;
        target.viewManagerArmy = null;
        target.viewPlatformChecker = null;
        target.viewManagerInnerAgent = null;
        target.viewManagerNotice = null;
        target.viewManagerFans = null;
        target.viewManagerCash = null;
        target.imgAdmin = null;
        target.imgReviewer = null;
        target.imgShoper = null;
        target.imgManagerOrg = null;
        target.imgManagerStar = null;
        target.imgManagerArmy = null;
        target.imgPlatformChecker = null;
        target.imgManagerInnerAgent = null;
        target.imgManagerNotice = null;
        target.imgManagerFans = null;
        target.imgManagerCash = null;
    }
}
