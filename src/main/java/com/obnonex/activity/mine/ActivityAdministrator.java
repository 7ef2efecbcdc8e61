/*
 * Administrator hub screen. It binds its buttons with ButterKnife and routes every tap through one
 * onClick switch. Each tap either starts a management activity, shows a toast, or posts a task
 * that opens a reward dialog. When the dialog is confirmed, the two entered amounts go to
 * ApiClient.devote, and the dialog closes only after a success reply. gratuityDialog is the one
 * piece of state shared by the posted task, the dialog callbacks and onDestroy; each of them
 * dismisses it and sets it to null before dropping it.
 */
package com.obnonex.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.mine.administrator.ActivityEfforts;
import com.obnonex.activity.mine.administrator.ActivityGiveManager;
import com.obnonex.activity.mine.administrator.ActivityMerchantsManager;
import com.obnonex.activity.mine.administrator.ActivityNoticeManager;
import com.obnonex.activity.mine.administrator.ActivityPublishRewards;
import com.obnonex.activity.mine.administrator.ActivityPushManager;
import com.obnonex.activity.mine.administrator.ActivityRewardRules;
import com.obnonex.activity.mine.administrator.ActivityShopWareManager;
import com.obnonex.activity.mine.administrator.ActivityTaskGroups;
import com.obnonex.activity.mine.administrator.ActivityUserRoleManager;
import com.obnonex.base.BaseActivity;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogMediumGratuity;

/**
 * 管理员中心
 */
