/*
 * Connects FragmentHome's annotated view fields to views in an inflated layout, and clears them
 * again. The constructor looks up each id under the source view and assigns it to the matching
 * target field; the typed lookups cast to RecyclerView, ImageView or TextView. unbind sets the
 * same thirteen fields to null and drops the target, so each binding can be released only once.
 */
package com.obnonex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentHome_ViewBinding implements Unbinder {
    private FragmentHome target;

    @UiThread
    public FragmentHome_ViewBinding(FragmentHome target, View source) {
        this.target = target;

        target.viewForStatusBar = Utils.findRequiredView(source, R.id.viewForStatusBar, "field 'viewForStatusBar'");
        target.frameCrowd = Utils.findRequiredView(source, R.id.frameCrowd, "field 'frameCrowd'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.viewFrameSupportActor = Utils.findRequiredView(source, R.id.viewFrameSupportActor, "field 'viewFrameSupportActor'");
        target.imgActorIcon = Utils.findRequiredViewAsType(source, R.id.imgActorIcon, "field 'imgActorIcon'", ImageView.class);
        target.txtActorTitle = Utils.findRequiredViewAsType(source, R.id.txtActorTitle, "field 'txtActorTitle'", TextView.class);
        target.txtActorDesc = Utils.findRequiredViewAsType(source, R.id.txtActorDesc, "field 'txtActorDesc'", TextView.class);
        target.viewFrameSupportAdvise = Utils.findRequiredView(source, R.id.viewFrameSupportAdvise, "field 'viewFrameSupportAdvise'");
        target.imgSupportIcon1 = Utils.findRequiredViewAsType(source, R.id.imgSupportIcon1, "field 'imgSupportIcon1'", ImageView.class);
        target.imgSupportIcon2 = Utils.findRequiredViewAsType(source, R.id.imgSupportIcon2, "field 'imgSupportIcon2'", ImageView.class);
        target.imgSupportIcon3 = Utils.findRequiredViewAsType(source, R.id.imgSupportIcon3, "field 'imgSupportIcon3'", ImageView.class);
        target.imgSupportIcon4 = Utils.findRequiredViewAsType(source, R.id.imgSupportIcon4, "field 'imgSupportIcon4'", ImageView.class);
        target.imgSupportIcon5 = Utils.findRequiredViewAsType(source, R.id.imgSupportIcon5, "field 'imgSupportIcon5'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentHome target = this.target;
        // A second call throws, because the first one cleared target; FragmentHome calls this once
        // in onDestroyView, after binding in onCreateView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these keeps the fragment from holding views after its view hierarchy is
        // destroyed, and it is why later code must not touch them.
        target.viewForStatusBar = null;
        target.frameCrowd = null;
        target.recyclerView = null;
        target.viewFrameSupportActor = null;
        target.imgActorIcon = null;
        target.txtActorTitle = null;
        target.txtActorDesc = null;
        target.viewFrameSupportAdvise = null;
        target.imgSupportIcon1 = null;
        target.imgSupportIcon2 = null;
        target.imgSupportIcon3 = null;
        target.imgSupportIcon4 = null;
        target.imgSupportIcon5 = null;
    }
}
