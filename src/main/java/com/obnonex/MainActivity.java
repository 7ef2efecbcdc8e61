/*
 * Hosts the app's main screen: it shows a single FragmentMain and routes incoming intents, both
 * from launch and from onNewIntent, by their "ation" extra to tabs, other activities, web pages or
 * the login flow. Login results come back through onActivityResult and either apply a token
 * directly or request one. A token is then followed by a user-info fetch, and failures raise
 * blocking retry-or-exit dialogs. setPageClass runs the one-time startup work: default tab, app
 * data loading, a badge refresh, permission checks and an upgrade check that repeats every five
 * minutes. Location updates run only between onResume and onPause, and onDestroy releases the
 * dialogs, location, session, receiver and pending badge messages.
 */
package com.obnonex;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.b.session.SessionManager;
import com.lantern.sdk.upgrade.openapi.UpgradeInfo;
import com.lantern.sdk.upgrade.openapi.UpgradeStateListener;
import com.lantern.sdk.upgrade.openapi.WKUpgrade;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.config.ConfigHolder;
import com.obnonex.location.LocationHelper;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.activity.home.HomeItemJumper;
import com.obnonex.activity.home.ActivityHomeReward;
import com.obnonex.activity.mine.logger.ActivityActuionLoger;
import com.obnonex.base.BaseActivity;
import com.obnonex.base.event.EventCenter;
import com.obnonex.data.CacheData;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.TokenFeed;
import com.obnonex.entity.app.BaseItem;
import com.obnonex.entity.base.Location;
import com.obnonex.entity.user.AccountBinder;
import com.obnonex.entity.user.Device;
import com.obnonex.entity.user.User;
import com.obnonex.helper.AppHelper;
import com.obnonex.helper.UriRouter;
import com.obnonex.receiver.ServiceBroadcastReceiver;
import com.obnonex.tools.ArrayUtils;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.RequestHelper;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogShowSupportAgent;

public class MainActivity extends BaseActivity implements View.OnClickListener,AMapLocationListener {

    /**
     * Filled in by ButterKnife.bind in onCreate; it is the container that switchFragment places
     * fragmentMain into.
     */
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout = null;
    /**
     * Created once in setPageClass and reused after that; showTab and handler4 rely on it having
     * been set.
     */
    FragmentMain fragmentMain = null;
    /**
     * Registered in onCreate for "action.im.msg.update" with handler4, and unregistered in
     * onDestroy.
     */
    ServiceBroadcastReceiver receiver = null;
    /**
     * At most one tips dialog is kept; each error task dismisses the previous one before it builds
     * a new one, and onDestroy dismisses it.
     */
    DialogCommonTips commonTipsDialog = null;
    DialogShowSupportAgent supportDialog = null;

    // View.OnClickListener
    @Override
    public void onClick(View v) {
        // Quick repeated taps are dropped before any view id is examined.
        if (ClickGuard.isFastClick()){
            return;
        }
        switch(v.getId()){
        }
    }

