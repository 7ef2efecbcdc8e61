/*
 * Agent-leader dashboard. After binding its views, it registers itself as the click listener for a
 * back image, a readme button and five tappable areas, then fills the reward count from the stored
 * user. Each tap opens another screen. Most taps open ActivityFragment, passing the class name of
 * the fragment to show under "key" along with any extra parameters.
 */
package com.obnonex.activity.mine;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityCommonReadme;
import com.obnonex.activity.beaner.FragmentOutAgentList;
import com.obnonex.activity.mine.agentleader.FragmentAgentLeaderCode;
import com.obnonex.activity.mine.agentleader.FragmentAgentLeaderProg;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;

public class ActivityAgentLeader extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.imgBack)
	ImageView imgBack = null;
	@BindView(R.id.btnRoleReadme) 
	Button btnRoleReadme = null;
	@BindView(R.id.txtNumMans) 
	TextView txtNumMans = null;
	@BindView(R.id.txtNumReward) 
	TextView txtNumReward = null;
	@BindView(R.id.viewNumMans)
	View viewNumMans = null;
	@BindView(R.id.viewNumReward)
	View viewNumReward = null;
	@BindView(R.id.viewInviteCode)
	View viewInviteCode = null;
	@BindView(R.id.viewInviteProg)
	View viewInviteProg = null;
	@BindView(R.id.viewInviteLetter)
	View viewInviteLetter = null;

	@Override
	protected boolean isNeedImmersion() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_agnet_leader);
    	ButterKnife.bind(this);
        if(isNeedImmersion()){
        	setPageClass(this.getClass());
        }else {
        	showToast("Init UI Error !");
        }
	}
	@Override
	protected boolean setPageClass(Class pageClass) {
		super.setPageClass(pageClass);
		// Listeners are set before the user check, so taps still work when no user is stored and
		// setPageClass returns false.
		imgBack.setOnClickListener(this);
		btnRoleReadme.setOnClickListener(this);
		viewNumMans.setOnClickListener(this);
		viewNumReward.setOnClickListener(this);
		viewInviteCode.setOnClickListener(this);
		viewInviteProg.setOnClickListener(this);
		viewInviteLetter.setOnClickListener(this);
		//用户信息
		User user = PrefStore.getUser();
		// With no stored user, only a toast is shown, the count text is not set, and the method
		// returns false.
		if (user == null) {
			showToast("请先登陆用户！");
			return false;
		}
		Typeface typeface = App.getInstance().getIconTypeface();
		txtNumMans.setTypeface(typeface);
		// Concatenating with "" turns the count into a String before setText; a count of 7, for
		// example, is shown as "7".
		txtNumReward.setText("" + user.getCountBillInviteAgentLeader());
		return true;
	}
	
	@Override
	public void onClick(View v) {
		// Repeated taps that ClickGuard.isFastClick() flags as too fast are ignored.
		if (ClickGuard.isFastClick()) return;
		switch (v.getId()) {
		case R.id.imgBack:
			goBack();
			break;
		case R.id.btnRoleReadme:
			openReadme();
			break;
		case R.id.viewNumMans:
			openAgentList();
			break;
		case R.id.viewNumReward:
			openRewardLog();
			break;
		case R.id.viewInviteCode:
			openInviteCode();
			break;
		case R.id.viewInviteProg:
			openInviteProgress();
			break;
		case R.id.viewInviteLetter:
			openInviteLetter();
			break;
		}
	}

	public void goBack() {
		finish();
	}
	public void openReadme() {
		Intent intent = new Intent(App.getInstance(), ActivityCommonReadme.class);
		intent.putExtra("type", 13);
		startActivity(intent);
	}
	public void openAgentList() {
		Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
		// ActivityFragment receives the fragment to host as its class name under "key". The reward
		// log, invite code and invite progress entries use the same pattern.
		intent.putExtra("key", FragmentOutAgentList.class.getName());
		startActivity(intent);
	}
	public void openRewardLog() {
		Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
		intent.putExtra("key", FragmentMyLogerAccount.class.getName());
		// The reward log reuses FragmentMyLogerAccount, narrowed by "bill-type" 1 and "type" 206,
		// with its heading passed in the "title" extra.
		intent.putExtra("bill-type", 1);
		intent.putExtra("type", 206);
		intent.putExtra("title", "奖励");
		startActivity(intent);
	}
	public void openInviteCode() {
		Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
		intent.putExtra("key", FragmentAgentLeaderCode.class.getName());
		startActivity(intent);
	}
	public void openInviteProgress() {
		Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
		intent.putExtra("key", FragmentAgentLeaderProg.class.getName());
		startActivity(intent);
	}
	public void openInviteLetter() {
		Intent intent = new Intent(App.getInstance(), ActivityInviteLetter.class);
		// Here "key" is the int 1, not a class name as in the ActivityFragment launches above.
		intent.putExtra("key", 1);
		startActivity(intent);
	}
}
