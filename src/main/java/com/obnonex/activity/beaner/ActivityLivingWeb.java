/*
 * Shows one user's live room: the cover URL and user id arrive as intent extras, a configured
 * WebView loads that URL one second after each onStart, and the user's basic info is fetched at
 * the same time. When the info arrives, UserRunnable chooses what to show. If the agent is live,
 * the web page stays visible with a guard or agent-bar fragment below it. Otherwise a recorded
 * video fragment and an optional guard notice are shown. Setup must run in this order: bind views,
 * create the status helper, read and check the extras, then configure the WebView. Non-http links,
 * event 4 and the shutdown button all go through the same loaded-user state.
 */
package com.obnonex.activity.beaner;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.kaihei.FragmentMedia;
import com.obnonex.base.BaseActivity;
import com.obnonex.base.event.EventCenter;
import com.obnonex.base.event.EventListener;
import com.obnonex.base.bridge.LivingStateDetector;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.event.Event;
import com.obnonex.entity.media.Media;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.ShareDialog;
import com.obnonex.views.popmenu.PopMenuItem;
import com.obnonex.views.popmenu.TitlePopup;

import cm.common.util.BitmapUtils;
import cm.common.util.Logger;
import cm.common.util.StringUtils;

import java.io.File;

/**
 * Acts as its own click handler, as the agent bar's refresh listener and as the status helper's
 * listener, so the callbacks below are entered from those views and fragments.
 */