    // Message Handler
    Handler handler4 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 3 triggers a badge refresh; setPageClass sends it once at startup. The null
            // check covers a message that arrives before the fragment exists.
            if(msg.what == 3){
                if(fragmentMain != null) {
                    fragmentMain.refreshMessageBadgeIfReady();
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    /**
     * Always puts fragmentMain back in the frame and refreshes it; a tab of -1 leaves the selected
     * tab unchanged. For example, showTab(-1) only refreshes, while showTab(0) also switches to
     * the first tab after a delay.
     */
    public void showTab(int tab){
        resetImmersionBar(true);

        switchFragment(fragmentMain,frameLayout);
        fragmentMain.refresh();
        if(-1 != tab) {
            fragmentMain.selectTabDelayed(tab);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The session manager is initialised before setPageClass and handleIntent run; onDestroy
        // releases it with the same activity.
        SessionManager.getInstance().init(this, "游戏币");

        // isNeedImmersion returns true here, so the startup path always runs and the toast branch
        // is not reached.
        if(isNeedImmersion()) {
            setPageClass(this.getClass());
            // false marks the launch intent, as opposed to one delivered later through
            // onNewIntent.
            handleIntent(getIntent(), false);
        }else{
            showToast("Init UI Error !");
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.im.msg.update");
        receiver = new ServiceBroadcastReceiver(handler4);
        registerReceiver(receiver, intentFilter);
    }

    public final int defaultPage = 1;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent, true);
    }

    protected void handleIntent(Intent intent, boolean fromOnNewIntent){

        CacheData.getInstance().setAppLive(false);
        // The extra key is spelled "ation", and LoginActivity and LoginErrorTask read the same
        // key, so it must stay unchanged everywhere. A missing extra leaves ation null; every
        // check below calls equals on the literal, so none of them matches and nothing happens.
        String ation = intent.getStringExtra("ation");
        // Binding and logout both reset to the first tab and then open the login screen, passing
        // the action along.
        if("notification.action.bind.account".equals(ation)
                || "notification.action.logout.account".equals(ation))
        {
            resetImmersionBar(false);
            showTab(0);
            startLoginWithAction(ation);
            return;
        }

        if("main.goto.task".equals(ation)){
            startActivity(new Intent(App.getInstance(), ActivityHomeReward.class));
            return;
        }

        if("notification.click.action.auction.logger".equals(ation)){
            startActivity(new Intent(App.getInstance(), ActivityActuionLoger.class));
            return;
        }

        if("main.goto.near".equals(ation)){
            // The tab index arrives as a string and falls back to -1 when it can't be parsed,
            // which keeps the current tab. For example, "2" selects tab 2 and "abc" leaves the tab
            // unchanged.
            int tab = StringUtils.toInt(intent.getStringExtra("key"),-1);
            showTab(tab);
            return;
        }

        if("notification.click.action.main.message".equals(ation)){
            Bundle bundle = intent.getBundleExtra(Bundle.class.getName());
            if(bundle != null){
                final int type = bundle.getInt("type", -1);
                String url = bundle.getString("cover-url");

                // Only type 1 is handled. The cover URL is wrapped in a BaseItem and opened by
                // HomeItemJumper on the handler; if that jump reports failure, the message list
                // fragment is opened instead.
                if(1 == type){
                    ResultListener listener = new ResultListener() {
                        @Override
                        public void onResult(boolean success, Object obj) {
                            if(!success){
                                Intent intentActiviy = new Intent(App.getInstance(), ActivityFragment.class);
                                intentActiviy.putExtra("key", FragmentMessage.class.getName());
                                startActivity(intentActiviy);
                            }
                        }
                    };

                    BaseItem item = new BaseItem();
                    item.setUrl(url);
                    Runnable task = new HomeItemJumper(item, MainActivity.this, getHandler(), listener);
                    getHandler().post(task);
                }
            }
            return;
        }

        if ("main.goto.view".equals(ation)){
            String key = intent.getStringExtra("key");
            if(StringUtils.isEmpty(key)){
                return;
            }
            // Keys beginning with "http" open in the in-app web view; keys beginning with "ydj"
            // are routed by the first two path segments.
            if(key.startsWith("http")){
                Intent i = new Intent(App.getInstance(), ActivityWeb.class);
                i.putExtra("cover-url", key);
                startActivity(i);
            }else if(key.startsWith("ydj")){
                String tmp = "ydj://";
                String sub = key.substring(tmp.length());
                String[] parts = sub.split("/");
                if(parts.length >= 2){
                    UriRouter.handleAction(getActivity2(),parts[0],parts[1]);
                }
            }
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(commonTipsDialog != null) {
            commonTipsDialog.dismiss();
            commonTipsDialog = null;
        }
        if(supportDialog != null) {
            supportDialog.dismiss();
            supportDialog = null;
        }
        LocationHelper.getInstance().stop();
        SessionManager.getInstance().release(this);
        // Pairs with registerReceiver in onCreate.
        this.unregisterReceiver(receiver);
        // Removes pending badge messages so handler4 does not touch the fragment after the
        // activity is gone.
        handler4.removeCallbacksAndMessages(null);
    }

    /**
     * Skips the launch when LoginActivity is already in front, so a repeated notification cannot
     * stack a second login screen. Request code 0 is matched in onActivityResult.
     */
    protected void startLoginWithAction(String action){
        if(LoginActivity.isForeground()){
            return;
        }
        Intent i = new Intent(App.getInstance(),LoginActivity.class);
        i.putExtra("ation",action);
        startActivityForResult(i,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 0){
            if(RESULT_OK == resultCode){
                // These extras are read only after RESULT_OK. A serialized TokenFeed takes
                // priority; without one, the code and mode are sent to the server to obtain a
                // token.
                String acc = data.getStringExtra("wifikey_code");
                String loginMode = data.getStringExtra("login_mode");
                TokenFeed token = (TokenFeed) data.getSerializableExtra(TokenFeed.class.getName());
                if(token != null){
                    applyLoginToken(token);
                }else{
                    loginByMode(loginMode,acc);
                }
            }else if(2 == resultCode){
                finish();
                System.exit(0);
            }
        }
    }

    /**
     * The token is set on the API client before it is saved and before the main service starts, so
     * any request made from then on carries it. onUserLoaded then loads the profile.
     */
    protected void applyLoginToken(TokenFeed token){
        ServiceApi.setToken(token.getToken());
        PrefStore.saveToken(token.getToken());
        App.getInstance().startMainService();
        onUserLoaded();
    }

    protected void loginByMode(String loginMode,String acc){
        Device dev = RequestHelper.getDevice(this);
        AccountBinder binder = new AccountBinder();
        // The client id and this device's UUID are sent with both login requests.
        binder.setClientId("181");
        binder.setDeviceId(dev.getDeviceUUID());

        ResultListener listener = new ResultListener() {
            @Override
            public void onResult(boolean success, Object obj) {
                TokenFeed tokenFeed = (TokenFeed) obj;
                // A failed call, or a successful one with no token, both lead to the error dialog.
                // It is posted to the handler because this callback may not run on the UI thread.
                if(success && (null != tokenFeed)){
                    applyLoginToken(tokenFeed);
                }else{
                    getHandler().post(new LoginErrorTask());
                }
            }
        };

        // The "weixin" mode exchanges acc for a token; every other mode logs in by account.
        if(loginMode.equals("weixin")){
            ServiceApi.requestLoginToken(acc, binder, listener);
        }else{
            ServiceApi.loginByAccount(acc, binder, listener);
        }
    }

    /**
     * Runs on every onStart and only updates the stored user. Unlike onUserLoaded, a failure here
     * is ignored silently.
     */
    protected void refreshUser(){
        ServiceApi.getUserInfo(new ResultListener() {
            @Override
            public void onResult(boolean success, Object obj) {
                User user = (User) obj;
                if(success && (null != user)){
                    PrefStore.saveUser(user);
                }
            }
        });
    }

    class LoginErrorTask implements Runnable {
        public LoginErrorTask(){

        }
        @Override
        public void run() {
            // The task may run after the activity has gone; without this check the dialog would be
            // built on a dead window.
            if(!hasActivity()){
                return;
            }
            if(commonTipsDialog != null) {
                commonTipsDialog.dismiss();
                commonTipsDialog = null;
            }
            commonTipsDialog = new DialogCommonTips(getActivity2(),"温馨提示","登录失败！");
            commonTipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if(commonTipsDialog != null){
                        commonTipsDialog.dismiss();
                        commonTipsDialog = null;
                    }
                    finish();
                    System.exit(0);
                }

                @Override
                public void onOk(Dialog dialog) {
                    if(commonTipsDialog != null){
                        commonTipsDialog.dismiss();
                        commonTipsDialog = null;
                    }

                    // Retry takes the action from the activity's current intent; onNewIntent keeps
                    // that intent up to date through setIntent.
                    Intent i = getIntent();
                    String ation = i.getStringExtra("ation");
                    startLoginWithAction(ation);
                }
            });
            commonTipsDialog.setCancelButton(true,"退出");
            commonTipsDialog.setOkButton(true,"重试");
            // The dialog can't be dismissed by a tap outside or by Back, so the user has to choose
            // between retry and exit.
            commonTipsDialog.setCanceledOnTouchOutside(false);
            commonTipsDialog.setCancelable(false);
            commonTipsDialog.show();
        }
    }

