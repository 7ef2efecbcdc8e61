/*
 * Lists merchant tasks for position "agent-code" in a SignInAdapter and fills a guard panel for
 * one user. Each onStart hides the live-room entry and requests both the task list and the user's
 * guard records. If no record comes back, a recommended user is fetched instead: GuardStatusTask
 * enables the live entry only when that user is live, then posts GuardInfoTask. GuardInfoTask
 * fills the status, avatar and name views. The adapter's hide-operation flag starts true and turns
 * false only when a guard record exists. View tags carry the User that click handlers read, and
 * finishRefresh stops spinners and toggles the empty-list tip after each load.
 */
package com.obnonex.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.acts.ActivityCommonMerchantTask;
import com.obnonex.activity.beaner.ActivityLivingWeb;
import com.obnonex.activity.kaihei.FragmentActor;
import com.obnonex.adapter.SignInAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.List;

import cm.common.util.Logger;

public class ActivityHomeCode extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.imgBack)
	ImageView imgBack = null;

	@BindView(R.id.btnExt)
	Button btnExt = null;

	@BindView(R.id.imgGuardIcon)
	ImageView imgGuardIcon = null;

	@BindView(R.id.txtGuardAcotr)
	TextView txtGuardAcotr = null;

	@BindView(R.id.viewStatus)
	View viewStatus = null;

	@BindView(R.id.txtStatus)
	TextView txtStatus = null;

	@BindView(R.id.txtLivingInfo)
	TextView txtLivingInfo = null;

	@BindView(R.id.txtDoGuard)
	TextView txtDoGuard = null;

	@BindView(R.id.txtTips)
	TextView txtTips = null;

	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout = null;

	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout = null;

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView = null;

	/**
	 * Created in setPageClass; its hide-operation flag and limit position decide the "is-hide"
	 * extra sent when a row is opened.
	 */
	SignInAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_code);

		ButterKnife.bind(this);

		if(this.isNeedImmersion()) {
			this.setPageClass(getClass());
		}
		else {
			this.showToast("Init UI Error !");
		}
	}

	@Override
	protected boolean setPageClass(Class pageClass) {
		super.setPageClass(pageClass);

		this.imgBack.setOnClickListener(this);
		this.btnExt.setOnClickListener(this);
		this.imgGuardIcon.setOnClickListener(this);
		this.txtDoGuard.setOnClickListener(this);

		this.btnExt.setVisibility(View.GONE);
		this.txtTips.setVisibility(View.GONE);
		this.viewStatus.setVisibility(View.GONE);

		// Row clicks open the task screen for that MerchantTaskItem in sign-up mode.
		adapter = new SignInAdapter(this.getActivity2(), new SignInAdapter.SignInItemClickListener() {
			@Override
			public void onItemClick(TypeData data) {
				if(ClickGuard.isFastClick()){
					return;
				}

				MerchantTaskItem agent = (MerchantTaskItem)data.getData();
				// AgentListTask tags the first row without a user merchant task with its own
				// index, and every other row with -1.
				Integer limitPosition = (Integer) data.getTag();
				Intent i = new Intent(App.getInstance(), ActivityCommonMerchantTask.class);
				i.putExtra(MerchantTaskItem.class.getName(), agent);
				i.putExtra("is-baoming", true);
				// Operations stay visible only for the limit row while the adapter is not hiding
				// them; e.g. with limitPosition 2 and hiding off, row 2 sends false and row 0 (tag
				// -1) sends true.
				i.putExtra("is-hide", null == limitPosition || -1 == limitPosition || adapter.isHideOperation());
				ActivityHomeCode.this.startActivity(i);
			}
		});

		// The sign button builds the same intent as a row click, with the same "is-hide" rule.
		adapter.setSignListener(new SignInAdapter.SignListener() {
			@Override
			public void onSignClick(TypeData data) {
				if(ClickGuard.isFastClick()){
					return;
				}

				MerchantTaskItem agent = (MerchantTaskItem)data.getData();
				Integer limitPosition = (Integer) data.getTag();
				Intent i = new Intent(App.getInstance(), ActivityCommonMerchantTask.class);
				i.putExtra(MerchantTaskItem.class.getName(), agent);
				i.putExtra("is-baoming", true);
				i.putExtra("is-hide", null == limitPosition || -1 == limitPosition || adapter.isHideOperation());
				ActivityHomeCode.this.startActivity(i);
			}
		});

		// Operations stay hidden until loadAgentRecord finds at least one guard record.
		this.adapter.setHideOperation(true);
		this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity2()));
		this.recyclerView.setAdapter(adapter);
		this.setupSwipeRefresh();
		this.setupRefreshLayout();

		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Hidden on every start; only GuardStatusTask, on the recommendation path, makes it
		// visible again.
		this.txtDoGuard.setVisibility(View.GONE);

		this.loadAgentList();
		this.loadAgentRecord();
	}

	/**
	 * A swipe refresh reloads only the task list, not the guard record.
	 */
	protected void setupSwipeRefresh(){
		//设置进度条动画
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
		//设置进度条位置
		swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
		//设置刷新监听
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

			@Override
			public void onRefresh() {
				loadAgentList();
			}
		});
	}

	/**
	 * Pull-to-refresh and load-more are both turned off and their listeners do nothing, but
	 * finishRefresh still calls this layout's finish methods.
	 */
	protected void setupRefreshLayout(){
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(false);

		BallPulseFooter footer = new BallPulseFooter(this.getActivity2()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
		refreshLayout.setRefreshFooter(footer);
		refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener(){

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
			}
		});

		refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener(){

			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(ClickGuard.isFastClick()){
			return;
		}

	    switch (v.getId()){
			case R.id.imgBack:this.goBack();break;
			case R.id.btnExt:openGuardList();break;
			case R.id.txtDoGuard:openLiveRoom();break;
			case R.id.imgGuardIcon:openGuardProfile();break;
		}
	}

	public void goBack() {
		ActivityHomeCode.this.finish();
	}

	public void openGuardList() {
		Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
		intent.putExtra("key", FragmentActor.class.getName());
		intent.putExtra("type", 1);
		intent.putExtra("title", "更多守护");
		ActivityHomeCode.this.startActivity(intent);
	}

	public void openGuardProfile() {
		// Set only by GuardInfoTask; until then this toast is shown. GuardInfoTask also replaces
		// the icon's click listener, after which this method is no longer reached from the icon.
		User user = (User)imgGuardIcon.getTag();
		if(user == null) {
			this.showToast("您还未守护豆播！");
			return;
		}
		Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
		intent.putExtra(User.class.getName(), DataUtils.serialize(user));
		ActivityHomeCode.this.startActivity(intent);
	}

	public void openLiveRoom() {
		// The tag is set only by GuardStatusTask, so this works only after the recommendation path
		// has run.
		User user = (User)txtDoGuard.getTag();
		if(user == null) {
			this.showToast("暂无推荐豆播");
			return;
		}

		UserAgent agent = user.getUserAgent();
		// Only an agent whose state equals 1 opens the live room; a missing agent gets the same
		// toast.
		if(agent == null || 1 != agent.getState()) {
			this.showToast("该豆播还未认证！");
			return;
		}

		Intent intent = new Intent(App.getInstance(), ActivityLivingWeb.class);
	    intent.putExtra("cover-url", agent.getPlatformCode());
	    intent.putExtra("user-id", agent.getUid());
		intent.putExtra("is-gurade", true);
	    startActivity(intent);
	  }

	protected void loadAgentRecord() {
		// Only the first record's value is used, cast to User.
		ApiClient.getInstance().listGuardByUser2(new ResponseCallback(){

			@Override
			public void onSuccess(Object res) {
				List<DataFeed> obj = (List<DataFeed>)res;
				// No record at all switches to a recommended user instead of the guard panel.
				if(obj == null || obj.size() <= 0) {
					//无守护记录时取推荐
					loadAgentFallback();
					return;
				}

				if(obj != null && obj.size() > 0) {
					if(adapter != null) {
						// A record exists, so row operations are shown and the list is redrawn.
						adapter.setHideOperation(false);
						adapter.notifyDataSetChanged();
					}

					DataFeed data = obj.get(0);
					User user = (User) data.getV();
					getHandler().post(new GuardInfoTask(user));
				}
				else {
					Logger.log("获取记录列表", "失败");
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Logger.log("获取记录列表", "错误 -> " + error);
			}
		});
	}

	protected void loadAgentFallback() {
		ResponseCallback callback = new ResponseCallback(){

			@Override
			public void onSuccess(Object res) {
				List<User> obj = (List<User>)res;
				if(obj != null && obj.size() > 0) {
					User user = obj.get(0);
					getHandler().post(new GuardStatusTask(user));
				}
				else {
					Logger.log("获取记录列表", "失败");
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Logger.log("获取记录列表", "错误 -> " + error);
			}
		};
		// The recommendation is requested with arguments 1 and 1, and only the first returned user
		// is shown.
		ApiClient.getInstance().listRecommend2(callback, 1, 1);
	}

	protected void loadAgentList() {
		ResponseCallback callback = new ResponseCallback(){

			@Override
			public void onSuccess(Object res) {
				List<MerchantTaskItem> agents = (List<MerchantTaskItem>)res;
				// Even a null list is posted; AgentListTask handles null and empty.
				getHandler().post(new AgentListTask(agents));
			}

			@Override
			public void onFailure(Throwable error) {
				showToast("网络异常，请稍后重试！");
				// Stops the spinners and updates the empty tip even though the list was not
				// reloaded.
				finishRefresh();
			}
		};

		// Tasks are requested for the position key "agent-code".
		ApiClient.getInstance().listMerchantTaskByPosition(callback, "agent-code");
	}

	/**
	 * The swipe spinner stops 500 ms later; the other layout finishes with a 500 ms duration; the
	 * tip shows only when the adapter holds zero items.
	 */
	protected void finishRefresh() {
		if (!hasActivity()) return;

		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(swipeRefreshLayout != null){
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		}, 500);

		getHandler().post(new Runnable(){

			@Override
			public void run() {
				if(refreshLayout != null) {
					if(refreshLayout.isRefreshing()) {
						refreshLayout.finishRefresh(500);
					}
					refreshLayout.finishLoadMore(500);
				}

				//无数据时显示提示
				if(txtTips != null){
					// The count is read when the post runs, after AgentListTask has replaced the
					// items; the empty-list branch does not clear the adapter, so earlier items
					// keep the tip hidden.
					txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
				}
			}
		});

	}

	@Override
	protected boolean isNeedImmersion() {
		return true;
	}

	/**
	 * Fills the guard panel for one user: live status, live info, circular avatar, nickname with
	 * id, and an icon click that depends on the agent's live state.
	 */
	class GuardInfoTask implements Runnable {


		User user = null;


		public GuardInfoTask(User user) {
			this.user = user;
		}

		public void run() {
			if (!hasActivity()) return;
			if (user == null) {
				return;
			}

			UserAgent agent = user.getUserAgent();
			Boolean isLiving = null;
			if (agent != null) {
				isLiving = agent.getLiving();
				agent.getState();
				txtLivingInfo.setText(agent.getLiveInfo());
			}

			{
				// A null live flag, or a user with no agent, is shown as not live.
				txtStatus.setText( (isLiving != null && isLiving) ? "已开播" : "未开播");
				// ARGB colors: opaque green when live, opaque white otherwise.
				txtStatus.setTextColor( (isLiving != null && isLiving) ? 0xFF00FF00 : 0xFFFFFFFF);
				// The status view is shown once the status is known.
				viewStatus.setVisibility(View.VISIBLE);
			}

			//代理信息
			{
				DataUtils.loadImageCircleNoCache(imgGuardIcon, user.getAvatar(), 0, R.drawable.user_null);
				// Keeps the user for openGuardProfile and for the listener below, which reads it
				// from the view.
				imgGuardIcon.setTag(user);

				View.OnClickListener listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ClickGuard.isFastClick()){
							return;
						}

						// Without an agent the profile opens after a toast; a live agent opens the
						// live web page; an agent that is not live shows a toast and opens the
						// profile.
						User user = (User)v.getTag();
						UserAgent agent = user.getUserAgent();
						if(agent == null) {
							showToast("该豆播还未认证！");
							Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
							intent.putExtra(User.class.getName(), DataUtils.serialize(user));
							startActivity(intent);
							return;
						}

						Boolean isLiving = agent.getLiving();
						if (isLiving != null && isLiving) {
							Intent intent = new Intent(App.getInstance(), ActivityLivingWeb.class);
							intent.putExtra("cover-url", agent.getPlatformCode());
							intent.putExtra("user-id", agent.getUid());
							startActivity(intent);
						}
						else {
							showToast("该豆播还未开播！");
							Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
							intent.putExtra(User.class.getName(), DataUtils.serialize(user));
							startActivity(intent);
						}
					}
				};

				// Replaces the activity listener set in setPageClass, so icon clicks no longer go
				// through onClick.
				imgGuardIcon.setOnClickListener(listener);
				// E.g. nickname "abc" and id 42 give "abc(ID42)".
				txtGuardAcotr.setText(user.getNickname() + String.format("(ID%d)", user.getId()));
			}
		}
	}

	/**
	 * Shows the recommended user's live entry, enabled only while live, and then fills the same
	 * guard panel through a further GuardInfoTask post.
	 */
	class GuardStatusTask implements Runnable {
		User user = null;

		public GuardStatusTask(User user) {
			this.user = user;
		}

		public void run() {
			if (!hasActivity()) return;

			txtDoGuard.setVisibility(View.VISIBLE);
			// openLiveRoom reads this user back from the tag.
			txtDoGuard.setTag(user);

			UserAgent agent = user.getUserAgent();
			Boolean isLiving = null;
			if (agent != null) {
				isLiving = agent.getLiving();
				agent.getState();
			}

			if (isLiving != null && isLiving) {
				//开播中
				txtDoGuard.setEnabled(true);
			}
			else {
				//未开播
				txtDoGuard.setEnabled(false);
			}

			getHandler().post(new GuardInfoTask(user));
		}
	}

	/**
	 * Turns fetched tasks into adapter rows, marks the first task without a user merchant task as
	 * the limit row, and finishes the refresh.
	 */
	class AgentListTask implements Runnable {
		List<MerchantTaskItem> agents = null;

		public AgentListTask(List<MerchantTaskItem> agents) {
			this.agents = agents;
		}

		public void run() {
			if (!hasActivity()) return;

			if(agents != null && agents.size() > 0) {
				List<TypeData> items = new ArrayList<>();
				int limitPosition = -1;

				for(int i = 0; i < agents.size(); i++) {
					MerchantTaskItem agent = agents.get(i);
					// limitPosition is set once, at the first task whose getUserMerchantTask() is
					// null; e.g. tasks [set, set, null, null] give 2 and row tags -1, -1, 2, -1.
					// It stays -1 when every task has one.
					if(-1 == limitPosition && null == agent.getUserMerchantTask()) {
						limitPosition = i;
					}

					if(i == limitPosition) {
						items.add(new TypeData(1, agent, limitPosition));
					}
					else{
						items.add(new TypeData(1, agent, -1));
					}
				}

				adapter.setLimitPosition(limitPosition);
				// The list is replaced, not appended, on each successful load.
				adapter.clearItems();
				adapter.addItems(items);
				finishRefresh();
			}
			else{
				// An empty or null result only changes the tip text; the existing rows stay in the
				// adapter.
				txtTips.setText("暂无内容！");
				finishRefresh();
			}
		}
	}

}
