/*
 * Drives the sign-up and reward page for one Game passed in the fragment arguments. It shows the
 * game's rule lists in two tabs and switches the sign-up, give-up and claim buttons according to
 * whether the server reports an unfinished ticket. Sign-up first checks the game's recognition
 * configs and the user's type-5 holdings. Give-up and claim each fetch the current ticket and hand
 * it to a Runnable posted on the fragment handler. Claiming stores that ticket in a field, may
 * show a readme dialog, then picks and uploads one screenshot, submits it for recognition and
 * polls the result once per second into a result dialog.
 */
package com.obnonex.activity.kaihei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.Logger;
import cm.common.util.StringUtils;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.activity.home.ActivityHomeReward;
import com.obnonex.activity.mine.identify.FragmentVerifyGame;
import com.obnonex.activity.mine.logger.ActivityKaiheiLoger;
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.base.BaseFragment;
import com.obnonex.config.ConfigHolder;
import com.obnonex.data.CacheData;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.activity.UserActivityTicket;
import com.obnonex.entity.app.DiscernConfig;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.medium.UserMedium;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.dialog.DialogKaiheiHelp;
import com.obnonex.views.dialog.DialogKaiheiResult;
import com.obnonex.views.dialog.DialogKaiheiRewardReadme;
import com.obnonex.views.dialog.DialogUploadProgress;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 开黑报名与领奖页面
 */
public class FragmentKaiheiPaper extends BaseFragment implements View.OnClickListener {

	//UI控件
	private Unbinder unbinder = null;
	/**
	 * The three action buttons start GONE and are shown by ticket state: accept alone when there
	 * is no unfinished ticket, give-up and reward together when there is one.
	 */
	@BindView(R.id.btnGameAccept) Button btnGameAccept = null;
	@BindView(R.id.btnGameGiveup) Button btnGameGiveup = null;
	@BindView(R.id.btnGameReward) Button btnGameReward = null;
	@BindView(R.id.txtGotoHelp) TextView txtGotoHelp = null;
	@BindView(R.id.txtGotoPalace) TextView txtGotoPalace = null;
	@BindView(R.id.txtGotoAuth) TextView txtGotoAuth = null;
	@BindView(R.id.txtGotoActs) TextView txtGotoActs = null;
	@BindView(R.id.txtGotoHoor) TextView txtGotoHoor = null;
	@BindView(R.id.txtGotoLoger) TextView txtGotoLoger = null;
	@BindView(R.id.txtTab1) TextView txtTab1 = null;
	@BindView(R.id.txtTab2) TextView txtTab2 = null;
	@BindView(R.id.viewRule1) View viewRule1 = null;
	@BindView(R.id.viewRule2) View viewRule2 = null;
	@BindView(R.id.viewRule3) View viewRule3 = null;
	@BindView(R.id.viewRule4) View viewRule4 = null;
	@BindView(R.id.txtRule1) TextView txtRule1 = null;
	@BindView(R.id.txtRule2) TextView txtRule2 = null;
	@BindView(R.id.txtRule3) TextView txtRule3 = null;
	@BindView(R.id.txtRule4) TextView txtRule4 = null;

	//界面参数
	Game game = null;	//当前选择的游戏实例
	/**
	 * Set by RewardClaimTask, read by DiscernSubmitTask after the screenshot upload, and cleared
	 * once the recognition submit succeeds, so one ticket is submitted once.
	 */
	UserActivityTicket ticket = null;	//待上传截图领奖的订单
	/**
	 * At most one result dialog exists; DiscernResultPoller dismisses any earlier one before
	 * creating a new one, and its close callback nulls this field.
	 */
	DialogKaiheiResult resultDialog = null; // 截图识别结果弹窗
	DialogKaiheiRewardReadme rewardReadmeDialog = null; // 领奖说明弹窗