public class ActivityLivingWeb extends BaseActivity implements
		View.OnClickListener,
		FragmentOutAgentBar.OnRefreshListener,
		StatusViewHelper.StatusListener {
	
	@BindView(R.id.imgBack) ImageView imgBack = null;
	@BindView(R.id.txtTitle) TextView txtTitle = null;
	@BindView(R.id.progressBar) ProgressBar progressBar = null;
	@BindView(R.id.viewParent) View viewParent = null;
	
	@BindView(R.id.webView) WebView webView = null;
	/**
	 * Shown only when the agent is not live, as the host for the recorded-video fragment.
	 */
	@BindView(R.id.frameVideo) View frameVideo = null;
	/**
	 * Container that is moved onto the window's decor view to hold the page's fullscreen video
	 * view.
	 */
	@BindView(R.id.videoFullView) FrameLayout videoFullView = null;
	/**
	 * Kept in a field so onBackPressed can ask whether fullscreen video is showing.
	 */
	LivingChromeClient chromeClient = null;
	
	@BindView(R.id.frameContents) View frameContents = null;
	/**
	 * These three fragments are created lazily and reused by UserRunnable, except the media
	 * fragment, which is rebuilt on each run.
	 */
	FragmentMedia mediaFragment = null;
	FragmentGuard guardFragment = null;
	FragmentOutAgentBar agentBar = null;
	
	@BindView(R.id.btnMore) Button btnMore = null;
	@BindView(R.id.btnShutdown) Button btnShutdown = null;
	
	/**
	 * Stays null until the first successful info response and is never replaced after that;
	 * requestStopBroadcast and the link handler do nothing while it is null.
	 */
	User user = null;
	/**
	 * -1 means no id; setPageClass finishes the page when the extra is missing.
	 */
	long userId = -1;
	
	String coverUrl = "";
	boolean guardMode = false;
	/**
	 * Always false here, so the progress-bar reset in setPageClass is skipped and only the chrome
	 * client drives the bar.
	 */
	boolean showProgress = false;
	
	StatusViewHelper livingView = null;
	ShareDialog shareDialog = null;
	DialogCommonTips tipsDialog = null;
	/**
	 * Held so onDestroy can unregister the same instance that setupWebView registered.
	 */
	EventListener liveEndedListener = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window format and hardware-acceleration flag are set before setContentView; any
		// exception is swallowed so window tweaks can never stop the page from being created.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		try
		{
			if(Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB){
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		}catch(Exception e){
		}
		
		setContentView(R.layout.activity_living_web);
		// Binding must come before isNeedImmersion, which reads the injected viewParent.
		ButterKnife.bind(this);
		
		// Page setup runs only if the status helper could be made; otherwise only a toast is
		// shown, and the listeners and WebView stay unconfigured.
		if(isNeedImmersion())
		{
			setPageClass(getClass());
		}
		else
		{
			showToast("Init UI Error !");
		}
	}
	
	@Override
	protected boolean isNeedImmersion() {
		// With no viewParent this still returns true but leaves livingView null, which is why
		// later callers null-check it.
		if(viewParent != null)
		{
			livingView = StatusViewHelper.create(this, this, (ViewGroup)viewParent);
			if(livingView == null){
				return false;
			}
		}
		return true;
	}
	
	@Override
	protected boolean setPageClass(Class aclass) {
		super.setPageClass(aclass);
		
		imgBack.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		btnShutdown.setOnClickListener(this);
		
		btnMore.setTypeface(App.getInstance().getIconTypeface());
		btnMore.setVisibility(View.GONE);
		
		// Only users holding role 2 see the shutdown button; showMenu applies the same check to
		// its stop item.
		boolean isEditable = DataUtils.hasUserRole(PrefStore.getUser(), 2);
		btnShutdown.setVisibility(isEditable?View.VISIBLE:View.GONE);
		
		guardMode = getIntent().getBooleanExtra("is-gurade", false);
		coverUrl = getIntent().getStringExtra("cover-url");
		long uId = getIntent().getLongExtra("user-id", -1);
		// For example, an intent with a cover URL but no "user-id" gets -1 from the default, so
		// the page toasts and finishes before any WebView setup.
		if(StringUtils.isEmpty(coverUrl) || -1 == uId){
			showToast("参数错误！");
			finish();
			return false;
		}
		
		userId = uId;
		txtTitle.setText("");
		
		if(showProgress){
			progressBar.setVisibility(View.GONE);
			progressBar.setMax(100);
			progressBar.setProgress(0);
		}
		
		// Runs last, because it needs the bound WebView and registers the event-4 listener.
		setupWebView();
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// While fullscreen video is shown, back only leaves fullscreen and returns to portrait
		// instead of closing the page.
		if (chromeClient != null && chromeClient.hasCustomView())
		{
			chromeClient.onHideCustomView();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			return;
		}
		else
		{
			goBack();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so coming back from the background reloads the cover URL and
		// repeats the info request; later responses are ignored once user is set.
		applyFlags();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses this WebView while the page is hidden; onResume undoes this and also resumes
		// JavaScript timers, which apply to every WebView in the process.
		webView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
        webView.resumeTimers();
        
        // Portrait is forced on resume unless fullscreen video has already switched the page to
        // landscape.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
	}
	
	@Override
	protected void onDestroy() {
		
		// Removes the event-4 listener from setupWebView so the event centre stops calling a
		// destroyed page.
		EventCenter.getInstance().removeListener(4, liveEndedListener);
		videoFullView.removeAllViews();
		
		// Teardown order: detach from the parent, clear children, load an empty document, stop
		// loading, drop both clients, then destroy; nulling the field makes onRefresh2 skip the
		// reload afterwards.
		if (webView != null)
		{
			ViewGroup pg = (ViewGroup) webView.getParent();
			if (pg != null)
				pg.removeView(webView);

			webView.removeAllViews();
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.stopLoading();
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.destroy();
			webView = null;
		}
		
		// Open dialogs are dismissed before the activity goes, which avoids Android's
		// leaked-window error.
		if(shareDialog != null){
			shareDialog.dismiss();
			shareDialog = null;
		}
		
		if(tipsDialog != null){
			tipsDialog.dismiss();
			tipsDialog = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void applyFlags()
	{
		//load live resource
		new Handler().postDelayed(new Runnable() {

            public void run() {
            	if(! hasActivity())
            		return;
            	
            	webView.loadUrl(coverUrl);
            }
        }, 1000);
        // The id is sent as a decimal string; the result is handed to the activity handler through
        // UserRunnable rather than handled inside the callback.
        ServiceApi.getBasicUserInfo(""+userId, new ResultListener() {
			
			@Override
			public void onResult(boolean isSuccess, Object value) {
				User obj = (User)value;
				// Only the first non-null success is used, so UserRunnable is posted at most once
				// for each activity instance.
				if(isSuccess && obj != null && user == null){
					user = obj;
					
					UserRunnable userRunnable = new UserRunnable(user);
					getHandler().post(userRunnable);
				}
			}
		});
	}
	
	@Override
	public void onRefresh2() {
		if (webView != null){
			webView.reload();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Clicks that come too close together are dropped, so a double tap cannot run stop or menu
		// actions twice.
		if (ClickGuard.isFastClick())
		{
			return;
		}
		
		switch (v.getId()) {
		
		case R.id.imgBack:
			goBack();
			break;
			
		case R.id.btnMore:
			showMenu();
			break;
			
		case R.id.btnShutdown:
			stopBroadcast();
			break;
			
		}
	}
	
	public void goBack()
	{
		finishPage();
	}
	
	public void showMenu()
	{
		if(! hasActivity())
			return;
		
		boolean isEditable = DataUtils.hasUserRole(PrefStore.getUser(), 2);
		
		TitlePopup titlePopup = new TitlePopup(getActivity2(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemClickListener() {
			
			@Override
			public void onItemClick(PopMenuItem item, int pos) {
				if(item.title.equals("返回")){
					onBackClicked();
				}else
				if(item.title.equals("分享")){
					showShareDialog();
				}else
				if(item.title.equals("关播")){
					requestStopBroadcast(true);
				}
			}
		});
		titlePopup.addAction(new PopMenuItem(getActivity2(), "返回", -1));
		titlePopup.addAction(new PopMenuItem(getActivity2(), "分享", -1));
		
		// The stop-broadcast item is added only for role 2, matching the visibility of the
		// shutdown button.
		if(isEditable){
			titlePopup.addAction(new PopMenuItem(getActivity2(), "关播", -1));
		}
		
		titlePopup.show(btnMore);
	}
	
	public void stopBroadcast(){
		requestStopBroadcast(true);
	}
	
	public void onBackClicked()
	{
		finishPage();
	}
	
	/**
	 * Sets the loaded user's agent field "living" to "false"; does nothing before user info
	 * arrives. doToast only silences the success and failure toasts; the network-error toast in
	 * onFailure always shows.
	 */
	public void requestStopBroadcast(final boolean doToast){
		if(user == null)
			return;
		
		ApiClient.getInstance().updateUserAgentField(new ResponseCallback() {
			
			@Override
			public void onSuccess(Object obj) {
				// This local variable hides the activity's user field inside the callback.
				UserAgent user = (UserAgent) obj;
				if (user != null)
				{
					if(doToast)
						showToast("关播成功！");
				}
				else
				{
					Logger.log("豆播信息修改", "失败");
					if(doToast)
						showToast("关播失败！");
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				Logger.log("豆播信息修改", "错误 -> " + error);
				// 显示错误信息
				showToast("网络异常，请稍后重试！");
			}
		}, user.getId(), "living", "false");
	}
	
	public void showShareDialog()
	{
		// Built lazily and nulled after each share, so the next call builds a fresh dialog.
		// Platform code 1 shares with timeline true, 16 with timeline false, and any other code
		// only dismisses.
		if(shareDialog == null){
			
			shareDialog = new ShareDialog(this, new ShareDialog.OnShareListener() {
				
				@Override
				public void onShare(Dialog dialog, int platform) {
					
					if(1 == platform){
						shareLiving(true);
					}else if(16 == platform){
						shareLiving(false);
					}
					
					if(shareDialog != null){
						shareDialog.dismiss();
						shareDialog = null;
					}
				}
			});
		}
		
		shareDialog.show();
	}
	
	public void shareLiving(boolean timeline)
	{
		// Uses the cached "~news.jpg" as the thumbnail, the title tag (empty when unset) as the
		// title, and the cover URL as the link. The bitmap is recycled straight after the share
		// call, so that call must finish using it before it returns.
		File file = new File(StringUtils.getCachePath(App.getInstance()) + "/~" + "news.jpg");
		Bitmap ic = DataUtils.decodeSampledBitmap(file.getAbsolutePath());
		
		String title = "" + (txtTitle.getTag() == null?"":txtTitle.getTag());
		String description = "";
		DataUtils.shareWebpageToWeChat(timeline, title, description, coverUrl, ic);
		
		BitmapUtils.recycle(ic);
	}
	
	public void finishPage()
	{
		// On API 21 and later, finishAfterTransition lets any exit transition play before the page
		// closes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			finishAfterTransition();
		}
		else
		{
			finish();
		}
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private void setupWebView()
	{
		WebSettings setting = webView.getSettings();

		setting.setLoadWithOverviewMode(false);
		setting.setSaveFormData(true);
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false);
		
		// setAppCacheEnabled(true): removed from SDK 33+ (a no-op there), so not called
		setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		// Wide viewport with an initial scale of 100 percent, and a text zoom of 100, stop the
		// system font size from rescaling the page text.
		setting.setUseWideViewPort(true);
		webView.setInitialScale(100);
		
		// JavaScript is needed for the getSource call that onPageFinished injects through the
		// bridge object.
		setting.setJavaScriptEnabled(true);
		setting.setBlockNetworkImage(false);
		setting.setDomStorageEnabled(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			// On API 21 and later, http resources are allowed to load inside https pages.
			setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		
		setting.setTextZoom(100);

		webView.setWebChromeClient(chromeClient = new LivingChromeClient(this));
		webView.setWebViewClient(new LivingWebClient(this));
		// The bridge name must match the object name in the javascript: URL built in
		// onPageFinished.
		webView.addJavascriptInterface(new LivingStateDetector(), "kuaiLiveStateDector");
		
		// Event 4 triggers a stop request with its success and failure toasts turned off.
		EventCenter.getInstance().register(4, liveEndedListener = new EventListener() {
			
			@Override
			public void onEvent(Event event) {
				requestStopBroadcast(false);
			}
		});
	}

	public class LivingWebClient extends WebViewClient
	{
		private Context context;

		public LivingWebClient(Context ctx)
		{
			super();
			context = ctx;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Logger.log("+++url", url);
			if (TextUtils.isEmpty(url))
				return false;
			if (url.startsWith("http") || url.startsWith("https"))
			{
				return false;
			}
			
			if(user != null){
				PlatformRunnable platformRunnable = new PlatformRunnable(user.getUserAgent());
				getHandler().post(platformRunnable);
			}
			
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
			// The buffering text is cleared 20 seconds later whether or not the page has finished
			// loading.
			txtTitle.setText("视频正在缓冲...");
			
			getHandler().postDelayed(new Runnable() {

	            public void run() {
	            	txtTitle.setText("");
	            }
	        }, 20 * 1000);
			
			// Posted to the front of the queue so the status helper learns of the new load before
			// other pending messages run.
			getHandler().postAtFrontOfQueue(new Runnable() {
				
				@Override
				public void run() {
					if (livingView != null)
					{
						livingView.onLoadStarted();
					}
				}
			});
		}
		
		// Finished load url call back;
		@Override
		public void onPageFinished(WebView view, String url)
		{
			// When no network is available, the progress bar is hidden here.
			if (!isNetworkAvailable(context))
			{
				progressBar.setVisibility(View.GONE);
			}

			// 查看Html源代码；
			view.loadUrl("javascript:window.kuaiLiveStateDector."
					+ "getSource('<head>'+"
					+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			getHandler().postAtFrontOfQueue(new Runnable() {
				
				@Override
				public void run() {
					if(!hasActivity())
						return;
					
					if(livingView != null){
						livingView.onLoadFailed();
					}
				}
			});
		}
		
		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			super.onScaleChanged(view, oldScale, newScale);
			
			// Large zoom jumps are countered: for example, old 1.0 and new 9.0 give a difference
			// of 8 > 7, so the initial scale becomes (int)(1.0 / 9.0 * 100) = 11.
			if (newScale - oldScale > 7) {
				view.setInitialScale((int) (oldScale / newScale * 100));
			}
		}
	}
	
	/**
	 * Returns false for a null context, for no active network, or when the lookup throws.
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		try
		{
			if (context != null)
			{
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				return (info != null) && info.isConnected();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	public class LivingChromeClient extends WebChromeClient
	{
		private CustomViewCallback customViewCallback;
		private View customView;
		private View loadingView;
		private Context context;

		public LivingChromeClient(Context ctx)
		{
			super();
			context = ctx;
		}

		@Override
		public void onShowCustomView(View view,
				CustomViewCallback callback)
		{
			// Landscape is requested and the WebView hidden before the duplicate check; a second
			// view arriving while one is shown is refused through its callback.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
			webView.setVisibility(View.INVISIBLE);
			
			if (customView != null) {
				callback.onCustomViewHidden();
				return;
			}
			
			// videoFullView is added to the decor view so the video covers the whole window, not
			// just the content area.
			FrameLayout decoder = (FrameLayout) getWindow().getDecorView();

			videoFullView.addView(view);
			decoder.addView(videoFullView);

			customView = view;
			customViewCallback = callback;

			videoFullView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView()
		{
			// Does nothing when no fullscreen view is shown, so extra calls are harmless.
			if (customView == null)
				return;

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			customView.setVisibility(View.GONE);
			if (videoFullView != null)
				videoFullView.removeView(customView);

			customView = null;

			videoFullView.setVisibility(View.GONE);
			// Tells the WebView's player that fullscreen has ended.
			customViewCallback.onCustomViewHidden();

			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public View getVideoLoadingProgressView()
		{
			// The loading view is inflated once and reused for later requests.
			if (loadingView == null)
			{
				loadingView = LayoutInflater.from(context)
						.inflate(R.layout.video_loading_progress, null);
			}
			return loadingView;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);

			// The bar is visible while progress is below 100 and hidden when it reaches 100.
			if (100 == newProgress)
			{
				progressBar.setVisibility(View.GONE);
			}
			else
			{
				progressBar.setVisibility(View.VISIBLE);
			}

			progressBar.setProgress(newProgress);
		}

		public boolean hasCustomView()
		{
			return (customView != null);
		}
		
		@Override
		public void onReceivedTitle(WebView view,
				String title) {
			super.onReceivedTitle(view, title);
		}
	}
	
	/**
	 * Carries the fetched user to the activity handler and builds the page for live or not-live
	 * state; it stops early if the activity is gone.
	 */
	class UserRunnable implements Runnable
	{
		User user = null;
		
		public UserRunnable(User user) {
			super();
			this.user = user;
		}
		
		@Override
		public void run() {
			if(! hasActivity())
				return;
			
			UserAgent agent = user.getUserAgent();
			// A user with no agent data cannot be shown, so the page toasts and closes.
			if(agent == null){
				showToast("豆播信息异常！");
				finish();
				return;
			}
			
			// When live, the web page stays visible and frameContents gets either the editable
			// guard fragment or the agent bar. When not live, the page is hidden and a video plays
			// only if both the poster and the video URL are set.
			if(agent.getLiving() != null && agent.getLiving()){
				//传 网页
				webView.setVisibility(View.VISIBLE);
				frameVideo.setVisibility(View.GONE);
				
				if(guardMode){
					if(guardFragment == null){
						Bundle bundle = new Bundle();
						bundle.putString("value", "守护");
						bundle.putBoolean("is-editable", true);
						bundle.putLong("user-id", userId);
						guardFragment = FragmentGuard.newInstance(bundle);
					}
					
					switchFragment(guardFragment, frameContents);
				}else{
					if(agentBar == null){
						Bundle bundle = new Bundle();
						// The agent bar receives the whole user serialized to bytes, keyed by the
						// class name.
						bundle.putByteArray(User.class.getName(), DataUtils.serialize(user));
						agentBar = FragmentOutAgentBar.newInstance(bundle, ActivityLivingWeb.this);
					}
					
					switchFragment(agentBar, frameContents);
				}
			}else{
				//传 视频
				webView.setVisibility(View.GONE);
				frameVideo.setVisibility(View.VISIBLE);
				
				if(!StringUtils.isEmpty(agent.getVideoPoster()) && !StringUtils.isEmpty(agent.getVideo())){
					Media media = new Media();
					media.setPoster(agent.getVideoPoster());
					media.setType(2);
					media.setMediaUrl(agent.getVideo());
					
					Bundle args = new Bundle();
					args.putSerializable(Media.class.getName(), media);
					args.putBoolean("is-need-fullscreen", false);
					args.putBoolean("is-auto-play", true);
					
					// Any earlier media fragment is removed first, so frameVideo never holds two
					// players.
					if(mediaFragment != null){
						removeFragment(mediaFragment);
						mediaFragment = null;
					}
					
					mediaFragment = FragmentMedia.newInstance(args);
					switchFragment(mediaFragment, frameVideo);
				}
				
				// In guard mode a read-only guard fragment explains that guarding is unavailable;
				// outside guard mode frameContents is left unchanged.
				if(guardMode){
					if(guardFragment == null){
						Bundle bundle = new Bundle();
						bundle.putString("value", "主播已经关播，无法守护！");
						bundle.putBoolean("is-editable", false);
						bundle.putLong("user-id", userId);
						guardFragment = FragmentGuard.newInstance(bundle);
					}
					
					switchFragment(guardFragment, frameContents);
				}
			}
		}
	}
	
	/**
	 * Shows a confirm dialog for the agent captured when the link was blocked, and on OK opens
	 * that agent's live platform.
	 */
	class PlatformRunnable implements Runnable
	{
		UserAgent user = null;
		
		public PlatformRunnable(UserAgent user) {
			super();
			this.user = user;
		}
		
		@Override
		public void run() {
			if(! hasActivity())
				return;
			
			// Any earlier prompt is dismissed so only one dialog is open at a time.
			if(tipsDialog != null){
				tipsDialog.dismiss();
				tipsDialog = null;
			}
			
			tipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", "前往直播平台？");
			tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
				
				@Override
				public void onOk(Dialog dialog) {
					if(tipsDialog != null){
						tipsDialog.dismiss();
						tipsDialog = null;
					}
					
					openPlatform(user);
				}
				
				@Override
				public void onCancel(Dialog dialog) {
					if(tipsDialog != null){
						tipsDialog.dismiss();
						tipsDialog = null;
					}
				}
			});
			tipsDialog.setCancelButton(true, "取消");
			tipsDialog.setOkButton(true, "确定");
			tipsDialog.setCanceledOnTouchOutside(false);
			tipsDialog.setCancelable(true);
			tipsDialog.show();
		}
		
		protected void openPlatform(UserAgent userA)
		{
			if(userA == null)
				return;
			
			UserPlatform platform = userA.getUserPlatform();
			// With no platform, roomId is an empty string.
			String roomId = platform == null? "" : "" + platform.getPlatformUserId();
			//copy
			if(DataUtils.copyToClipboard(App.getInstance(), ""+roomId)){
				showToast("直播平台ID已复制！");
			}
			
			long roomId2 = StringUtils.parseLong(roomId, -1);
			if(-1 != roomId2){
				try
				{
					Uri uri = DataUtils.getPlatformProfileUri(platform.getPlatformId(), roomId);

					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					showToastDelayed("请检查是否安装了直播平台！", 1000);
				}
			}else if(platform != null){
				// If no platform matches the id, nothing is launched.
				Platform platform2 = DataUtils.getPlatformById(platform.getPlatformId());
				if(platform2 != null){
					String packageName = platform2.getPkg();
					DataUtils.launchApp(App.getInstance(), packageName, false);
				}
			}
		}
		
	}
	
}
