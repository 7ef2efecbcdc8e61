/*
 * Shows the signed-in user's two counters and a set of entries that open other screens or a tip
 * dialog. onCreate inflates and binds the layout, then setPageClass attaches this activity as the
 * click listener and fills the counters from the user in PrefStore. onClick drops rapid repeat
 * taps and sends each id to a method that starts an activity or posts ShowGratuityTask. That task,
 * onDestroy and the dialog callbacks all share gratuityDialog, and each of them dismisses the
 * dialog and sets the field to null, so at most one dialog is open.
 */
package com.obnonex.activity.mine.netred;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.beaner.ActivityActAssistMgr;
import com.obnonex.activity.beaner.ActivityNetredActivities;
import com.obnonex.activity.people.ActivityPeople;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogMediumGratuity;

public class ActivityNetRedManager extends BaseActivity implements View.OnClickListener
{
	@BindView(R.id.imgBack)
	ImageView imgBack = null;
	@BindView(R.id.txtNumMans)
	TextView txtNumMans = null;
	@BindView(R.id.txtNumReward)
	TextView txtNumReward = null;
	@BindView(R.id.viewNumArmy)
	View viewNumArmy = null;
	@BindView(R.id.viewNumReward)
	View viewNumReward = null;
	@BindView(R.id.viewPublishIncome)
	View viewPublishIncome = null;
	@BindView(R.id.viewArmyActs)
	View viewArmyActs = null;
	@BindView(R.id.viewNetRedActs)
	View viewNetRedActs = null;
	@BindView(R.id.viewShareMoney)
	View viewShareMoney = null;
	@BindView(R.id.viewActsAssist)
	View viewActsAssist = null;

	//打赏对话框
	DialogMediumGratuity gratuityDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_net_red_manager);
		ButterKnife.bind(this);

		// isNeedImmersion always returns true here, so setPageClass always runs.
		if(this.isNeedImmersion())
		{
			this.setPageClass(this.getClass());
		}
		else
		{
			this.showToast("Init UI Error !");
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		//隐藏打赏界面
		if(gratuityDialog!=null)
		{
			gratuityDialog.dismiss();
			gratuityDialog = null;
		}
	}

	@Override
	protected boolean setPageClass(Class clz)
	{
		super.setPageClass(clz);

		//返回
		imgBack.setOnClickListener(this);
		//我的网红军团
		viewNumArmy.setOnClickListener(this);
		viewNumReward.setOnClickListener(this);
		//查看发条收益
		viewPublishIncome.setOnClickListener(this);
		//网红军团招募
		viewArmyActs.setOnClickListener(this);
		//网红见面会
		viewNetRedActs.setOnClickListener(this);
		//发放打赏
		viewShareMoney.setOnClickListener(this);
		//活动助手
		viewActsAssist.setOnClickListener(this);

		//更新数字
		User loginUser = PrefStore.getUser();
		// Without a stored user, the counters keep their layout text and the method returns false.
		if(loginUser==null)
		{
			showToast("请先登陆用户！");
			return false;
		}

		//代理红人数
		txtNumMans.setText("" + loginUser.getCountAgentFans());

		txtNumReward.setText("" + loginUser.getCountCelebMedium());

		return true;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	public void onClick(View v)
	{
		// A tap that ClickGuard counts as too fast is ignored for all entries.
		if(ClickGuard.isFastClick())
		{
			return ;
		}

		switch (v.getId())
		{
			case R.id.imgBack:
				this.goBack(); //返回
				break;
			case R.id.viewNumArmy:
				this.openPeopleList();
				break;
			case R.id.viewNumReward:
				this.openUserPeople();
				break;
			case R.id.viewPublishIncome:
				this.openIncome();
				break;
			case R.id.viewArmyActs:
				this.openInviteCode();
				break;
			case R.id.viewNetRedActs:
				this.openNetredActivities();
				break;
			case R.id.viewShareMoney:
				this.showGratuityDialog();
				break;
			case R.id.viewActsAssist:
				this.openActAssist();
				break;
			default:
				break;
		}
	}

	//返回
	public void goBack()
	{
		this.finish();
	}

	//我的网红军团
	public void openPeopleList()
	{
		Intent intent = new Intent(App.getInstance(), ActivityPeople.class);
		// ActivityPeople chooses its list from the "type" extra, here 7.
		intent.putExtra("type", 7);
		startActivity(intent);
	}

	public void openUserPeople()
	{
		User loginUser = PrefStore.getUser();
		// This list needs a login because it passes the user's id with type 14.
		if(loginUser==null)
		{
			showToast("请先登陆用户！");
			return ;
		}

		Intent intent = new Intent(App.getInstance(), ActivityPeople.class);
		intent.putExtra("type", 14);
		intent.putExtra("user-id", loginUser.getId());
		startActivity(intent);
	}

	//查看发条收益
	public void openIncome()
	{
		Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
		// ActivityFragment is given the fragment class name under "key".
		intent.putExtra("key", FragmentNetRedIncome.class.getName());
		startActivity(intent);
	}

	//网红军团招募
	public void openInviteCode()
	{
		Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
		intent.putExtra("key", FragmentNetRedInviteCode.class.getName());
		startActivity(intent);
	}

	//网红见面会
	public void openNetredActivities()
	{
		Intent intent = new Intent(App.getInstance(), ActivityNetredActivities.class);
		startActivity(intent);
	}

	//打赏
	public void showGratuityDialog()
	{
		//延迟显示
		getHandler().post(new ShowGratuityTask());
	}

	class ShowGratuityTask implements Runnable
	{
		@Override
		public void run()
		{
			// Returns when the activity is gone, so no dialog is attached to a dead window.
			if(!hasActivity()) return ; //界面已经不存在！

			//隐藏打赏界面
			if(gratuityDialog != null)
			{
				gratuityDialog.dismiss();
				gratuityDialog = null;
			}

			//显示打赏界面
			gratuityDialog = new DialogMediumGratuity(getActivity2(), new DialogMediumGratuity.GratuityListener() {
				@Override
				public void onCancel(Dialog dialog)
				{
					if(gratuityDialog != null)
					{
						gratuityDialog.dismiss();
						gratuityDialog = null;
					}
				}

				@Override
				public void onConfirm(Dialog dialog, int type, int value)
				{
					// Confirming sends the request but leaves the dialog open; only a successful
					// response closes it.
					ResponseCallback callback = new ResponseCallback()
					{
						@Override
						public void onSuccess(Object res)
						{
							getHandler().post(new Runnable()
							{
								@Override
								public void run()
								{
									// The result can arrive after the screen has closed, so it is
									// checked again before the dialog is touched.
									if(!hasActivity()) return ; //界面已经不存在！

									//隐藏打赏界面
									if(gratuityDialog != null)
									{
										gratuityDialog.dismiss();
										gratuityDialog = null;
									}

									showToast("发放成功！");
								}
							});
						}

						@Override
						public void onFailure(Throwable error)
						{
							//网络异常
							showToast("网络异常，请稍后重试！");
						}
					};

					// The type and amount chosen in the dialog are sent as they are.
					ApiClient.getInstance().sendCelebBill(callback, type, value);
				}
			});

			// A touch outside does not close the dialog, but the back key still cancels it.
			gratuityDialog.setCanceledOnTouchOutside(false);
			gratuityDialog.setCancelable(true);
			gratuityDialog.show();
		}
	}

	//活动助手管理
	public void openActAssist()
	{
		Intent intent = new Intent(App.getInstance(), ActivityActAssistMgr.class);
		startActivity(intent);
	}

	@Override
	protected boolean isNeedImmersion()
	{
		return true;
	}
}
