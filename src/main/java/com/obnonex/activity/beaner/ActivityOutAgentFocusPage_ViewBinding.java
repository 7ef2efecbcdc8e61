/*
 * Looks up the views of an ActivityOutAgentFocusPage layout by id and stores each one in the
 * activity field of the same name. unbind later sets those fields back to null. The constructor
 * must run after the layout under source exists, because every lookup is required and throws when
 * its id is missing. The image tanks, image views and nicknames are bound as groups of four, one
 * per numbered slot.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityOutAgentFocusPage_ViewBinding implements Unbinder {
	/**
	 * Set in the constructor and reset to null at the start of unbind, so it also records whether
	 * this binding is still live.
	 */
	private ActivityOutAgentFocusPage target;

	@UiThread
	public ActivityOutAgentFocusPage_ViewBinding(ActivityOutAgentFocusPage target, View source) {
		this.target = target;

		// findRequiredViewAsType finds the view under source and casts it to the given class. It
		// throws IllegalStateException naming the quoted field when the id is absent, and the cast
		// fails if the layout uses an incompatible widget.
		target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
		// findRequiredView does the same lookup without a cast, so this and the other plain-View
		// fields accept any widget type.
		target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
		target.txtActFocus = Utils.findRequiredViewAsType(source, R.id.txtActFocus, "field 'txtActFocus'", TextView.class);
		target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
		target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txtNickname, "field 'txtNickname'", TextView.class);
		target.txtId = Utils.findRequiredViewAsType(source, R.id.txtId, "field 'txtId'", TextView.class);
		target.txtAccount = Utils.findRequiredViewAsType(source, R.id.txtAccount, "field 'txtAccount'", TextView.class);
		target.viewInfo = Utils.findRequiredView(source, R.id.viewInfo, "field 'viewInfo'");
		target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'txtInfo'", TextView.class);
		target.viewPlaymate = Utils.findRequiredView(source, R.id.viewPlaymate, "field 'viewPlaymate'");
		target.txtGameInfo = Utils.findRequiredViewAsType(source, R.id.txtGameInfo, "field 'txtGameInfo'", TextView.class);
		// The tanks, imageView1 to 4 and txtNickname1 to 4 are bound in the same numeric order, so
		// slot n of each group comes from ids ending in n.
		target.viewImageTank1 = Utils.findRequiredView(source, R.id.viewImageTank1, "field 'viewImageTank1'");
		target.viewImageTank2 = Utils.findRequiredView(source, R.id.viewImageTank2, "field 'viewImageTank2'");
		target.viewImageTank3 = Utils.findRequiredView(source, R.id.viewImageTank3, "field 'viewImageTank3'");
		target.viewImageTank4 = Utils.findRequiredView(source, R.id.viewImageTank4, "field 'viewImageTank4'");
		target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
		target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
		target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
		target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
		target.txtNickname1 = Utils.findRequiredViewAsType(source, R.id.txtNickname1, "field 'txtNickname1'", TextView.class);
		target.txtNickname2 = Utils.findRequiredViewAsType(source, R.id.txtNickname2, "field 'txtNickname2'", TextView.class);
		target.txtNickname3 = Utils.findRequiredViewAsType(source, R.id.txtNickname3, "field 'txtNickname3'", TextView.class);
		target.txtNickname4 = Utils.findRequiredViewAsType(source, R.id.txtNickname4, "field 'txtNickname4'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ActivityOutAgentFocusPage target = this.target;
		// A second call finds target already null and throws, so each binding can be released only
		// once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// From here on, any code in the activity that reads these fields gets null until the
		// activity is bound again.
		target.imgBack = null;
		target.frameContents = null;
		target.txtActFocus = null;
		target.imgIcon = null;
		target.txtNickname = null;
		target.txtId = null;
		target.txtAccount = null;
		target.viewInfo = null;
		target.txtInfo = null;
		target.viewPlaymate = null;
		target.txtGameInfo = null;
		target.viewImageTank1 = null;
		target.viewImageTank2 = null;
		target.viewImageTank3 = null;
		target.viewImageTank4 = null;
		target.imageView1 = null;
		target.imageView2 = null;
		target.imageView3 = null;
		target.imageView4 = null;
		target.txtNickname1 = null;
		target.txtNickname2 = null;
		target.txtNickname3 = null;
		target.txtNickname4 = null;
	}
}