    /**
     * On success it saves the user, stores the avatar and broadcasts "main.user.login". On failure
     * it shows a dialog whose retry button calls this method again.
     */
    protected void onUserLoaded(){
        ServiceApi.getUserInfo(new ResultListener() {
            @Override
            public void onResult(boolean success, Object obj) {
                User user = (User) obj;
                if(success && (null != user)){
                    PrefStore.saveUser(user);
                    App.getInstance().saveLogoIcon(user.getAvatar());
                    sendBroadcast(new Intent("main.user.login"));
                }else{
                    getHandler().post(new UserInfoErrorTask());
                }
            }
        });
    }

    class UserInfoErrorTask implements Runnable {
        @Override
        public void run() {
            if(!hasActivity()){
                return;
            }
            if(commonTipsDialog != null) {
                commonTipsDialog.dismiss();
                commonTipsDialog = null;
            }
            commonTipsDialog = new DialogCommonTips(getActivity2(),"温馨提示","获取用户信息失败！");
            commonTipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if(commonTipsDialog != null){
                        commonTipsDialog.dismiss();
                        commonTipsDialog = null;
                    }
                    finish();
                    System.exit(0);
                }

                @Override
                public void onOk(Dialog dialog) {
                    if(commonTipsDialog != null){
                        commonTipsDialog.dismiss();
                        commonTipsDialog = null;
                    }
                    onUserLoaded();
                }
            });
            commonTipsDialog.setCancelButton(true,"退出");
            commonTipsDialog.setOkButton(true,"重试");
            commonTipsDialog.setCanceledOnTouchOutside(false);
            commonTipsDialog.setCancelable(false);
            commonTipsDialog.show();
        }
    }

    @Override
    protected boolean setPageClass(Class pclass) {
        super.setPageClass(pclass);
        if(null == fragmentMain) {
            fragmentMain = FragmentMain.newInstance();
        }else {
            fragmentMain.refresh();
        }
        selectDefaultTab();

        initAppData();
        handler4.obtainMessage(3,-1,-1,null).sendToTarget();

        checkPermissions();
        getHandler().post(new UpgradeCheckTask());

        return true;
    }

    protected void selectDefaultTab(){
        // -1 means keep the current tab, so this only shows and refreshes the fragment.
        showTab(-1);
    }

    protected void checkPermissions(){
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The dialog appears only when camera or storage access is missing, but the request also
        // includes coarse location. Request code 1 is matched in onRequestPermissionsResult.
        if(cameraPermission != PackageManager.PERMISSION_GRANTED
                || storagePermission != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            },1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(1 == requestCode){
            // PERMISSION_GRANTED is 0, so any non-zero entry means at least one permission was
            // denied, and the dialog offers to open this app's system settings page.
            if(!ArrayUtils.isAllZero(grantResults)){
                new AlertDialog.Builder(this)
                        .setMessage("请允许应用程序权限！")
                        .setPositiveButton("添加权限", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 1);
                            }
                        })
                        .setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshUser();

        // Both times are converted from milliseconds to seconds and formatted as dates, so the
        // agent fetch runs at most once per calendar day. For example, a last visit at 23:59
        // yesterday and a visit at 00:01 today give different dates, and the fetch runs.
        String dateLast = StringUtils.formatTime(PrefStore.getLastGotoMainTime()/1000, "yyyy-MM-dd");
        String dateToday = StringUtils.formatTime(System.currentTimeMillis()/1000, "yyyy-MM-dd");
        if(!dateLast.equals(dateToday)){
            // The time is saved before the request, so a failed fetch is not retried until the
            // next day.
            PrefStore.saveLastGotoMainTime(System.currentTimeMillis());

            ApiClient.getInstance().getSupportAgent(new ResponseCallback() {
                @Override
                public void onSuccess(Object obj) {
                    DataFeed d = (DataFeed) obj;
                    if(null != d){
                        User user = (User) d.getV();
                        // The dialog is posted to the handler because this callback may not run on
                        // the UI thread.
                        getHandler().post(new SupportDialogTask(user));
                    }
                }

                @Override
                public void onError(Throwable error) {
                    Logger.error("" + getClass().getName(),"获取支持豆播异常");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location updates run only while the activity is in the foreground; onPause stops them.
        LocationHelper.getInstance().start(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocationHelper.getInstance().stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 点返回键的事件：回到桌面
     */
    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen without finishing this activity, so it stays in
        // the task.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        if(null != loc){
            // A fix counts as valid when latitude or longitude is positive; for example (0, 0)
            // falls through to the error log together with the location error code and text.
            if(loc.getLatitude() > 0 || loc.getLongitude() > 0) {
                ConfigHolder.LocationInfo info = ConfigHolder.toLocationInfo(loc);

                CacheData data = CacheData.getInstance();
                // The fix is cached before event 3 is posted, so listeners that read CacheData see
                // the new position.
                data.setGpsData(info);

                // The constructor takes longitude first and latitude second.
                Location location = new Location(info.longitude, info.latitude, info.address);
                EventCenter.getInstance().post(3, location);

                Logger.info(
                        "gps-ok",
                        "" + info
                );
            }else{
                Logger.error(
                        "gps-err",
                        String.format("定位错误 %d : %s", loc.getErrorCode(), loc.getErrorInfo())
                );
            }
        }else{
            Logger.error(
                    "gps-err",
                    "定位失败，loc is null"
            );
        }
    }


    class SupportDialogTask implements Runnable{
        User user = null;
        public SupportDialogTask(User user){
            this.user = user;
        }
        @Override
        public void run() {
            if(!hasActivity()){
                return;
            }
            if(user == null){
                return;
            }
            // Only one support dialog is shown at a time; an older one is dismissed first.
            if(supportDialog != null){
                supportDialog.dismiss();
                supportDialog = null;
            }
            supportDialog = new DialogShowSupportAgent(getActivity2(), user, new DialogShowSupportAgent.SupportAgentListener() {
                @Override
                public void onClose(Dialog dialog) {
                    if(supportDialog != null){
                        supportDialog.dismiss();
                        supportDialog = null;
                    }
                }
            });
            supportDialog.setCanceledOnTouchOutside(false);
            supportDialog.setCancelable(true);
            supportDialog.show();
        }
    }

    class UpgradeCheckTask implements Runnable {
        @Override
        public void run() {
            checkUpgrade();
            // Re-posts itself so the check runs again every 5 × 60 × 1000 = 300000 ms for as long
            // as the handler keeps the task.
            getHandler().postDelayed(this, 5 * 60 * 1000);
        }
    }
    protected void checkUpgrade(){
        // A new listener is registered on every check, before checkUpgrade is called. Its
        // callbacks only log the upgrade dialog events and the check result.
        WKUpgrade.registUpgradeStateListener(new UpgradeStateListener() {
            @Override
            public void onUpgradeDialogShow() {
                Logger.error("WKUpgrade","onUpgradeDialogShow");
            }

            @Override
            public void onUpgradeDialogDismiss() {
                Logger.error("WKUpgrade","onUpgradeDialogDismiss");
            }

            @Override
            public void onCancelClick() {
                Logger.error("WKUpgrade","onCancelClick");
            }

            @Override
            public void onConfirmClick() {
                Logger.error("WKUpgrade","onConfirmClick");
            }

            @Override
            public void onForceConfirmClick() {
                Logger.error("WKUpgrade","onForceConfirmClick");
            }

            @Override
            public void onCheckFinish(UpgradeInfo info) {
                Logger.error("WKUpgrade","onCheckFinish " + info.hasNewVersion);
                boolean hasNew = info.hasNewVersion;
            }
        });
        WKUpgrade.checkUpgrade(false);
    }


    protected void initAppData(){
        AppHelper.refreshGameList();
        AppHelper.refreshGameHeroList();
        AppHelper.refreshPlatforms();
        AppHelper.refreshBannerAds();
        // Loaded update info is sent to handler4 as message 23, which its callback ignores because
        // it handles only message 3.
        AppHelper.loadAppUpdateInfo(new ResultListener() {
            @Override
            public void onResult(boolean success, Object obj) {
                if(success && obj != null){
                    if(handler4 != null) {
                        handler4.obtainMessage(23, -1, -1, obj).sendToTarget();
                    }
                }
            }
        });

        // The cached push id is sent to the server; a null device in the reply or a thrown error
        // is only logged.
        String pushId = CacheData.getInstance().getPushId();
        uploadPushId(pushId);
    }

    protected void uploadPushId(String pushId){
        ApiClient.getInstance().uploadPushId(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                Device d = (Device) o;
                if(d == null) {
                    Logger.error("上传pushid" , "失败");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.error("上传pushid" , "错误 -> " + throwable);
            }
        }, pushId);
    }

}