	/**
	 * The bundle must carry a Game as a Serializable under the key Game.class.getName(), because
	 * setPageClass reads it from there.
	 */
	public static FragmentKaiheiPaper newInstance(Bundle bundle){
		FragmentKaiheiPaper fragment = new FragmentKaiheiPaper();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_kaihei_paper, container, false);
		// Binding must happen before setPageClass, which sets listeners and text on the bound
		// views.
		unbinder = ButterKnife.bind(this, view);
		if (initViews(view)){
			setPageClass(this.getClass());
		}
		else {
			showToast("Init UI Error !");
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismissing both dialogs and nulling the fields lets later callbacks find null instead of
		// a dialog tied to a destroyed view.
		unbinder.unbind();

		if(resultDialog != null) {
			resultDialog.dismiss();
			resultDialog = null;
		}
		if(rewardReadmeDialog != null){
			rewardReadmeDialog.dismiss();
			rewardReadmeDialog = null;
		}
	}
	
	@Override
	protected boolean initViews(View view){
		return true;
	}

	@Override
	protected boolean setPageClass(Class cls) {
		super.setPageClass(cls);

		// 校验参数
		Serializable seri = getArguments().getSerializable(Game.class.getName());
		// Without a Game argument this returns before any listener is set, so game stays null and
		// the buttons get no handlers.
		if(seri == null) {
			showToast ("参数错误！");
			return false;
		}
		else {
			game = (Game) seri;
			// Remembers the package of the opened game in preferences.
			PrefStore.saveLastSelGame(game.getPkgName());
		}

		// 设置UI事件
		txtTab1.setOnClickListener(this);
		txtTab2.setOnClickListener(this);
		btnGameAccept.setOnClickListener(this);
		btnGameGiveup.setOnClickListener(this);
		btnGameReward.setOnClickListener(this);
		txtGotoHelp.setOnClickListener(this);
		txtGotoPalace.setOnClickListener(this);
		txtGotoAuth.setOnClickListener(this);
		txtGotoActs.setOnClickListener(this);
		txtGotoHoor.setOnClickListener(this);
		txtGotoLoger.setOnClickListener(this);
		// setFlags replaces the paint's whole flag set with only the underline flag, rather than
		// adding underline to the existing flags.
		txtGotoHelp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txtGotoPalace.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txtGotoAuth.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txtGotoActs.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txtGotoHoor.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txtGotoLoger.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// 设置UI参数
		btnGameAccept.setVisibility(View.GONE);
		btnGameGiveup.setVisibility(View.GONE);
		btnGameReward.setVisibility(View.GONE);
		// Only the one hard-coded package keeps the normal button background; for any other game
		// the buttons are grayed here, and each click handler repeats the same package check and
		// shows a toast.
		if (!"com.tencent.tmgp.sgame".equals(game.getPkgName()))
		{
			//~ 只有王者荣耀开放报名，其他游戏按钮置灰
			btnGameAccept.setBackgroundResource(R.drawable.selector_click_gray_cycle);
			btnGameGiveup.setBackgroundResource(R.drawable.selector_click_gray_cycle);
			btnGameReward.setBackgroundResource(R.drawable.selector_click_gray_cycle);
		}
		// The rules tab is the initial selection, so game.getRules() fills the four rule rows
		// first.
		selectRulesTab();

		//~ 隐藏活动入口
		txtGotoActs.setVisibility(View.GONE);
		
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The ticket is fetched on every start, so the buttons resync whenever the page comes back
		// to the foreground, e.g. after returning from the image picker or another page.
		refreshTicket();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Fills up to four fixed rule rows from the list. All rows are hidden first so that switching
	 * tabs never leaves rows from the previous list visible.
	 */
	protected void showRules(List<String> rules){
		viewRule1.setVisibility(View.GONE);
		viewRule2.setVisibility(View.GONE);
		viewRule3.setVisibility(View.GONE);
		viewRule4.setVisibility(View.GONE);
		
		List<Pair<View, TextView>> listRule = new ArrayList<>();
		listRule.add(Pair.create(viewRule1, txtRule1));
		listRule.add(Pair.create(viewRule2, txtRule2));
		listRule.add(Pair.create(viewRule3, txtRule3));
		listRule.add(Pair.create(viewRule4, txtRule4));
		
		if(rules != null){
			// Extra rules are dropped and missing ones stay hidden: with 6 rules only rows 1–4
			// show, and with 2 rules rows 3 and 4 stay GONE.
			int maxsize = Math.min(4, rules.size());
			for(int i=0; i<maxsize; ++i){
				Pair<View, TextView> p = listRule.get(i);
				String str = rules.get(i);
				p.first.setVisibility(View.VISIBLE);
				p.second.setText(str);
			}
		}
	}

	@Override
	public void onClick(View view){
		// Rapid repeated clicks are dropped so one tap cannot fire two network requests.
		if (ClickGuard.isFastClick()) return;  // 防止快速点击

		switch (view.getId())
		{
			case R.id.btnGameAccept:
				acceptGame(); // 我要报名
				break;

			case R.id.btnGameGiveup:
				giveUpGame(); // 放弃领奖
				break;

			case R.id.btnGameReward:

				claimReward(); // 上传截图领奖
				break;
			case R.id.txtGotoHelp:
				openGuide();
				break;
				
			case R.id.txtGotoPalace: 	// 开黑宫殿 -> 开黑宫殿页
				openPalace();
				break;

			case R.id.txtGotoAuth:  	// 游戏认证页
				openVerify();
				break;
				
			case R.id.txtGotoActs: 		// 活动入口（已隐藏）
				openActivities();
				break;

			case R.id.txtGotoHoor: 		// 排行榜
				openRanking();
				break;

			case R.id.txtGotoLoger:  	// 提报记录
				openLoger();
				break;
				
			case R.id.txtTab1: 			// 界面Tab1 -> 规则
				selectRulesTab();
				break;

			case R.id.txtTab2:			// 界面Tab2 -> 奖励规则
				selectRewardTab();
				break;
		}
	}

	/**
	 * The selected tab is marked with 18sp black text and the other with 14sp dark gray;
	 * selectRewardTab mirrors this and shows the reward rules instead.
	 */
	public void selectRulesTab() {
		txtTab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		txtTab2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		txtTab1.setTextColor(getResources().getColor(R.color.black));
		txtTab2.setTextColor(getResources().getColor(R.color.gray_dark));
		showRules(game.getRules());
	}
	
	public void selectRewardTab() {
		txtTab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		txtTab2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		txtTab1.setTextColor(getResources().getColor(R.color.gray_dark));
		txtTab2.setTextColor(getResources().getColor(R.color.black));
		showRules(game.getRewardRules());
	}
	
	/**
	 * Chooses between a web page and a text dialog for the guide string. A value such as
	 * "guide.html" opens ActivityWeb, and a value containing neither "htm" nor "html" is shown as
	 * text in DialogKaiheiHelp.
	 */
	public void openGuide(){
		if (!isFragmentReady()) return;
		if(game == null)  return;
		String guideurl = game.getGuideUrl();
		
		//Url地址检测：网页地址用网页打开，否则弹窗显示
		int i1 = guideurl.lastIndexOf("htm");
		int i2 = guideurl.lastIndexOf("html");
		if (-1 == i1 && -1 == i2){
			DialogKaiheiHelp dialog = new DialogKaiheiHelp(getActivity(), guideurl);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		else {
			// ActivityWeb receives the address under the "cover-url" extra.
			Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
			intent.putExtra("cover-url", guideurl);
			startActivity(intent);
		}
	}

	// 打开开黑宫殿页
	public void openPalace(){
		// ActivityFragment picks the fragment to host from the "key" extra, which holds a fragment
		// class name.
		Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
		intent.putExtra("key", FragmentPalace.class.getName());
		// The palace page receives the same Game under the same key this fragment reads its own
		// argument from.
		intent.putExtra(Game.class.getName(), game);
		startActivity(intent);
	}

	// 打开游戏认证页
	public void openVerify(){
		Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
		intent.putExtra("key", FragmentVerifyGame.class.getName());
		startActivity(intent);
	}

	// 活动入口已隐藏，点击无操作
	public void openActivities() {
	}

	// 打开排行榜
	public void openRanking(){
		Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
		intent.putExtra("key", FragmentPaihang.class.getName());
		startActivity(intent);
	}

	// 打开提报记录
	public void openLoger(){
		Intent intent = new Intent(App.getInstance(), ActivityKaiheiLoger.class);
		startActivity(intent);
	}

	// 我要报名：校验游戏配置后报名
	public void acceptGame() {
		// Registration requires the hard-coded package, a non-empty discern-config list and at
		// least one config with step 2; only then does registerGame check the user's holdings.
		if (!"com.tencent.tmgp.sgame".equals(game.getPkgName())) {
			showToast("暂未开放！");
			return;
		}
		if (game != null && game.getDiscernConfigs() != null && game.getDiscernConfigs().size() > 0) {
			DiscernConfig config = null;
			for (DiscernConfig discernConfig : game.getDiscernConfigs()) {
				if (discernConfig.getStep() == 2) {
					config = discernConfig;
					break;
				}
			}
			// The step-2 config is only checked for existence here; DiscernSubmitTask searches for
			// it again and sends it with the screenshot.
			if (config == null) {
				showToast("该游戏配置错误！");
				return;
			}
			registerGame();
			return;
		}
		showToast("该游戏配置异常！");
	}

	// 放弃领奖：先拉取当前订单
	public void giveUpGame() {
		if (!"com.tencent.tmgp.sgame".equals(game.getPkgName())) {
			showToast("暂未开放！");
			return;
		}
		// The ticket is fetched from the server instead of reusing a cached one, so giving up acts
		// on the server's current unfinished ticket; a null result becomes a toast in
		// RewardGiveupTask.
		ServiceApi.getUnfinishedTask(new ResultListener() {
			@Override
			public void onResult(boolean success, Object object) {
				if (success) {
					UserActivityTicket ticket = (UserActivityTicket) object;
					getHandler().post(new RewardGiveupTask(ticket));
				} else {
					showToast("网络异常，请稍后重试！");
				}
			}
		});
	}

	// 上传截图领奖：先拉取当前订单
	public void claimReward() {
		if (!"com.tencent.tmgp.sgame".equals(game.getPkgName())) {
			showToast("暂未开放！");
			return;
		}
		// Claiming also starts from a fresh server fetch; RewardClaimTask stores the returned
		// ticket for the later screenshot submit.
		ServiceApi.getUnfinishedTask(new ResultListener() {
			@Override
			public void onResult(boolean success, Object object) {
				if (success) {
					UserActivityTicket ticket = (UserActivityTicket) object;
					getHandler().post(new RewardClaimTask(ticket));
				} else {
					showToast("网络异常，请稍后重试！");
				}
			}
		});
	}

	/**
	 * Maps the fetched ticket to button visibility; posting it through the handler defers the view
	 * changes until after the network callback.
	 */
	class ButtonStateUpdater implements Runnable {
		UserActivityTicket ticket = null;
		public ButtonStateUpdater(UserActivityTicket ticket) {
			this.ticket = ticket;
		}
		@Override
		public void run(){
			if (!isFragmentReady()) return;

			if(null == ticket)  {
				// 无订单，可报名
				btnGameAccept.setVisibility(View.VISIBLE);
				btnGameGiveup.setVisibility(View.GONE);
				btnGameReward.setVisibility(View.GONE);
			} else {
				// 已有订单，可放弃或领奖
				btnGameAccept.setVisibility(View.GONE);
				btnGameGiveup.setVisibility(View.VISIBLE);
				btnGameReward.setVisibility(View.VISIBLE);
			}
		}
	}

	// 拉取当前未完成的订单，并刷新按钮状态
	protected void refreshTicket(){
		// On a failed request the buttons keep their current visibility; on the first load all
		// three stay GONE.
		ServiceApi.getUnfinishedTask(new ResultListener() {  // 没有订单时 ticket = null
			@Override
			public void onResult(boolean success, Object object){
				if(success){
					UserActivityTicket ticket = (UserActivityTicket) object;
					getHandler().post(new ButtonStateUpdater(ticket));  // 修改按钮UI状态
				}
				else {
					showToast("网络异常，请稍后重试！");
				}
			}
		});
	}

	// 查询用户持有的豆票，有则报名，无则提示
	protected void registerGame(){
		// Loads all of the user's holdings and applies for this game only if a type-5 entry with a
		// positive count exists; otherwise it posts the insufficient-ticket dialog.
		ApiClient.getInstance().loadAllMedium(new ResponseCallback() {

			@Override
			public void onSuccess(Object object) {
				List<UserMedium> list = (List<UserMedium>) object;
				if(list != null) {
					UserMedium tvo = null;
					//查找类型为5的持有物（豆票）
					for (UserMedium m : list) {
						// Only the first entry of type 5 counts; its count decides below.
						if(m.getMediumType() == 5){
							tvo = m;
							break;
						}
					}

					// For example, a type-5 entry with count 0, or no type-5 entry at all, leads
					// to the insufficient-ticket dialog.
					boolean hasTicket = tvo != null && tvo.getCount() > 0;
					if(hasTicket){
						showToast("正在报名中...");
						// Registration counts as successful only when the call succeeds and
						// returns a non-null object; the buttons then switch straight to the
						// give-up and reward state without another ticket fetch.
						ServiceApi.applyBlackReport(game.getId(), new ResultListener() {
							@Override
							public void onResult(boolean success, Object object) {
								if (success && object != null) {
									//通知UI更新接单状态
									getHandler().post(new Runnable() {
										@Override
										public void run() {
											if (!isFragmentReady()) return;
											btnGameAccept.setVisibility(View.GONE);
											btnGameGiveup.setVisibility(View.VISIBLE);
											btnGameReward.setVisibility(View.VISIBLE);
										}
									});

									showToast("报名成功，请在游戏结束后，上传截图领奖");
								} else {
									showToast("网络异常，请稍后重试！");
								}
							}
						});

					} else {
						// A null holdings list and a request error show the same load-failure
						// toast instead of this dialog.
						getHandler().post(new InsufficientTicketDialog());
					}

				} else {
					showToast("获取豆票信息失败，请稍后重试！");
				}
			}

			@Override
			public void onError(Throwable t) {
				showToast("获取豆票信息失败，请稍后重试！");
			}
		});
	}

	// 打开图片选择器，单选一张截图
	private void pickImages() {
		// Opens the picker for a single image with the camera option and no preselected paths.
		me.nereo.multi_image_selector.MultiImageSelector selector = me.nereo.multi_image_selector.MultiImageSelector.create(getActivity());
		selector.showCamera(true);
		selector.count(1);
		selector.multi();
		selector.origin((ArrayList<String>)null);
		// Request code 7 is matched in onActivityResult to recognise this picker's result.
		selector.start(this, 7);
	}

	// 选择截图返回后，上传图片并提交识别
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		//~ 图片选择的回调
		if (7 == requestCode && Activity.RESULT_OK == resultCode)
		{
			// The picker returns the chosen paths under "select_result"; only a non-empty list
			// starts the upload.
			List<String> list = data.getStringArrayListExtra("select_result");
			if (list != null && list.size() > 0) {
				// The upload dialog can be cancelled with the back key but not by touching outside
				// it.
				DialogUploadProgress dialog = new DialogUploadProgress(getActivity(), list,
						new DialogUploadProgress.UploadCallback() {
							@Override
							public void onFinished(Dialog dialog, List<String> imagePaths) {
								// The dialog is dismissed before the readiness check so it closes
								// even if the page is gone; only the first uploaded path is
								// submitted.
								dialog.dismiss();
								if (!isFragmentReady()) return;

								if(imagePaths != null && imagePaths.size() > 0) {
									String imagePath = imagePaths.get(0);
									getHandler().post(new DiscernSubmitTask(imagePath));
								}
								else {
									showToast("上传图片失败！");
								}
							}
						}
				);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(true);
				dialog.show();
			}
		}
	}

	// 提交截图识别请求，成功后开始轮询识别结果
	class DiscernSubmitTask implements Runnable {
		String imagePath = "";
		public DiscernSubmitTask(String path) {
			imagePath = path;
		}
		/**
		 * Sends the uploaded image for recognition together with the stored ticket's game id and
		 * order id and the game's step-2 config, then starts polling for that order.
		 */
		@Override
		public void run(){
			if (!isFragmentReady()) return;

			// The ticket field is null when no claim was started or the last submit already
			// succeeded.
			if(ticket == null) { showToast("订单不存在！"); return; }

			DiscernConfig config = null;
			for (DiscernConfig discernConfig : game.getDiscernConfigs()) {
				if(discernConfig.getStep() == 2) {
					config = discernConfig;
					break;
				}
			}
			if(config == null) { showToast("该游戏配置错误！"); return; }
			String orderId = ticket.getId();
			// orderId is captured before the call because the ticket field is cleared in the
			// success callback.
			ServiceApi.submitBlackDiscern(ticket.getGameId(), imagePath, orderId, config, new ResultListener() {
				@Override
				public void onResult(boolean success, Object object)  {
					if(success) {
						//等待服务器返回结果
						getHandler().post(new DiscernResultPoller(orderId));

						// Clearing the ticket means a second upload without a new claim is refused
						// with the missing-order toast.
						ticket = null;

						showToast("提交成功！");
					}
					else {
						showToast("网络异常，请稍后重试！");
					}
				}
			});
		}
	}

	// 每秒轮询一次识别结果，超过配置次数仍无结果则显示解析异常
	class DiscernResultPoller implements Runnable {
		/**
		 * The poll count comes from client config 8 and falls back to 0 when the value cannot be
		 * parsed.
		 */
		final int maxPolls = StringUtils.toInt(PrefStore.getClientConfig(8).getValue(), 0);// 轮询次数，来自配置
		int pollsLeft = -1;
		boolean gotResult = false;
		/**
		 * canQuery allows at most one recognition request in flight; a tick that finds a request
		 * still pending skips the query but still uses up one poll.
		 */
		boolean canQuery = true;
		/**
		 * Makes the first run create the result dialog; later runs only poll.
		 */
		boolean showDialogPending = true;
		String orderId = "";

		/**
		 * Trace with maxPolls = 3: runs 1–3 decrement pollsLeft to 2, 1 and 0 and may each query,
		 * and run 4 takes it to −1 and shows the parse-error result, about three seconds after the
		 * first run. With maxPolls = 0 the first run shows that error at once without querying.
		 */
		public DiscernResultPoller(String orderId) {
			pollsLeft = maxPolls;
			this.orderId = orderId;
		}

		@Override
		public void run() {
			// Returning here does not reschedule, so polling stops for good once the fragment is
			// not ready.
			if (!isFragmentReady()) return;

			//结果弹窗只创建一次
			if(showDialogPending) {
				showDialogPending = false;
				Logger.log("+++", "检查OCR识别结果");
				btnGameAccept.setVisibility(View.GONE);
				btnGameGiveup.setVisibility(View.GONE);
				btnGameReward.setVisibility(View.GONE);
				// All buttons are hidden while waiting; the final result restores the accept
				// button.
				if(resultDialog != null) {
					resultDialog.dismiss();
					resultDialog = null;
				}
				// The dialog receives maxPolls and cannot be cancelled, so it stays open until its
				// close callback or a result.
				resultDialog = new DialogKaiheiResult(getActivity(), maxPolls, new DialogKaiheiResult.ResultListener() {
					@Override
					public void onClose() {
						if(resultDialog != null) {
							resultDialog.dismiss();
							resultDialog = null;
						}
					}
					@Override
					public void onGotoShop() {
						Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
						intent.putExtra("key", FragmentKaiheiShop.class.getName());
						intent.putExtra("type", 1);
						startActivity(intent);
					}
					@Override
					public void onShareFriend(String imagePath) {

						// 判断是否在动态冷却期内
						long cd = StringUtils.toLong(PrefStore.getClientConfig(9).getValue(), 0L);
						// The cooldown from client config 9 is compared against milliseconds: with
						// cd = 60000 and a last post 30000 ms ago, ts = 30000 < cd, so posting is
						// refused.
						long ts = System.currentTimeMillis() - CacheData.getInstance().getLastBlogPubTime();
						if(ts < cd) {
							showToast("请休息一会儿再发布，您说话太快了！");
						}
						else {
							// The timestamp is recorded before the request, so even a failed post
							// starts a new cooldown.
							CacheData.getInstance().setLastBlogPubTime(System.currentTimeMillis());
						      ConfigHolder.LocationInfo location = CacheData.getInstance().getGpsData();
						      String address = "";
						      double lat = 0, lon = 0;
						      // Without GPS data the post goes out with an empty address and
						      // coordinates 0,0.
						      if(location != null) {
						        address = location.address;
						        lat = location.latitude;
						        lon = location.longitude;
						      }
							List<String> images = new ArrayList<String>();
							images.add(imagePath);
							ApiClient.getInstance().addBlog(new ResponseCallback() {
								@Override
								public void onSuccess(Object obj) {
									if(obj != null) {
										showToast("分享到动态成功！");
									} else {
										showToast("分享到动态失败！");
									}
								}
								@Override
								public void onError(Throwable t) {
									Logger.log("提交建议与反馈", "错误 -> " + t);
								}
							}, "我报名游戏获胜了，大家快来观摩一下吧！", address, lon, lat, images, 2, "", "");
						}
					}
				});
				resultDialog.setCanceledOnTouchOutside(false);
				resultDialog.setCancelable(false);
				resultDialog.show();
			}

			//轮询次数用完时，若仍无结果，显示解析异常
			if(--pollsLeft < 0) {
				// Reached once pollsLeft drops below zero, either because the polls ran out or
				// because a result set it to −1; only the first case shows the fallback.
				if(!gotResult) {
					Logger.log("+++", "显示异常的领奖结果");
					// A local ticket with game result 0 carries the parse-error text into the
					// dialog's normal result display.
					UserActivityTicket tvo = new UserActivityTicket();
					tvo.setGameResult(0);
					tvo.setDiscernResult("游戏结果解析异常！");
					if(resultDialog != null) {
						resultDialog.showResult(tvo);
					}
					// Restoring the accept button lets the user register again after an unreadable
					// result.
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (!isFragmentReady()) return;
							btnGameAccept.setVisibility(View.VISIBLE);
							btnGameGiveup.setVisibility(View.GONE);
							btnGameReward.setVisibility(View.GONE);
						} 
					});
				}
				return;
			}

