/*
 * A role dashboard that shows, for the logged-in user, which management roles they hold and opens
 * the matching tools. setPageClass attaches the click listeners, then reads the stored user. For
 * each role code it asks DataUtils.hasUserRole, saves the Boolean answer as the tag of that role's
 * icon and picks the on or off drawable. Each open method plays the fade on its tile, reads that
 * tag back and starts the tool only when the tag is true; otherwise it toasts that the role is
 * missing. The icon tags are the only shared state between setup and the click handlers.
 */
package com.obnonex.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.mine.ActivityAdministrator;
import com.obnonex.activity.mine.ActivityAgentLeaderGrant;
import com.obnonex.activity.mine.ActivityArmyChecker;
import com.obnonex.activity.mine.ActivityFansChecker;
import com.obnonex.activity.mine.ActivityPlatformChecker;
import com.obnonex.activity.mine.ActivityReviewer;
import com.obnonex.activity.mine.administrator.ActivityNoticeManager;
import com.obnonex.activity.mine.logger.ActivityCashLogerManager;
import com.obnonex.activity.mine.organization.ActivityMyOrgList;
import com.obnonex.activity.shoper.ActivityShoperManager;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;

public class ActivityHomeRoleMaster extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.imgBack)
	View imgBack = null;

	@BindView(R.id.viewAdmin)
	View viewAdmin = null;
	@BindView(R.id.viewReviewer)
	View viewReviewer = null;
	@BindView(R.id.viewShoper)
	View viewShoper = null;
	@BindView(R.id.viewManagerOrg)
	View viewManagerOrg = null;
	@BindView(R.id.viewManagerStar)
	View viewManagerStar = null;
	@BindView(R.id.viewManagerArmy)
	View viewManagerArmy = null;
	@BindView(R.id.viewPlatformChecker)
	View viewPlatformChecker = null;
	@BindView(R.id.viewManagerInnerAgent)
	View viewManagerInnerAgent = null;
	@BindView(R.id.viewManagerNotice)
	View viewManagerNotice = null;
	@BindView(R.id.viewManagerFans)
	View viewManagerFans = null;
	@BindView(R.id.viewManagerCash)
	View viewManagerCash = null;

	/**
	 * Each img field below shows a role's state through its drawable and also holds that role's
	 * flag as its view tag.
	 */
	@BindView(R.id.imgAdmin)
	ImageView imgAdmin = null;
	@BindView(R.id.imgReviewer)
	ImageView imgReviewer = null;
	@BindView(R.id.imgShoper)
	ImageView imgShoper = null;
	@BindView(R.id.imgManagerOrg)
	ImageView imgManagerOrg = null;
	@BindView(R.id.imgManagerStar)
	ImageView imgManagerStar = null;
	@BindView(R.id.imgManagerArmy)
	ImageView imgManagerArmy = null;
	@BindView(R.id.imgPlatformChecker)
	ImageView imgPlatformChecker = null;
	@BindView(R.id.imgManagerInnerAgent)
	ImageView imgManagerInnerAgent = null;
	@BindView(R.id.imgManagerNotice)
	ImageView imgManagerNotice = null;
	@BindView(R.id.imgManagerFans)
	ImageView imgManagerFans = null;
	@BindView(R.id.imgManagerCash)
	ImageView imgManagerCash = null;

	/**
	 * A single Animation instance is shared by all tiles and replayed on each tap.
	 */
	Animation animFade = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home_role_master);

		// Binding comes before setPageClass, which touches all of these bound fields.
		ButterKnife.bind(this);

		if (isNeedImmersion()) {
			setPageClass(getClass());
		} else {
			showToast("Init UI Error !");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected boolean setPageClass(Class pageClass) {
		super.setPageClass(pageClass);

		// init listeners
		imgBack.setOnClickListener(this);
		viewAdmin.setOnClickListener(this);
		viewReviewer.setOnClickListener(this);
		viewShoper.setOnClickListener(this);
		viewManagerOrg.setOnClickListener(this);
		viewManagerStar.setOnClickListener(this);
		viewManagerArmy.setOnClickListener(this);
		viewPlatformChecker.setOnClickListener(this);
		viewManagerInnerAgent.setOnClickListener(this);
		viewManagerNotice.setOnClickListener(this);
		viewManagerFans.setOnClickListener(this);
		viewManagerCash.setOnClickListener(this);

		// init animations
		animFade = AnimationUtils.loadAnimation(App.getInstance(), R.anim.anim_alpha);

		// The user is read once, during setup, so a role change made later shows up only when this
		// screen is created again.
		User user = PrefStore.getUser();
		if (null == user) {
			showToast("请先登陆用户！");
			// Listeners are already attached at this point, but no tag has been set. Every guarded
			// tile then reads a null tag and shows the missing-role toast.
			return false;
		}

		// each role flag is kept as the tag of its icon and checked on click
		boolean isAdmin = DataUtils.hasUserRole(user, 2);
		// Example: when hasUserRole(user, 2) is false, the tag is Boolean.FALSE and the off icon
		// is shown, so a tap on viewAdmin fades and then toasts rather than opening
		// ActivityAdministrator.
		imgAdmin.setTag(isAdmin);
		imgAdmin.setImageResource(isAdmin ? R.drawable.icon_state_on_admin : R.drawable.icon_state_off_admin);

		boolean isShoper = DataUtils.hasUserRole(user, 16);
		imgShoper.setTag(isShoper);
		imgShoper.setImageResource(isShoper ? R.drawable.icon_state_on_shoper : R.drawable.icon_state_off_shoper);

		boolean isReviewer = DataUtils.hasUserRole(user, 20);
		imgReviewer.setTag(isReviewer);
		imgReviewer.setImageResource(isReviewer ? R.drawable.icon_state_on_reviewer : R.drawable.icon_state_off_reviewer);

		boolean isManagerOrg = DataUtils.hasUserRole(user, 22);
		imgManagerOrg.setTag(isManagerOrg);
		imgManagerOrg.setImageResource(isManagerOrg ? R.drawable.icon_state_on_manager_star : R.drawable.icon_state_off_manager_star);

		boolean isManagerStar = DataUtils.hasUserRole(user, 28);
		imgManagerStar.setTag(isManagerStar);
		imgManagerStar.setImageResource(isManagerStar ? R.drawable.icon_state_on_manager_org : R.drawable.icon_state_off_manager_org);

		boolean isPlatformChecker = DataUtils.hasUserRole(user, 31);
		imgPlatformChecker.setTag(isPlatformChecker);
		imgPlatformChecker.setImageResource(isPlatformChecker ? R.drawable.icon_state_on_platform : R.drawable.icon_state_off_platform);

		// Each check is independent of the others, so their order here has no effect.
		boolean isManagerArmy = DataUtils.hasUserRole(user, 27);
		imgManagerArmy.setTag(isManagerArmy);
		imgManagerArmy.setImageResource(isManagerArmy ? R.drawable.icon_state_on_manager_army : R.drawable.icon_state_off_manager_army);

		// This flag only picks the icon, because taps on the inner agent tile go to showComingSoon
		// whether or not the role is held.
		boolean isManagerInnerAgent = DataUtils.hasUserRole(user, 30);
		imgManagerInnerAgent.setTag(isManagerInnerAgent);
		imgManagerInnerAgent.setImageResource(isManagerInnerAgent ? R.drawable.icon_state_on_manager_inneragent : R.drawable.icon_state_off_manager_inneragent);

		// The same role code is sent as the "user-role" extra in openNoticeManager, so the two
		// must be kept equal.
		boolean isManagerNotice = DataUtils.hasUserRole(user, 32);
		imgManagerNotice.setTag(isManagerNotice);
		imgManagerNotice.setImageResource(isManagerNotice ? R.drawable.icon_state_on_notice_mgr : R.drawable.icon_state_off_notice_mgr);

		boolean isManagerFans = DataUtils.hasUserRole(user, 34);
		imgManagerFans.setTag(isManagerFans);
		imgManagerFans.setImageResource(isManagerFans ? R.drawable.icon_state_on_fans : R.drawable.icon_state_off_fans);

		boolean isManagerCash = DataUtils.hasUserRole(user, 36);
		imgManagerCash.setTag(isManagerCash);
		imgManagerCash.setImageResource(isManagerCash ? R.drawable.icon_state_on_cash : R.drawable.icon_state_off_cash);

		return true;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	protected boolean isNeedImmersion() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps return here, before any animation or check.
		if (ClickGuard.isFastClick())
			return;

		switch (v.getId()) {
		case R.id.imgBack:
			goBack();
			break;
		case R.id.viewAdmin:
			openAdmin();
			break;
		case R.id.viewReviewer:
			openReviewer();
			break;
		case R.id.viewShoper:
			openShoper();
			break;
		case R.id.viewManagerOrg:
			openManagerOrg();
			break;
		case R.id.viewManagerStar:
			openManagerStar();
			break;
		case R.id.viewManagerArmy:
			openArmyChecker();
			break;
		case R.id.viewPlatformChecker:
			openPlatformChecker();
			break;
		// This tile skips the tag check and always shows the coming-soon toast.
		case R.id.viewManagerInnerAgent:
			showComingSoon();
			break;
		case R.id.viewManagerNotice:
			openNoticeManager();
			break;
		case R.id.viewManagerFans:
			openFansChecker();
			break;
		case R.id.viewManagerCash:
			openCashManager();
			break;
		default:
			break;
		}
	}

	public void goBack() {
		finish();
	}

	public void openAdmin() {
		// The fade starts before the role check, so a denied tap still gives visual feedback.
		viewAdmin.startAnimation(animFade);
		// The tag is null when setup ended early for lack of a user; the cast to Boolean leaves
		// null as it is.
		Boolean yesOrNo = (Boolean) imgAdmin.getTag();
		// The null test comes first so that unboxing a missing tag cannot throw.
		if (null != yesOrNo && yesOrNo) {
			startActivity(new Intent(App.getInstance(), ActivityAdministrator.class));
		} else {
			showToast("您还未获得该角色！");
		}
	}

	public void openReviewer() {
		viewReviewer.startAnimation(animFade);
		Boolean yesOrNo = (Boolean) imgReviewer.getTag();
		if (null != yesOrNo && yesOrNo) {
			startActivity(new Intent(App.getInstance(), ActivityReviewer.class));
		} else {
			showToast("您还未获得该角色！");
		}
	}

	public void openShoper() {
		viewShoper.startAnimation(animFade);
		Boolean yesOrNo = (Boolean) imgShoper.getTag();
		if (null != yesOrNo && yesOrNo) {
			startActivity(new Intent(App.getInstance(), ActivityShoperManager.class));
		} else {
			showToast("您还未获得该角色！");
		}
	}

	public void openManagerOrg() {
		viewManagerOrg.startAnimation(animFade);
		Boolean yesOrNo = (Boolean) imgManagerOrg.getTag();
		if (null != yesOrNo && yesOrNo) {
			startActivity(new Intent(App.getInstance(), ActivityMyOrgList.class));
		} else {
			showToast("您还未获得该角色！");
		}
	}

	public void openManagerStar() {
		viewManagerStar.startAnimation(animFade);
		Boolean yesOrNo = (Boolean) imgManagerStar.getTag();
		if (null != yesOrNo && yesOrNo) {
			startActivity(new Intent(App.getInstance(), ActivityAgentLeaderGrant.class));
		} else {
			showToast("您还未获得该角色！");
		}
	}

	public void openPlatformChecker() {
		viewPlatformChecker.startAnimation(animFade);
		Boolean yesOrNo = (Boolean) imgPlatformChecker.getTag();
		if (null != yesOrNo && yesOrNo) {
			startActivity(new Intent(App.getInstance(), ActivityPlatformChecker.class));
		} else {
			showToast("您还未获得该角色！");
		}
	}

	public void openArmyChecker() {
		viewManagerArmy.startAnimation(animFade);
		Boolean yesOrNo = (Boolean) imgManagerArmy.getTag();
		if (null != yesOrNo && yesOrNo) {
			startActivity(new Intent(App.getInstance(), ActivityArmyChecker.class));
		} else {
			showToast("您还未获得该角色！");
		}
	}

	public void showComingSoon() {
		showToast("敬请期待");
	}

	public void openNoticeManager() {
		viewManagerNotice.startAnimation(animFade);
		Boolean yesOrNo = (Boolean) imgManagerNotice.getTag();
		if (null != yesOrNo && yesOrNo) {
			Intent intent = new Intent(App.getInstance(), ActivityNoticeManager.class);
			// The notice manager receives the role code it was opened under as the "user-role"
			// extra.
			intent.putExtra("user-role", 32);
			startActivity(intent);
		} else {
			showToast("您还未获得该角色！");
		}
	}

	public void openFansChecker() {
		viewManagerFans.startAnimation(animFade);
		Boolean yesOrNo = (Boolean) imgManagerFans.getTag();
		if (null != yesOrNo && yesOrNo) {
			startActivity(new Intent(App.getInstance(), ActivityFansChecker.class));
		} else {
			showToast("您还未获得该角色！");
		}
	}

	public void openCashManager() {
		viewManagerCash.startAnimation(animFade);
		Boolean yesOrNo = (Boolean) imgManagerCash.getTag();
		if (null != yesOrNo && yesOrNo) {
			Intent intent = new Intent(App.getInstance(), ActivityCashLogerManager.class);
			// The cash log manager is opened with the "is-editable" extra set to true.
			intent.putExtra("is-editable", true);
			startActivity(intent);
		} else {
			showToast("您还未获得该角色！");
		}
	}

}
