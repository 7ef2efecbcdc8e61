/*
 * Binds the five view fields of ActivityGameRace from the given root view and clears them again on
 * unbind.
 */
package com.obnonex.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityGameRace_ViewBinding implements Unbinder {
	private ActivityGameRace target;

	@UiThread
	public ActivityGameRace_ViewBinding(ActivityGameRace target, View source) {
		this.target = target;

		// A required lookup fails at once if the id is missing from the layout, and the field name
		// is put in the error message.
		target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
		target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
		target.viewRaceCity = Utils.findRequiredView(source, R.id.viewRaceCity, "field 'viewRaceCity'");
		target.viewRaceTeam = Utils.findRequiredView(source, R.id.viewRaceTeam, "field 'viewRaceTeam'");
		target.viewRaceActor = Utils.findRequiredView(source, R.id.viewRaceActor, "field 'viewRaceActor'");
	}

	@Override
	@CallSuper
	public void unbind() {
		ActivityGameRace target = this.target;
		// A second unbind throws, because the first call already cleared target. Nulling the
		// fields lets go of the activity's views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imgBack = null;
		target.frameContents = null;
		target.viewRaceCity = null;
		target.viewRaceTeam = null;
		target.viewRaceActor = null;
	}
}