			// 上一次查询返回后才发起下一次查询
			if(canQuery) {
				canQuery = false;
				ServiceApi.getRecognitionResult(orderId, new ResultListener() {
					@Override
					public void onResult(boolean success, Object object) {
						if(success && object != null) {
							UserActivityTicket tvo = (UserActivityTicket) object;
							// 状态3表示已有识别结果
							if(tvo.getState() == 3){
								// Setting pollsLeft to −1 makes the next tick end polling through
								// the branch above, without showing the fallback because gotResult
								// is true.
								pollsLeft = -1;
								gotResult = true;
								Boolean res = null;

								// 游戏结果：1胜利，2失败
								Integer gameresult = tvo.getGameResult();
								// 1 maps to true and 2 to false; any other value leaves res null.
								// res is only logged, and the dialog reads the ticket itself.
								if(gameresult != null) {
									if(1 == gameresult.intValue())
										res = true;
									else if(2 == gameresult.intValue())
										res = false;
								}

								if(resultDialog != null)
									resultDialog.showResult(tvo);

								getHandler().post(new Runnable() {
									@Override
									public void run() {
										if (!isFragmentReady()) return;

										btnGameAccept.setVisibility(View.VISIBLE);
										btnGameGiveup.setVisibility(View.GONE);
										btnGameReward.setVisibility(View.GONE);
									}
								});
								Logger.log("+++", "有结果="+res);
							} else {
								Logger.log("+++", "无结果");
							}
						}
						// The flag is reset whether or not the request succeeded, so a failed
						// query only costs one poll. The run then reschedules itself one second
						// later.
						canQuery = true;
					}
				});
			}