public class ActivityAdministrator extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.imgBack)
	ImageView imgBack = null;
	@BindView(R.id.btnComment)
	Button btnComment = null;
	@BindView(R.id.btnKillUser)
	Button btnKillUser = null;
	@BindView(R.id.btnUserReport)
	Button btnUserReport = null;
	@BindView(R.id.btnUserTipOff)
	Button btnUserTipOff = null;
	@BindView(R.id.btnGongdouMgr)
	Button btnGongdouMgr = null;
	@BindView(R.id.btnMgrVideoDou)
	Button btnMgrVideoDou = null;
	@BindView(R.id.btnShareMoney)
	Button btnShareMoney = null;
	@BindView(R.id.btnMgrRole)
	Button btnMgrRole = null;
	@BindView(R.id.btnMgrShop)
	Button btnMgrShop = null;
	@BindView(R.id.btnMgrPush)
	Button btnMgrPush = null;
	@BindView(R.id.btnMgrNotice)
	Button btnMgrNotice = null;
	@BindView(R.id.btnManagerReward)
	Button btnManagerReward = null;
	@BindView(R.id.btnManagerTask)
	Button btnManagerTask = null;
	@BindView(R.id.btnMgrEffort)
	Button btnMgrEffort = null;
	@BindView(R.id.btnMgrRewardRule)
	Button btnMgrRewardRule = null;
	@BindView(R.id.btnMgrMerchant)
	Button btnMgrMerchant = null;

	//赏金弹窗
	DialogMediumGratuity gratuityDialog = null;

	@Override
	protected boolean isNeedImmersion() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_administrator);
    	// Binding must follow setContentView because the views are looked up in the inflated
    	// layout, and setPageClass then dereferences these fields.
    	ButterKnife.bind(this);
        // isNeedImmersion returns true in this class, so setPageClass runs and wires the
        // listeners.
        if(isNeedImmersion()){
        	setPageClass(this.getClass());
        }else {
        	showToast("Init UI Error !");
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// An open reward dialog is dismissed when the activity is destroyed, and the field is
		// cleared so nothing holds the dialog afterwards.
		if (gratuityDialog != null) {
			gratuityDialog.dismiss();
			gratuityDialog = null;
		}
	}
	
	@Override
	protected boolean setPageClass(Class pageClass) {
		// Every clickable view shares this activity as its single listener, so a new button needs
		// both a line here and a case in onClick.
		super.setPageClass(pageClass);
		imgBack.setOnClickListener(this);
		btnComment.setOnClickListener(this);
		btnKillUser.setOnClickListener(this);
		btnUserReport.setOnClickListener(this);
		btnUserTipOff.setOnClickListener(this);
		btnGongdouMgr.setOnClickListener(this);
		btnMgrVideoDou.setOnClickListener(this);
		btnShareMoney.setOnClickListener(this);
		btnMgrRole.setOnClickListener(this);
		btnMgrShop.setOnClickListener(this);
		btnMgrPush.setOnClickListener(this);
		btnMgrNotice.setOnClickListener(this);
		btnManagerReward.setOnClickListener(this);
		btnManagerTask.setOnClickListener(this);
		btnMgrEffort.setOnClickListener(this);
		btnMgrRewardRule.setOnClickListener(this);
		btnMgrMerchant.setOnClickListener(this);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Taps flagged by ClickGuard.isFastClick() are dropped before any case runs, and ids
		// without a case fall through the switch and do nothing.
		if (ClickGuard.isFastClick()) return;
		switch (v.getId()) {
		case R.id.imgBack:
			goBack();
			break;
		case R.id.btnShareMoney:
			showGratuityDialog();
			break;
		case R.id.btnComment:
			onCommentClick();
			break;
		case R.id.btnKillUser:
			onKillUserClick();
			break;
		case R.id.btnUserReport:
			onUserReportClick();
			break;
		case R.id.btnUserTipOff:
			onUserTipOffClick();
			break;
		case R.id.btnGongdouMgr:
			openGiveManagerMedal();
			break;
		case R.id.btnMgrVideoDou:
			openGiveManagerVideoDou();
			break;
		case R.id.btnMgrShop:
			openShopWareManager();
			break;
		case R.id.btnMgrRole:
			openUserRoleManager();
			break;
		case R.id.btnMgrNotice:
			openNoticeManager();
			break;
		case R.id.btnMgrPush:
			openPushManager();
			break;
		case R.id.btnManagerReward:
			openPublishRewards();
			break;
		case R.id.btnManagerTask:
			openTaskGroups();
			break;
		case R.id.btnMgrEffort:
			openEfforts();
			break;
		case R.id.btnMgrRewardRule:
			openRewardRules();
			break;
		case R.id.btnMgrMerchant:
			openMerchantsManager();
			break;
		}
	}

	public void goBack() {
		finish();
	}
	public void openShopWareManager() {
		Intent intent = new Intent(App.getInstance(), ActivityShopWareManager.class);
		startActivity(intent);
	}
	public void openUserRoleManager() {
		Intent intent = new Intent(App.getInstance(), ActivityUserRoleManager.class);
		startActivity(intent);
	}
	public void openGiveManagerMedal() {
		Intent intent = new Intent(App.getInstance(), ActivityGiveManager.class);
		// The medal and video-bean buttons both open ActivityGiveManager and differ only in the
		// "type" extra: 11 here and 12 in openGiveManagerVideoDou.
		intent.putExtra("type", 11);
		startActivity(intent);
	}
	public void openGiveManagerVideoDou() {
		Intent intent = new Intent(App.getInstance(), ActivityGiveManager.class);
		intent.putExtra("type", 12);
		startActivity(intent);
	}
	public void showGratuityDialog() {
		// The dialog is not built inside the click but in ShowGratuityTask, which is queued on the
		// activity's handler.
		getHandler().post(new ShowGratuityTask());
	}
	public void openNoticeManager() {
		Intent intent = new Intent(App.getInstance(), ActivityNoticeManager.class);
		intent.putExtra("user-role", 2);
		startActivity(intent);
	}
	public void onCommentClick() {
		// The comment, kill-user, report and tip-off buttons only show this toast and open no
		// screen.
		showToast("敬请期待！");
	}
	public void onKillUserClick() {
		showToast("敬请期待！");
	}
	public void onUserReportClick() {
		showToast("敬请期待！");
	}
	public void onUserTipOffClick() {
		showToast("敬请期待！");
	}
	//推送管理
	public void openPushManager() {
		Intent intent = new Intent(App.getInstance(), ActivityPushManager.class);
		startActivity(intent);
	}
	//发放奖励
	public void openPublishRewards() {
		Intent intent = new Intent(App.getInstance(), ActivityPublishRewards.class);
		startActivity(intent);
	}
	public void openTaskGroups() {
		Intent intent = new Intent(App.getInstance(), ActivityTaskGroups.class);
		startActivity(intent);
	}
	public void openEfforts() {
		Intent intent = new Intent(App.getInstance(), ActivityEfforts.class);
		startActivity(intent);
	}
	//奖励规则
	public void openRewardRules() {
		Intent intent = new Intent(App.getInstance(), ActivityRewardRules.class);
		startActivity(intent);
	}
	//查看商户
	public void openMerchantsManager() {
		Intent intent = new Intent(App.getInstance(), ActivityMerchantsManager.class);
		startActivity(intent);
	}

	//发放赏金任务
	class ShowGratuityTask implements Runnable {
		public void run() {
			// hasActivity() is checked when the task runs, not when it was posted, so a queued
			// task does nothing once it returns false.
			if (! hasActivity()) return;
			//对话框
			if (gratuityDialog != null) {
				gratuityDialog.dismiss();
				gratuityDialog = null;
			}
			//对话框UI
			gratuityDialog = new DialogMediumGratuity(getActivity2(), new DialogMediumGratuity.GratuityListener() {
				@Override
				public void onCancel(Dialog dialog) {
					if (gratuityDialog != null) {
						gratuityDialog.dismiss();
						gratuityDialog = null;
					}
				}
				@Override
				public void onConfirm(Dialog dialog, int nRedMedal, int nVideoBean) {
					// The counts chosen in the dialog go to the server as given, and the dialog
					// stays open until the reply arrives.
					ApiClient.getInstance().devote(new ResponseCallback() {
						@Override
						public void onSuccess(Object object) {
							// The success reply is posted back to the handler before the dialog is
							// touched, and the activity check is repeated because the reply can
							// arrive after the screen is gone.
							getHandler().post(new Runnable() {
								@Override
								public void run() {
									if (! hasActivity()) return;
									//对话框
									if (gratuityDialog != null) {
										gratuityDialog.dismiss();
										gratuityDialog = null;
									}
									showToast("发放成功！");
								}
							});
						}
						@Override
						public void onFailure(Throwable throwable) {
							// On failure only a toast is shown and the dialog stays open, so the
							// user can confirm again.
							showToast("网络异常，请稍后重试！");
						}
					}, nRedMedal, nVideoBean);
				}
			});
			// Outside taps cannot close the dialog, but the back key can.
			gratuityDialog.setCanceledOnTouchOutside(false);
			gratuityDialog.setCancelable(true);
			//显示
			gratuityDialog.show();
		}
	}
}
