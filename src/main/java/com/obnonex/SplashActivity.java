/*
 * Runs the launch sequence. It makes the window full screen, starts an upgrade check when the
 * network is up, queries the service state, waits out a short countdown and then gets a login
 * token, either from the stored token or through LoginActivity. Network callbacks and dialog
 * buttons feed their results into messageHandler, whose codes lead to exit, to the login screen or
 * to onTokenReceived. A received token is saved, then the user profile and user configs are loaded
 * before goToHome leaves the screen. A failure shows the shared errorDialog with retry, exit and,
 * when a token is stored, a logout choice.
 */
package com.obnonex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.lantern.sdk.upgrade.openapi.UpgradeInfo;
import com.lantern.sdk.upgrade.openapi.UpgradeStateListener;
import com.lantern.sdk.upgrade.openapi.WKUpgrade;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.zennora.live.manager.ServiceModule;
import com.obnonex.base.BaseActivity;
import com.obnonex.base.JsonUtil;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.UserConfigHolder;
import com.obnonex.entity.TokenFeed;
import com.obnonex.entity.app.ServeState;
import com.obnonex.entity.user.AccountBinder;
import com.obnonex.entity.user.Device;
import com.obnonex.entity.user.User;
import com.obnonex.tools.RequestHelper;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.List;

public class SplashActivity extends BaseActivity {
	
	// 24: 退出, 25: 打开登录, 26: 令牌就绪
	Handler messageHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch(msg.what)
			{
			case 24:
			{
				exitApp();
			}
			break;
			
			case 25:
			{
				@SuppressWarnings("unchecked")	
				List<AccountBinder> binders = (List<AccountBinder>)msg.obj;
				openLogin(binders);
			}
			break;

			case 26:
			{
				TokenFeed feed = (TokenFeed)msg.obj;
				onTokenReceived(feed);
			}
			break;
			}
			
