/*
 * Connects ActivityKaiheiLogerDetail's annotated fields to views in its layout, which
 * ButterKnife.bind(this) in that activity relies on. The constructor looks up each required id in
 * the source view and writes it into the matching target field. unbind reverses this, nulling the
 * same fields and dropping the target reference.
 */
package com.obnonex.activity.mine.logger;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityKaiheiLogerDetail_ViewBinding implements Unbinder {
    private ActivityKaiheiLogerDetail target;

    @UiThread
    public ActivityKaiheiLogerDetail_ViewBinding(ActivityKaiheiLogerDetail target, View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view of another type for the typed lookups,
        // makes ButterKnife throw. A layout change that removes one of these ids therefore breaks
        // the screen at bind time.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.imgMore = Utils.findRequiredViewAsType(source, R.id.imgMore, "field 'imgMore'", ImageView.class);
        target.txtId = Utils.findRequiredViewAsType(source, R.id.txtId, "field 'txtId'", TextView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextView.class);
        target.txtMediaum = Utils.findRequiredViewAsType(source, R.id.txtMediaum, "field 'txtMediaum'", TextView.class);
        target.txtResult = Utils.findRequiredViewAsType(source, R.id.txtResult, "field 'txtResult'", TextView.class);
        target.txtTimeBegin = Utils.findRequiredViewAsType(source, R.id.txtTimeBegin, "field 'txtTimeBegin'", TextView.class);
        target.txtTimeEnd = Utils.findRequiredViewAsType(source, R.id.txtTimeEnd, "field 'txtTimeEnd'", TextView.class);
        target.txtGameTime = Utils.findRequiredViewAsType(source, R.id.txtGameTime, "field 'txtGameTime'", TextView.class);
        target.txtGameDuration = Utils.findRequiredViewAsType(source, R.id.txtGameDuration, "field 'txtGameDuration'", TextView.class);
        target.txtGameInfo = Utils.findRequiredViewAsType(source, R.id.txtGameInfo, "field 'txtGameInfo'", TextView.class);
        target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
        target.imgPicture = Utils.findRequiredViewAsType(source, R.id.imgPicture, "field 'imgPicture'", ImageView.class);
        // These three are fetched without a type check because the activity declares them as plain
        // View.
        target.txtShare = Utils.findRequiredView(source, R.id.txtShare, "field 'txtShare'");
        target.txtAppeal = Utils.findRequiredView(source, R.id.txtAppeal, "field 'txtAppeal'");
        target.viewLineGap = Utils.findRequiredView(source, R.id.viewLineGap, "field 'viewLineGap'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityKaiheiLogerDetail target = this.target;
        // A second unbind call throws instead of silently succeeding, because the first call
        // already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so a field added to one list must
        // also be added to the other.
        target.imgBack = null;
        target.imgMore = null;
        target.txtId = null;
        target.txtStatus = null;
        target.txtMediaum = null;
        target.txtResult = null;
        target.txtTimeBegin = null;
        target.txtTimeEnd = null;
        target.txtGameTime = null;
        target.txtGameDuration = null;
        target.txtGameInfo = null;
        target.txtDesc = null;
        target.imgPicture = null;
        target.txtShare = null;
        target.txtAppeal = null;
        target.viewLineGap = null;
    }
}
