/*
 * Shows a welcome screen for a user who arrived through an invite. setPageClass checks the inviter
 * id taken from the target-id extra. Each onStart fetches that user's basic info and posts
 * WelcomeInfoRunnable, which fills in the avatar and an HTML greeting naming the app and the
 * inviter. The go button opens WellcomeVideoActivity and finishes this screen, and the back key
 * never leaves it.
 */
package com.obnonex;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.norratec.ServiceApi;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;

public class WellcomeActivity extends BaseActivity implements View.OnClickListener{

	@BindView(R.id.imgIcon)
	ImageView imgIcon = null;
	@BindView(R.id.txtDesc)
	TextView txtDesc = null;
	@BindView(R.id.txtGo)
	TextView txtGo = null;

	int systemUiFlags = 0;
	String targetId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//去掉窗口标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//加载布局
		setContentView(R.layout.activity_wellcome);
		// The views must be bound here, before setPageClass sets the click listener on txtGo.
		ButterKnife.bind(this);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// Here isNeedImmersion only applies the full-screen flags and returns true.
		if (isNeedImmersion()) {

			setPageClass(this.getClass());
		} else {

			showToast("Init UI Error !");
		}
	}

	public int applyFullscreenFlags(Activity activity) 
	{
		if(Build.VERSION.SDK_INT<19)
		{
			//4.4以下
			activity.getWindow().getDecorView().setSystemUiVisibility(8);
		}
		else if(Build.VERSION.SDK_INT>=19)
		{
			//4.4以上
			View decorView = activity.getWindow().getDecorView();  
			int uiOptions = 
					View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

			decorView.setSystemUiVisibility(uiOptions);

			return uiOptions;
		}
		return View.SYSTEM_UI_FLAG_FULLSCREEN;
	}

	@Override
	protected boolean isNeedImmersion()
	{
		systemUiFlags = applyFullscreenFlags(this);

		return true;
	}

	@Override
	protected boolean setPageClass(Class pageClass)
	{
		super.setPageClass(pageClass);

		txtGo.setOnClickListener(this);
		
		// A missing or empty target-id shows an error and finishes the screen, and targetId stays
		// empty.
		String targetId = getIntent().getStringExtra("target-id");
		if(StringUtils.isEmpty(targetId)) {

			showToast("参数错误！");
			finish();
			return false;
		}
		
		this.targetId = targetId;

		return true;
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// This runs on every start, so coming back to the screen fetches the info again; a failed
		// or empty result leaves the layout's text in place.
		ServiceApi.getBasicUserInfo(targetId, new ResultListener() {

			@Override
			public void onResult(boolean result, Object data) {

				User user = (User)data;
				if(result && user != null) {

					getHandler().post(new WelcomeInfoRunnable(user));
				}
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{

		// Back is always consumed, so the go button is the way out.
		if(keyCode == KeyEvent.KEYCODE_BACK) {

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) 
	{
		// Drops the click when ClickGuard.isFastClick() reports a rapid repeat.
		if(ClickGuard.isFastClick()) {

			return;
		}

		int vid = view.getId();
		switch(vid)
		{
		case R.id.txtGo:
			openVideoPage();
			break;
		}
	}

	public void openVideoPage() {

		Intent intent = new Intent(App.getInstance(), WellcomeVideoActivity.class);
		startActivity(intent);

		finish();
	}

	class WelcomeInfoRunnable implements Runnable
	{	
		User user = null;

		public WelcomeInfoRunnable(User user) {

			this.user = user;
		}

		@Override
		public void run()
		{
			if(hasActivity() == false) return;

			DataUtils.loadImageCircle(imgIcon, user.getAvatar(), 0, R.drawable.user_null);

			// 昵称转义后再放入 HTML
			String nickname = user.getNickname() == null ? null : TextUtils.htmlEncode(user.getNickname());
			// The first %s takes the app name and the second the escaped nickname; a null nickname
			// prints as "null".
			String desc = String.format("欢迎来到 <font color=\"#000000\">%s</font> !<br><br>您已经接受 <font color=\"#FF0000\">%s</font> 的邀请加入我们的大家庭！<br><br>一起玩耍，一起赢取更多福利！", 
					getResources().getString(R.string.app_name), nickname);
			txtDesc.setText(Html.fromHtml(desc));
		}
	};
}
