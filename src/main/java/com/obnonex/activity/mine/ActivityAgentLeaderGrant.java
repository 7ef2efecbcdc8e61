/*
 * Agent-leader grant screen. It hosts a FragmentPeople list in frameContents and offers a dialog
 * for granting a role to a user entered by numeric ID. The entered text is parsed and checked,
 * then sent with ApiClient.saveRole, and the outcome appears in a tips dialog posted to the
 * activity's handler. Two dialog fields, inviteCodeDialog and tipsDialog, are shared by the click
 * handlers, the posted tasks and onDestroy. Each is dismissed and set to null before it is
 * replaced or dropped.
 */
package com.obnonex.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.people.FragmentPeople;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.user.UserRole;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogInputInviteCode;

public class ActivityAgentLeaderGrant extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.imgBack)
	ImageView imgBack = null;
	@BindView(R.id.frameContents)
	View frameContents = null;
	@BindView(R.id.txtGrant) 
	TextView txtGrant = null;
	@BindView(R.id.btnActor) 
	TextView btnActor = null;
	//使用指定用户ID授权
	DialogInputInviteCode inviteCodeDialog = null;
	//显示弹窗消息
	DialogCommonTips tipsDialog = null;

	@Override
	protected boolean isNeedImmersion() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_agent_leader_grant);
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
		imgBack.setOnClickListener(this);
		txtGrant.setOnClickListener(this);
		btnActor.setOnClickListener(this);
		Bundle bundle = new Bundle();
		// The list fragment is created with "type" 10 in its arguments and placed into
		// frameContents through switchFragment.
		bundle.putInt("type", 10);
		FragmentPeople fragment = FragmentPeople.newInstance(bundle);
		switchFragment(fragment, frameContents);
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//使用指定用户ID授权
		if (inviteCodeDialog != null) {
			inviteCodeDialog.dismiss();
			inviteCodeDialog = null;
		}
		//显示弹窗消息
		if (tipsDialog != null) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		if (ClickGuard.isFastClick()) return;
		switch (v.getId()) {
		case R.id.imgBack:
			goBack();
			break;
		case R.id.txtGrant:
			showInviteCodeDialog();
			break;
		case R.id.btnActor:
			openAgentManager();
			break;
		}
	}

	public void goBack() {
		finish();
	}
	public void openAgentManager() {
		Intent intent = new Intent(App.getInstance(), ActivityAgentManager.class);
		startActivity(intent);
	}
	//使用指定用户ID授权
	public void showInviteCodeDialog() {
		if (inviteCodeDialog != null) {
			inviteCodeDialog.dismiss();
			inviteCodeDialog = null;
		}
		// A new dialog is built on each call, after any earlier one is dismissed, so only one
		// input dialog is held at a time.
		inviteCodeDialog = new DialogInputInviteCode(getActivity2(), 2, "", new DialogInputInviteCode.InputInviteCodeListener() {
			@Override
			public void onCancel(Dialog dialog) {
				if (inviteCodeDialog != null) {
					inviteCodeDialog.dismiss();
					inviteCodeDialog = null;
				}
			}
			@Override
			public void onConfirm(Dialog dialog, String strInputInviteCode) {
				// Unparseable input becomes -1, and the check below also refuses 0. So "abc" and
				// "0" both show a toast, while "52" is sent as user ID 52.
				long nUserID = StringUtils.toLong(strInputInviteCode, -1L);
				if (nUserID <= 0) {
					showToast("请输入正确的用户ID！");
					return;
				}
				// The ID is sent together with the role value 13, and the input dialog stays open
				// while the request runs.
				ApiClient.getInstance().saveRole(new ResponseCallback() {
					@Override
					public void onSuccess(Object object) {
						UserRole userRole = (UserRole)object;
						// A null UserRole counts as failure: a tips dialog reports it and the
						// input dialog stays open for another try.
						if (userRole != null) {
							String msg = "授权成功，请稍后刷新！";
							// The tips task is posted before the dismiss task, so the handler
							// shows the result dialog first and closes the input dialog after it.
							getHandler().post(new ShowCommonTipsTask(msg));
							getHandler().post(new Runnable() {
								@Override
								public void run() {
									if (! hasActivity()) return;
									if (inviteCodeDialog != null) {
										inviteCodeDialog.dismiss();
										inviteCodeDialog = null;
									}
								}
							});
						} else {
							String msg = "操作失败！";
							getHandler().post(new ShowCommonTipsTask(msg));
						}
					}
					@Override
					public void onFailure(Throwable throwable) {
						// A network failure only shows a toast, and both dialogs are left as they
						// were.
						showToast("网络异常，请稍后重试！");
					}
				}, nUserID, 13);
			}
		});
		inviteCodeDialog.setCanceledOnTouchOutside(false);
		inviteCodeDialog.show();
	}

	//显示弹窗消息（任务）
	class ShowCommonTipsTask implements Runnable {
		/**
		 * Text shown in the tips dialog, set once by the constructor.
		 */
		String message = "";

		public ShowCommonTipsTask(String s) {
			message = s;
		}

		public void run() {
			// Checked when the task runs, so a task that executes once hasActivity() is false
			// builds no dialog.
			if (! hasActivity()) return;
			if (tipsDialog != null) {
				tipsDialog.dismiss();
				tipsDialog = null;
			}
			//显示弹窗消息
			tipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", message);
			// Both callbacks dismiss and clear tipsDialog, so either way of closing leaves the
			// field null for the next task.
			tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
				@Override
				public void onCancel(Dialog dialog) {
					if (tipsDialog != null) {
						tipsDialog.dismiss();
						tipsDialog = null;
					}
				}
				@Override
				public void onOk(Dialog dialog) {
					if (tipsDialog != null) {
						tipsDialog.dismiss();
						tipsDialog = null;
					}
				}
			});
			tipsDialog.setCancelButton(true, "关闭");
			tipsDialog.setOkButton(false, "");
			// Outside taps do not close the tips dialog, but the back key does because the dialog
			// stays cancelable.
			tipsDialog.setCanceledOnTouchOutside(false);
			tipsDialog.setCancelable(true);
			//显示
			tipsDialog.show();
		}
	}
}