			//1秒后继续轮询
			getHandler().postDelayed(this, 1000);
		}
	}

	//弹窗提示豆票不足
	class InsufficientTicketDialog implements Runnable {
		@Override
		public void run(){
			if(!isFragmentReady()) return;
			// "前往" opens ActivityHomeReward and "放弃" only closes the dialog.
			AlertDialog alert = ( new AlertDialog.Builder(getActivity(), R.style.appalertdialog)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle("温馨提示")
					.setMessage("您的豆票不足，请先去任务获取豆票！")
					.setNeutralButton("放弃", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setPositiveButton("前往", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(App.getInstance(), ActivityHomeReward.class);
							startActivity(intent);
						}
					})
			).create();
			alert.show();

			// 弹窗按钮颜色更换
			try
			{
				// AlertDialog buttons can be looked up only after show() has built the dialog,
				// which is why recolouring comes after show().
				alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(0xFF0000FF);
				alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(0xFF0000FF);
				alert.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(0xFF0000FF);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// 弹窗内容颜色更换
			try
			{
				// The message view is reached through AlertDialog's private "mAlert" controller by
				// reflection; if those fields are missing, the exception is printed and the
				// message keeps its default colour.
				Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
				mAlert.setAccessible(true);

				Object mAlertController = mAlert.get(alert);

				Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
				mMessage.setAccessible(true);

				TextView mMessageView = (TextView) mMessage.get(mAlertController);
				if(mMessageView != null) {
					mMessageView.setTextColor(Color.BLACK);
				}
			}
			catch(IllegalAccessException e)
			{e.printStackTrace();}
			catch(NoSuchFieldException e)
			{e.printStackTrace();}
		}
	}

	// 放弃领奖
	class RewardGiveupTask implements Runnable {
		UserActivityTicket ticket = null;
		public RewardGiveupTask(UserActivityTicket ticket) {
			this.ticket = ticket;
		}
		@Override
		public void run(){
			// Abandons the ticket by id; on success the buttons return to the accept-only state.
			if (!isFragmentReady()) return;

			if(ticket == null) { showToast("订单不存在！"); return;	}

			ServiceApi.abandonBlackSubmit(ticket.getId(), new ResultListener() {
				@Override
				public void onResult(boolean success, Object object) {
					if(success){
						getHandler().post(new Runnable() {
							@Override
							public void run() {
								if (!isFragmentReady()) return;
								btnGameAccept.setVisibility(View.VISIBLE);
								btnGameGiveup.setVisibility(View.GONE);
								btnGameReward.setVisibility(View.GONE);
							}
						});

						showToast("放弃领奖成功！");
					}
					else {
						showToast("网络异常，请稍后重试！");
					}
				}
			});
		}
	}

	// 记录待领奖订单并选择截图（未勾选不再提示时先弹出领奖说明）
	class RewardClaimTask implements Runnable {
		UserActivityTicket ticket = null;

		public RewardClaimTask(UserActivityTicket ticket) {
			this.ticket = ticket;
		}

		@Override
		public void run(){
			if (!isFragmentReady()) return;

			if (ticket == null) {
				showToast("订单不存在！");
				return;
			}
			else {
				// Stores the ticket on the outer fragment (not this task's field) so
				// DiscernSubmitTask can read it after the picker and the upload return.
				FragmentKaiheiPaper.this.ticket = ticket;
			}

			// The readme dialog appears before the picker until the user chooses "do not show
			// again" in it.
			boolean isDoNotRemind = PrefStore.isRewardReadmeDialogNoTips();
			if(!isDoNotRemind){
				// An existing readme dialog is reused; both callbacks null the field after
				// dismissing it, so a new one is built next time.
				if (rewardReadmeDialog == null) {
					rewardReadmeDialog = new DialogKaiheiRewardReadme(getActivity(), new DialogKaiheiRewardReadme.RewardListener() {
						@Override
						public void onClose(Dialog dialog) {
							if(rewardReadmeDialog != null){
								rewardReadmeDialog.dismiss();
								rewardReadmeDialog = null;
							}
						}

						@Override
						public void onContinue(Dialog dialog, boolean doNotShowAgain) {
							if(rewardReadmeDialog != null){
								rewardReadmeDialog.dismiss();
								rewardReadmeDialog = null;
							}
							// The "do not show again" choice is saved only when the user
							// continues, not when the dialog is closed.
							if(doNotShowAgain)
								PrefStore.saveRewardReadmeDialogNoTips(true);
							pickImages();
						}

						@Override
						public void onSample(Dialog dialog) {
							// 点击查看示例按钮时，跳出示例图
							String url = game.getDiscernPreViewUrl();
							// The sample image opens in ActivityImages as a one-item, non-editable
							// list; an empty URL does nothing.
							if (!StringUtils.isEmpty(url))
							{
								ArrayList<String> urls = new ArrayList<>();
								urls.add(url);
								Intent intent = new Intent(App.getInstance(), ActivityImages.class);
								intent.putStringArrayListExtra("list", urls);
								intent.putExtra("is-editable", false);
								startActivity(intent);
							}
						}
					});
				}
				rewardReadmeDialog.setCanceledOnTouchOutside(false);
				rewardReadmeDialog.setCancelable(true);
				rewardReadmeDialog.show();
			}
			else {
				pickImages();
			}
		}
	}
}
