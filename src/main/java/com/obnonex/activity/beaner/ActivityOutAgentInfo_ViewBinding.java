/*
 * Finds each view of an ActivityOutAgentInfo layout under source and assigns it to the activity
 * field of the same name. unbind undoes this by setting every such field to null. The views
 * include display texts, matching txtEdt edit entries, txtAuthPlatform and txtAuthGame, and four
 * numbered slots of tank, image and nickname views. All lookups are required, so a missing id or
 * mismatched widget type stops the constructor with an exception.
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

public class ActivityOutAgentInfo_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind, which also uses a null value to reject a repeated
	 * call.
	 */
	private ActivityOutAgentInfo target;

	@UiThread
	public ActivityOutAgentInfo_ViewBinding(ActivityOutAgentInfo target, View source) {
		// Stored before the lookups. If a lookup below throws, the constructor never completes and
		// no binding is handed back to unbind later.
		this.target = target;

		// Each findRequiredViewAsType call finds the id under source and casts to the named class,
		// throwing IllegalStateException with the quoted field text if the id is absent.
		target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
		target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
		target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txtNickname, "field 'txtNickname'", TextView.class);
		target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'txtInfo'", TextView.class);
		target.txtMark = Utils.findRequiredViewAsType(source, R.id.txtMark, "field 'txtMark'", TextView.class);
		target.txtBroadcastInfo = Utils.findRequiredViewAsType(source, R.id.txtBroadcastInfo, "field 'txtBroadcastInfo'", TextView.class);
		target.txtQQ = Utils.findRequiredViewAsType(source, R.id.txtQQ, "field 'txtQQ'", TextView.class);
		target.imgWeixin = Utils.findRequiredViewAsType(source, R.id.imgWeixin, "field 'imgWeixin'", ImageView.class);
		// frameVideo, viewGameInfo and the four tanks use findRequiredView, which skips the cast,
		// so their fields are typed as plain View.
		target.frameVideo = Utils.findRequiredView(source, R.id.frameVideo, "field 'frameVideo'");
		// The txtEdt views follow the display texts in the same order: icon, info, then mark,
		// broadcast info, QQ, Weixin and video, with the two txtAuth views between them.
		target.txtEdtIcon = Utils.findRequiredViewAsType(source, R.id.txtEdtIcon, "field 'txtEdtIcon'", TextView.class);
		target.txtEdtInfo = Utils.findRequiredViewAsType(source, R.id.txtEdtInfo, "field 'txtEdtInfo'", TextView.class);
		target.txtAuthPlatform = Utils.findRequiredViewAsType(source, R.id.txtAuthPlatform, "field 'txtAuthPlatform'", TextView.class);
		target.txtAuthGame = Utils.findRequiredViewAsType(source, R.id.txtAuthGame, "field 'txtAuthGame'", TextView.class);
		target.txtEdtMark = Utils.findRequiredViewAsType(source, R.id.txtEdtMark, "field 'txtEdtMark'", TextView.class);
		target.txtEdtBroadcastInfo = Utils.findRequiredViewAsType(source, R.id.txtEdtBroadcastInfo, "field 'txtEdtBroadcastInfo'", TextView.class);
		target.txtEdtQQ = Utils.findRequiredViewAsType(source, R.id.txtEdtQQ, "field 'txtEdtQQ'", TextView.class);
		target.txtEdtWeixin = Utils.findRequiredViewAsType(source, R.id.txtEdtWeixin, "field 'txtEdtWeixin'", TextView.class);
		target.txtEdtVideo = Utils.findRequiredViewAsType(source, R.id.txtEdtVideo, "field 'txtEdtVideo'", TextView.class);
		target.viewGameInfo = Utils.findRequiredView(source, R.id.viewGameInfo, "field 'viewGameInfo'");
		target.txtGameInfo = Utils.findRequiredViewAsType(source, R.id.txtGameInfo, "field 'txtGameInfo'", TextView.class);
		// Slot n of the tanks, imageView and txtNickname groups all come from ids ending in n,
		// bound in ascending order.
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
		ActivityOutAgentInfo target = this.target;
		// Throws on a second call, so a binding can be released only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields so any repeat call fails at the check above, even though the
		// fields below are not yet reset.
		this.target = null;

		// Every field bound in the constructor is reset here. A field added there must be added
		// here too, or the activity keeps that view after unbind.
		target.imgBack = null;
		target.imgIcon = null;
		target.txtNickname = null;
		target.txtInfo = null;
		target.txtMark = null;
		target.txtBroadcastInfo = null;
		target.txtQQ = null;
		target.imgWeixin = null;
		target.frameVideo = null;
		target.txtEdtIcon = null;
		target.txtEdtInfo = null;
		target.txtAuthPlatform = null;
		target.txtAuthGame = null;
		target.txtEdtMark = null;
		target.txtEdtBroadcastInfo = null;
		target.txtEdtQQ = null;
		target.txtEdtWeixin = null;
		target.txtEdtVideo = null;
		target.viewGameInfo = null;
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