			// Returning false only passes the message on to the plain Handler's default
			// handleMessage, which does nothing; codes other than the three handled are ignored.
			return false;
		}
	});
	
	View infoView = null;
	ImageView coverImage = null;
	TextView noticeText = null;
	
	/**
	 * The back key is swallowed while this is true; it turns false only when a non-zero service
	 * state stops the flow.
	 */
	boolean backLocked = true;
	/**
	 * Set by the upgrade check when a new version exists; it holds the countdown at its end so the
	 * flow waits for an upgrade dialog button.
	 */
	boolean upgradeAvailable = false;
	
	/**
	 * Ticks left for countdownRunnable; it is set to 1 before each countdown, which gives one
	 * one-second pause before the token fetch.
	 */
	int countdown = 0;
	final int countdownStart = 1;
	
	/**
	 * Set once the service state query is issued, so a later start does not run the flow again.
	 * Cleared when the query fails or the state stops the flow, so the next start retries it.
	 */
	boolean serveStateRequested = false;
	
	/**
	 * Holds the flags returned by applyFullscreenFlags and passes them to each DialogCommonTips
	 * created here.
	 */
	int systemUiFlags = 0;
	
	/**
	 * Only one error dialog exists at a time: each error runnable dismisses the old one before
	 * replacing it, and onDestroy dismisses whatever is left.
	 */
	DialogCommonTips errorDialog = null;
	Device device = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//去掉窗口标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
				
		//加载布局
		setContentView(R.layout.activity_splash);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
							 WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
        // isNeedImmersion also looks up the three views; setPageClass writes to them, so it runs
        // only when all three were found.
        if (isNeedImmersion()) {
        	
        	setPageClass(this.getClass());
        }
	}
	
	/**
	 * Hides the system bars and returns the flag set used. Below SDK 19 it sets visibility 8 and
	 * reports only SYSTEM_UI_FLAG_FULLSCREEN; from 19 on it sets and returns fullscreen, hidden
	 * navigation and sticky immersive together.
	 */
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

		infoView = (View)findViewById(R.id.viewInfo);
		// A missing view returns false before the later lookups run, so the remaining view fields
		// stay null.
		if(infoView == null) {
			
			return false;
		}
		
		coverImage = (ImageView)findViewById(R.id.imgCover);
		if(coverImage == null) {
			
			return false;
		}
		
		noticeText = (TextView)findViewById(R.id.txtNotices);
		if(noticeText == null) {
			
			return false;
		}

		return true;
	}
	
	@Override
	protected boolean setPageClass(Class pageClass)
	{
		super.setPageClass(pageClass);
		
		device = RequestHelper.getDevice(this);
		
		// Without a network no listener is registered and no check runs, so upgradeAvailable stays
		// false and the countdown alone leads to the token fetch.
		if(DataUtils.isNetworkAvailable(this)) {
			
			// Every upgrade dialog button, cancel included, resumes the flow by posting a
			// TokenFetchRunnable; this is how the flow continues after the countdown has stopped
			// for an upgrade.
			WKUpgrade.registUpgradeStateListener(new UpgradeStateListener() {
				
		    	@Override
		    	public void onUpgradeDialogShow() {
		    		
		    		Logger.log("WKUpgrade", "onUpgradeDialogShow");
		    	}
		    	
		    	@Override
		    	public void onUpgradeDialogDismiss() {
		    		
		    		Logger.log("WKUpgrade", "onUpgradeDialogDismiss");
		    	}
		    	
		    	@Override
		    	public void onCancelClick() {
		    		
		    		Logger.log("WKUpgrade", "onCancelClick");
		    		getHandler().post(new TokenFetchRunnable(getActivity2(), messageHandler));
		    	}
		    	
		    	@Override
		    	public void onConfirmClick() {
		    		
		    		Logger.log("WKUpgrade", "onConfirmClick");
		    		getHandler().post(new TokenFetchRunnable(getActivity2(), messageHandler));
		    	}
		    	
		    	@Override
		    	public void onForceConfirmClick() {
		    		
		    		Logger.log("WKUpgrade", "onForceConfirmClick");
		    		getHandler().post(new TokenFetchRunnable(getActivity2(), messageHandler));
		    	}
		    	
		    	@Override
		    	public void onCheckFinish (UpgradeInfo info) {
		    		
		    		Logger.log("WKUpgrade", "onCheckFinish " + info.hasNewVersion);
		    		// Only a true result sets the flag. If the check finishes after the countdown
		    		// has ended, the token fetch has already been posted and the flag changes
		    		// nothing.
		    		if (info.hasNewVersion) {

		    			upgradeAvailable = true;
		    		}
		    	}
		    });

		    WKUpgrade.checkUpgrade(false);
		}
		
		// Clears any old notice and shows the info view in place of the cover image.
		noticeText.setText("");
		infoView.setVisibility(View.VISIBLE);
		coverImage.setVisibility(View.GONE);
		
		return true;
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		// Runs on the first start, and again on a later start only after a failed query or a
		// stopping state.
		if(serveStateRequested == false) {
			
			serveStateRequested = true;
			fetchServeState();
		}
	}
	
	// 查询服务状态
	protected void fetchServeState()
	{
		ResultListener listener = new ResultListener() {
			@Override
			public void onResult(boolean result, final Object data) {
				
				if(result)
				{
					ServeState state = null;
					try {
						
						// After the load succeeds, reads client config 3002 from PrefStore and
						// parses its value as ServeState. Any exception thrown while reading or
						// parsing leaves state null.
						state = JsonUtil.fromJson(PrefStore.getClientConfig(3002).getValue(), ServeState.class);
					} catch (Exception e) {
						
						e.printStackTrace();
					}
					
					// A state that can't be read is treated like state 0 and lets the flow go on.
					if(state == null) {
						
						// Example with countdown 1: the first run, posted with no delay, drops it
						// to 0 and reposts itself after 1000 ms. The second run drops it to -1 and
						// ends, so the token fetch starts about one second later.
						countdown = 1;
						getHandler().postDelayed(countdownRunnable, 0);
					} else {
						
						if(state.getState() == 0) {
							
							// 正常
							countdown = 1;
							getHandler().postDelayed(countdownRunnable, 0);
						}
						else
						{
							// A non-zero state shows its notice and starts no countdown, so the
							// flow stops here. Back is unlocked so the user can leave; a later start
							// queries the state again.
							serveStateRequested = false;
							getHandler().post(new NoticeRunnable(state.getInfo()));
							backLocked = false;
						}
					}
				} else {
					
					serveStateRequested = false;
					// The flow stops here with back still locked; a later onStart retries the
					// query.
					showToast("通讯失败，请检查网络连接，稍后再试！");
				}
			}
		};
		
		ServiceApi.loadGlobalConfig(listener);
	}
	
	/**
	 * Shows the service notice as HTML in noticeText. It is built with the text and posted to the
	 * UI handler.
	 */
	class NoticeRunnable implements Runnable
	{
		String text = "";
		
		
		public NoticeRunnable(String text0)
		{
			text = text0;
		}
		
		@Override
		public void run()
		{
			// Skips the update when hasActivity() reports false, as the other posted runnables
			// also do.
			if(hasActivity() == false) return;
			
			// Concatenating with an empty string turns a null notice into the text "null" rather
			// than passing null to fromHtml.
			Spanned txt = Html.fromHtml("" + text);
			noticeText.setText(txt);
		}
	};
	
	/**
	 * Runs once a second until countdown drops below zero, then either waits for the upgrade
	 * dialog or starts the token fetch.
	 */
	Runnable countdownRunnable = new Runnable() {
		
		@Override
		public void run() {
			
			Logger.log("counter", "" + countdown);
			countdown --;
			if(countdown < 0)
			{
				// Nothing is posted while waiting; the upgrade listener's button callbacks start
				// the token fetch.
				if(upgradeAvailable) {
					
					Logger.log("need-upgrade", "waitting");
					
				} else {
					
					getHandler().post(new TokenFetchRunnable(getActivity2(), messageHandler));
				}
			}
			else
			{
				getHandler().postDelayed(countdownRunnable, 1000);
			}
		}
	};
	
	/**
	 * Chooses how to get a token. A stored token is sent to getLoginToken for a fresh TokenFeed;
	 * with no stored token, message 25 opens the login screen. Results return as messages or error
	 * runnables on the handler given, which is messageHandler at every call site here.
	 */
	public class TokenFetchRunnable implements Runnable
	{
		Context context = null;
		Handler handler = null;
		
		public TokenFetchRunnable(Context context, Handler handler)
		{
			this.context = context;
			this.handler = handler;
		}

		@Override
		public void run() 
		{
			String token = PrefStore.getToken();
			if(StringUtils.isEmpty(token) == false) {

				registerToken(token);
			} else {
				
				handler.obtainMessage(25, null).sendToTarget();
			}
		}
		
		protected void registerToken(String token)
		{
			// ServiceApi is given the stored token before the request is sent.
			ServiceApi.setToken(token);
			
			ResultListener listener = new ResultListener() {
				@Override
				public void onResult(boolean result, final Object data) {
					
					if(result)
					{
						TokenFeed feed = (TokenFeed)data;
						// A success that carries no TokenFeed is handled like a failed request.
						if(feed == null) {
							
							handler.post(new NetworkErrorRunnable());
						} else {
							
							handler.obtainMessage(26, feed).sendToTarget();
						}
					} else {
						
						handler.post(new NetworkErrorRunnable());
					}
				}
			};

			ServiceApi.getLoginToken(listener);
		}
	}
	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Clearing messageHandler drops queued codes and any runnables posted to it, so none of
		// them runs after destroy. Work posted through getHandler() is not removed here.
		if(messageHandler != null) {
			
			messageHandler.removeCallbacksAndMessages(null);
		}
		
		// Dismissing the dialog here keeps it from outliving the activity.
		if(errorDialog != null) {
			
			errorDialog.dismiss();
			errorDialog = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
		// While the lock holds, the launch flow can be left only through an error dialog's exit
		// button.
		if(backLocked && keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	public void goToHome(User user) {
		
		// A user with an invite code goes to WellcomeActivity, with that code as target-id, but
		// only while PrefStore.isWellcomeShow() is false. Otherwise MainActivity opens with
		// SINGLE_TOP and NEW_TASK. The splash screen finishes in both cases.
		if(StringUtils.isEmpty(user.getInviteCode())==false && PrefStore.isWellcomeShow()==false) {
			
			Intent intent = new Intent(App.getInstance(), WellcomeActivity.class);
			intent.putExtra("target-id", user.getInviteCode());

			startActivity(intent);
		} else {
			
			Intent intent = new Intent(App.getInstance(), MainActivity.class);
			
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		finish();
	}
	
	protected void exitApp() {
		
		finish();
		// finish() alone would leave the process running; System.exit(0) ends it right after.
		System.exit(0);	
	}
	
	protected void onTokenReceived(TokenFeed feed)
	{
		// The token is set on ServiceApi and saved before the main service starts and the profile
		// request goes out.
		ServiceApi.setToken(feed.getToken());
		PrefStore.saveToken(feed.getToken());
		
		App.getInstance().startMainService();
		
		loadUserProfile();
		
		ServiceModule.getInstance().init();
	}
	
	protected void openLogin(List<AccountBinder> binders)
	{
		// The isForeground check keeps a second login screen from stacking up when several paths
		// ask for one.
		if(LoginActivity.isForeground() == false) {
			
			Intent intent = new Intent(App.getInstance(), LoginActivity.class);
			intent.putExtra("is-need-fullscreen", true);

			// Request code 0 is the one that onActivityResult handles.
			startActivityForResult(intent, 0);
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        if(requestCode == 0)
        {
            // On RESULT_OK, a TokenFeed extra keyed by its class name is used directly; without
            // one, the wifikey_code and login_mode extras go to loginWithWifiKey. Result code 2
            // exits the app, and any other result leaves the splash screen waiting.
            if (Activity.RESULT_OK == resultCode) 
            {
            	String code = data.getStringExtra("wifikey_code");
            	String mode = data.getStringExtra("login_mode");
            	
            	TokenFeed feed = (TokenFeed)data.getSerializableExtra(TokenFeed.class.getName());
            	if(feed != null) {
            		
            		messageHandler.obtainMessage(26, feed).sendToTarget();
            	} else {
            		
            		loginWithWifiKey(mode, code);
            	}
            } 
            else if (2 == resultCode)
            {
            	messageHandler.obtainMessage(24).sendToTarget();
            }
        }
    }
	
	protected void loginWithWifiKey(String mode, String code)
	{
		Device device = RequestHelper.getDevice(this);
		
		final AccountBinder binder = new AccountBinder();
		// The login request carries the client id and this device's UUID in the AccountBinder.
		binder.setClientId("181");
		binder.setDeviceId(device.getDeviceUUID());
		
		ResultListener listener = new ResultListener() {
			@Override
			public void onResult(boolean result, final Object data) {
				
				final TokenFeed  feed = (TokenFeed)data;
				// A failed call or a missing TokenFeed shows the login error dialog, whose retry
				// reopens the login screen.
				if(result && feed != null)
				{
					messageHandler.obtainMessage(26, feed).sendToTarget();
				}
				else
				{
					getHandler().post(new LoginErrorRunnable());
				}
			}
		};
		
		// Mode weixin exchanges the code through requestLoginToken; every other mode sends it to
		// loginByAccount.
		if(mode.equals("weixin") == true)
		{
			ServiceApi.requestLoginToken(code, binder, listener);
		}
		else			
		{
			ServiceApi.loginByAccount(code, binder, listener);
		}
	}
	
	/**
	 * Runs two chained requests: getUserInfo, then listUserConfigs on success. goToHome runs only
	 * when both succeed. A failure at either step shows UserInfoErrorRunnable, whose retry runs
	 * this whole method again.
	 */
	protected void loadUserProfile()
	{
		ResultListener listener = new ResultListener() {
			@Override
			public void onResult(boolean result, final Object data) {
				
				final User user = (User)data;
				if(result && user != null)
				{
					// The user, the avatar and the main.user.login broadcast are saved and sent
					// before the configs are fetched, so they happen even if the config request
					// fails.
					PrefStore.saveUser(user);
					
					App.getInstance().saveLogoIcon(user.getAvatar());
					
					sendBroadcast(new Intent("main.user.login"));
					
					ResponseCallback listener1 = new ResponseCallback() {
						
						@Override
						public void onSuccess(Object data1) {
							
							List configs = (List)data1;
							UserConfigHolder.getInstance().setUserConfigs(configs);
							
							// goToHome starts activities, so it is posted to the handler and
							// skipped when hasActivity() reports false.
							getHandler().post(new Runnable() {
								
								@Override
								public void run() {
									
									if(hasActivity() == false) return;
									
									goToHome(user);
								}
							});
						}
						
						@Override
						public void onFailure(Throwable t) {
							
							Logger.log("获取用户配置列表", "失败");
							getHandler().post(new UserInfoErrorRunnable());
						}
					};
					
					ApiClient.getInstance().listUserConfigs(listener1);
				}
				else
				{
					Logger.log("获取用户信息", "失败");
					getHandler().post(new UserInfoErrorRunnable());
				}
			}
		};
		
		ServiceApi.getUserInfo(listener);
	}
	
	/**
	 * Network error dialog: retry reruns TokenFetchRunnable and exit sends code 24.
	 */
	class NetworkErrorRunnable implements Runnable
	{
		@Override
		public void run()
		{
			if(hasActivity() == false) return;
			
			if(errorDialog!=null) {
				
				errorDialog.dismiss();
				errorDialog = null;
			}
			
			errorDialog = new DialogCommonTips(systemUiFlags, getActivity2(), "温馨提示", "网络异常，请稍后重试！");
			errorDialog.setListener(new DialogCommonTips.CommonTipsListener() {
				
				@Override
				public void onOk(Dialog dialog) {

					dialog.dismiss();
					messageHandler.post(new TokenFetchRunnable(getActivity2(), messageHandler));
				}
				
				@Override
				public void onCancel(Dialog dialog) {

					dialog.dismiss();
					messageHandler.obtainMessage(24).sendToTarget();
				}
			});
			
			// The logout button appears only when a token is stored. It clears the stored token
			// and user, then runs the token fetch again.
			if(StringUtils.isEmpty(PrefStore.getToken())==false) {
				errorDialog.setMiddleListener(new DialogCommonTips.CommonTipsMiddleListener() {
					
					@Override
					public void onMiddleClick(Dialog dialog) {
						
						dialog.dismiss();
						
						PrefStore.saveToken("");
						PrefStore.saveUser(null);
						messageHandler.post(new TokenFetchRunnable(getActivity2(), messageHandler));
					}
				});
				errorDialog.setMiddleButton(true, "注销");
			}
			
			errorDialog.setCancelButton(true, "退出");
			errorDialog.setOkButton(true, "重试");
			
			// Touching outside and pressing back can't close the dialog, so one of its buttons
			// must be chosen.
			errorDialog.setCanceledOnTouchOutside(false);
			errorDialog.setCancelable(false);
			errorDialog.show();
		}
	};
	
	/**
	 * Same dialog for a failed profile or config load. Retry calls loadUserProfile again with the
	 * current token; exit finishes and ends the process directly.
	 */
	class UserInfoErrorRunnable implements Runnable
	{
		@Override
		public void run()
		{
			if(hasActivity() == false) return;
			
			if(errorDialog!=null) {
				errorDialog.dismiss();
				errorDialog = null;
			}

			errorDialog = new DialogCommonTips(systemUiFlags, getActivity2(), "温馨提示", "获取用户信息失败！");
			errorDialog.setListener(new DialogCommonTips.CommonTipsListener() {
				
				@Override
				public void onOk(Dialog dialog) {
					
					if(errorDialog!=null) {
						errorDialog.dismiss();
						errorDialog = null;
					}
					
					loadUserProfile();
				}
				
				@Override
				public void onCancel(Dialog dialog) {
					
					if(errorDialog!=null) {
						errorDialog.dismiss();
						errorDialog = null;
					}
					
					finish();
					System.exit(0);
				}
			});
			
			if(StringUtils.isEmpty(PrefStore.getToken())==false) {
				errorDialog.setMiddleListener(new DialogCommonTips.CommonTipsMiddleListener() {
					
					@Override
					public void onMiddleClick(Dialog dialog) {
						
						dialog.dismiss();
						
						PrefStore.saveToken("");
						PrefStore.saveUser(null);
						messageHandler.post(new TokenFetchRunnable(getActivity2(), messageHandler));
					}
				});
				errorDialog.setMiddleButton(true, "注销");
			}
			
			errorDialog.setCancelButton(true, "退出");
			errorDialog.setOkButton(true, "重试");
			
			errorDialog.setCanceledOnTouchOutside(false);
			errorDialog.setCancelable(false);
			errorDialog.show();
		}
	};
	
	/**
	 * Same dialog for a failed login exchange; retry reopens the login screen through openLogin.
	 */
	class LoginErrorRunnable implements Runnable
	{
		public LoginErrorRunnable() {}
		
		@Override
		public void run()
		{
			if(hasActivity() == false) return;
			
			if(errorDialog!=null) {
				
				errorDialog.dismiss();
				errorDialog = null;
			}
			
			errorDialog = new DialogCommonTips(systemUiFlags, getActivity2(), "温馨提示", "登录失败！");
			errorDialog.setListener(new DialogCommonTips.CommonTipsListener() {
				
				@Override
				public void onOk(Dialog dialog) {
					
					if(errorDialog!=null) {
						errorDialog.dismiss();
						errorDialog = null;
					}

					openLogin(null);
				}
				
				@Override
				public void onCancel(Dialog dialog) {
					
					if(errorDialog!=null) {
						errorDialog.dismiss();
						errorDialog = null;
					}
				
					finish();
					System.exit(0);
				}
			});
			
			if(StringUtils.isEmpty(PrefStore.getToken())==false) {
				errorDialog.setMiddleListener(new DialogCommonTips.CommonTipsMiddleListener() {
					
					@Override
					public void onMiddleClick(Dialog dialog) {
						
						dialog.dismiss();
						
						PrefStore.saveToken("");
						PrefStore.saveUser(null);
						messageHandler.post(new TokenFetchRunnable(getActivity2(), messageHandler));
					}
				});
				errorDialog.setMiddleButton(true, "注销");
			}
			
			errorDialog.setCancelButton(true, "退出");
			errorDialog.setOkButton(true, "重试");
			
			errorDialog.setCanceledOnTouchOutside(false);
			errorDialog.setCancelable(false);
			errorDialog.show();
		}
	};
	
	
}
