/*
 * Shows one celebrity activity feed item above a detail fragment, with two entry views that open
 * further screens. onCreate binds views first, then setPageClass, which dereferences those bound
 * fields: it wires clicks, hides the panel and stores a role check in viewFrameArmy's tag. Each
 * onStart refreshes the stored user and requests the feed. The response is posted to the handler
 * as FeedShowTask, which fills the item views through bindCelebItem and switches a
 * FragmentNetredTask into frameContents. Network callbacks reach the UI only through getHandler()
 * posts guarded by hasActivity().
 */
package com.obnonex.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.beaner.ArmyAuthTask;
import com.obnonex.activity.beaner.FragmentNetredTask;
import com.obnonex.activity.kaihei.FragmentArmy;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.interactive.CelebActivity;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;

import java.util.List;

import cm.common.util.Logger;

/**
 * 动态
 */
public class ActivityHomeActivities extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.imgBack)
	View imgBack = null;

	/**
	 * Its tag holds the Boolean role result from setPageClass, which openArmy reads back on click.
	 */
	@BindView(R.id.viewFrameArmy)
	View viewFrameArmy = null;

	@BindView(R.id.viewFrameCode)
	View viewFrameCode = null;

	/**
	 * Hidden in setPageClass and shown only when FeedShowTask receives at least one feed.
	 */
	@BindView(R.id.viewPanel)
	View viewPanel = null;

	/**
	 * Container that FeedShowTask hands to switchFragment for the detail fragment.
	 */
	@BindView(R.id.frameContents)
	View frameContents = null;

	/**
	 * Stays null until setPageClass loads it; openArmy starts it on viewFrameArmy.
	 */
	Animation fadeAnim = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_activities);

		// Must come before setPageClass, because setPageClass calls methods on the bound view
		// fields.
		ButterKnife.bind(this);

		// This class's isNeedImmersion returns true, so setPageClass runs and the toast branch is
		// not reached here.
		if(this.isNeedImmersion()) {
			this.setPageClass(getClass());
		}
		else {
			this.showToast("Init UI Error !");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected boolean setPageClass(Class pageClass) {
		super.setPageClass(pageClass);

		imgBack.setOnClickListener(this);
		viewFrameArmy.setOnClickListener(this);
		viewFrameCode.setOnClickListener(this);
		viewPanel.setVisibility(View.GONE);

		fadeAnim = AnimationUtils.loadAnimation(App.getInstance(), R.anim.anim_alpha); //动画效果

		User user = PrefStore.getUser();
		// Role 18 is checked once, against the user stored at setup time; a newer user saved later
		// by loadCurrentUser does not change this tag.
		boolean is18 = DataUtils.hasUserRole(user, 18);
		viewFrameArmy.setTag(is18);

		return true;
	}

	@Override
	public void onStart() {
		super.onStart();

		//更新用户资料
		this.loadCurrentUser();
		// Both requests start on every onStart, so returning to the screen reloads the stored user
		// and the feed.
		this.loadCelebList();
	}

	@Override
	public void onResume () {
		super.onResume();
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// A click is dropped when ClickGuard reports it as a fast click.
		if(ClickGuard.isFastClick()){
			return;
		}

		switch (v.getId()){
			case R.id.imgBack:this.goBack();break;
			case R.id.viewFrameArmy:this.openArmy();break;
			case R.id.viewFrameCode:this.openCode();break;
		}
	}
	
	public void goBack(){
		ActivityHomeActivities.this.finish();
	}

	public void openArmy() {
		//动画效果
		viewFrameArmy.startAnimation(fadeAnim);

		// A missing tag counts the same as false, so the auth task is posted instead of opening
		// the fragment screen.
		Boolean is18 = (Boolean) viewFrameArmy.getTag();
		if(is18 == null || !is18){
			this.getHandler().post(new ArmyAuthTask(this.getActivity2(), this.getHandler()));
		}
		else {
			Intent i = new Intent(App.getInstance(), ActivityFragment.class);
			// ActivityFragment receives the fragment's class name under "key".
			i.putExtra("key", FragmentArmy.class.getName());
			ActivityHomeActivities.this.startActivity(i);
		}
	}

	public void openCode() {
		Intent i = new Intent(App.getInstance(), ActivityHomeCode.class);
		ActivityHomeActivities.this.startActivity(i);
	}

	//加载用户信息
	protected void loadCurrentUser(){
		// Only a successful, non-null result overwrites the stored user; a failure leaves the
		// previous one in PrefStore.
		ServiceApi.getUserInfo(new ResultListener() {
			@Override
			public void onResult(boolean isSucc, Object res) {
				User user = (User)res;
				if(isSucc && user != null) {
					PrefStore.saveUser(user);
				}
			}
		});
	}

	//加载动态内容
	protected void loadCelebList() {
		ResponseCallback callback = new ResponseCallback(){

			@Override
			public void onSuccess(Object res) {
				// A null page is logged; a page with null content does nothing, so the panel stays
				// hidden.
				CursorPage<DataFeed<CelebActivity, User>> obj = (CursorPage<DataFeed<CelebActivity, User>>)res;
				if(obj != null) {
					List<DataFeed<CelebActivity, User>> data = obj.getContent();
					if(data != null) {
						getHandler().post(new FeedShowTask(data));
					}
				}
				else {
					Logger.log("获取豆爷列表", "失败");
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Logger.log("获取豆爷列表", "错误 -> " + error);
			}
		};
		// Only the first feed of the returned page is used, by FeedShowTask.
		ApiClient.getInstance().cursorCelebActivity2(callback, 1, 1, null);
	}

	/**
	 * Runs on the activity's handler with the fetched feeds and shows the first one, or hides the
	 * panel when there are none.
	 */
	class FeedShowTask implements Runnable{

		List<DataFeed<CelebActivity, User>> feeds = null;

		public FeedShowTask(List<DataFeed<CelebActivity, User>> feeds){
			this.feeds = feeds;
		}

		@Override
		public void run() {
			// Skips all view work when hasActivity() reports false, so a late response does not
			// update a torn-down screen.
			if (!hasActivity()) return;
			if (feeds != null && feeds.size() > 0) {
				DataFeed<CelebActivity, User> feed = feeds.get(0);
				// The feed's key becomes the item's data and its value the tag, matching how
				// bindCelebItem reads getData() as CelebActivity and getTag() as User.
				bindCelebItem(new TypeData(21, feed.getK(), feed.getV()));

				//切换详情
				FragmentNetredTask content = null;

				Bundle data = new Bundle();
				data.putBoolean("is-editable", false);
				// The detail fragment is opened read-only for this celebrity activity's id.
				data.putString("target-id", feed.getK().getId());

				content = FragmentNetredTask.newInstance(data);
				ActivityHomeActivities.this.switchFragment(content, frameContents);
				viewPanel.setVisibility(View.VISIBLE);

			}
			else {
				// An empty or null list hides the whole panel.
				viewPanel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Looks the item views up by id in the activity's content on each call and fills them from the
	 * item's CelebActivity (data) and founder User (tag).
	 */
	public void bindCelebItem(TypeData item) {
		/*动态*/
		findViewById(R.id.viewFrame);
		View line = findViewById(R.id.viewLine);
		ImageView icon = (ImageView)findViewById(R.id.imgIcon);
		TextView title = (TextView)findViewById(R.id.txtTitle);
		TextView desc = (TextView)findViewById(R.id.txtDesc);
		TextView oper = (TextView)findViewById(R.id.txtOper);
		View userView = findViewById(R.id.viewUser);
		ImageView userIcon = (ImageView)findViewById(R.id.imgUser);
		TextView nickname = (TextView)findViewById(R.id.txtNickname);

		line.setVisibility(View.INVISIBLE);

		CelebActivity material = (CelebActivity)item.getData();
		User founder = (User)item.getTag();
		//用户信息
		{
			userView.setVisibility(View.VISIBLE);
			DataUtils.loadImageCircle(userIcon, founder.getAvatar(), 0, R.drawable.user_null);
			nickname.setText(DataUtils.ellipsizeText(founder.getNickname(), 12));
			// The founder is kept on the view so the click listener reads the user id at click
			// time.
			userView.setTag(founder);

			userView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(ClickGuard.isFastClick()){
						return;
					}

					User user = (User)v.getTag();
					openUserProfile(user.getId());
				}
			});
		}
		//内容
		{
			// The operation label is reset to hidden, empty, blue text and a transparent
			// background.
			oper.setVisibility(View.GONE);
			oper.setText("");
			oper.setTextColor(getResources().getColor(R.color.blue_sky));
			oper.setBackgroundColor(0);

			DataUtils.loadImage(icon, material.getIcon(), 0, null);
			// Concatenating with a string turns the value into a String before parsing (a null
			// title becomes the text "null"), and Html.fromHtml then renders its markup.
			title.setText(Html.fromHtml("" + material.getTitle()));
			desc.setText(Html.fromHtml("" + material.getInfo()));
		}
	}

	/**
	 * Requests basic info for the id as a string; on success a handler post opens ActivityPersonal
	 * with the serialized user under User's class name, and a failure or null result opens
	 * nothing.
	 */
	protected void openUserProfile(final long userId) {
		ServiceApi.getBasicUserInfo("" + userId, new ResultListener(){

			@Override
			public void onResult(boolean isSucc, Object msg) {
				final User obj = (User)msg;
				if(isSucc && obj != null) {
					getHandler().post(new Runnable(){

						@Override
						public void run() {
							if (!hasActivity()) return;

							Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
							byte[] json = DataUtils.serialize(obj);
							intent.putExtra(User.class.getName(), json);
							startActivity(intent);
						}
					});
				}
			}
		});
	}

	/**
	 * Returning true makes onCreate take the setPageClass path.
	 */
	@Override
	protected boolean isNeedImmersion() {
		return true;
	}
}
