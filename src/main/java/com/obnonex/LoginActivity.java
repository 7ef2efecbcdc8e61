/*
 * Shows a login screen with three sign-in routes and reports the outcome to its caller through
 * setResult before finishing. onCreate binds the views and registers a receiver for the
 * "action.wifikey.login" broadcast, built around handler3. It then calls isNeedImmersion to attach
 * click listeners, and setPageClass to choose a title from the "ation" extra and fetch the
 * device's bound accounts. Phone login returns through onActivityResult with a TokenFeed, and the
 * WkLogin route returns through handler3 with a code. Back and close both lead to showExitDialog,
 * whose confirm button ends the screen with result 2.
 */
package com.obnonex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.lantern.auth.openapi.WkLogin;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.norratec.ServiceApi;
import com.obnonex.activity.ActivityPhoneLogin;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.TokenFeed;
import com.obnonex.entity.user.AccountBinder;
import com.obnonex.receiver.WifiKeyBroadcastReceiver;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.RequestHelper;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Static, so other classes can ask whether this screen is up. Only onCreate sets it to true;
     * onPause and onDestroy clear it.
     */
    private static boolean isForeground = false;
    public static boolean isForeground() {
        return isForeground;
    }

    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.imgClose)
    ImageView imgClose = null;
    @BindView(R.id.txtLicenseRegister)
    TextView txtLicenseRegister = null;
    @BindView(R.id.txtLicensePrivate)
    TextView txtLicensePrivate = null;
    @BindView(R.id.viewWifiKey)
    View viewWifiKey = null;
    @BindView(R.id.imgLoginWifi)
    ImageView imgLoginWifi = null;
    @BindView(R.id.imgLoginWeixin)
    ImageView imgLoginWeixin = null;
    @BindView(R.id.imgLoginPhone)
    ImageView imgLoginPhone = null;
    @BindView(R.id.txtWeixin)
    TextView txtWeixin = null;
    @BindView(R.id.txtWifikey)
    TextView txtWifikey = null;
    @BindView(R.id.txtPhone)
    TextView txtPhone = null;

    /**
     * Registered in onCreate and unregistered in onDestroy; it is constructed with handler3.
     */
    WifiKeyBroadcastReceiver wifiKeyReceiver = null;
    DialogCommonTips tipsDialog = null;
    /**
     * Holds the "ation" extra, read in setPageClass. It picks the title, makes showExitDialog
     * finish at once for a bind request, and is forwarded to the phone login screen.
     */
    String action = "";
    /**
     * Holds the flags last returned by applyFullscreen; stays 0 unless the fullscreen extra was
     * set. It is handed to DialogCommonTips when the dialog is created.
     */
    int uiVisibility = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isForeground = true;

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.wifikey.login");
        // handler3 is a field initializer, so it already exists when it is handed to the receiver
        // here.
        wifiKeyReceiver = new WifiKeyBroadcastReceiver(handler3);
        registerReceiver(wifiKeyReceiver, intentFilter);

        // This must come after ButterKnife.bind, because isNeedImmersion calls setOnClickListener
        // on bound views. It always returns true, so setPageClass always follows.
        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flags are reapplied on every resume when the caller asked for fullscreen.
        // uiVisibility keeps them for a dialog created later.
        boolean isFullscreen = getIntent().getBooleanExtra("is-need-fullscreen", false);
        if(isFullscreen){
            uiVisibility = applyFullscreen(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isForeground = false;

        // Undoes the registration made in onCreate. Removing pending messages stops handler3 from
        // calling setResult or finish after destruction.
        unregisterReceiver(wifiKeyReceiver);
        handler3.removeCallbacksAndMessages(null);

        // Dismisses a dialog that is still showing so it does not outlive the activity.
        if(tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

    }

    /**
     * On API 19 and later this applies sticky immersive mode with the status and navigation bars
     * hidden, and returns IMMERSIVE_STICKY|FULLSCREEN|HIDE_NAVIGATION. onResume stores that value
     * in uiVisibility.
     */
    public int applyFullscreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = activity.getWindow().getDecorView();

            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        return View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never closes the screen directly. It goes through showExitDialog, which finishes at
        // once for a bind request and asks first otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected boolean isNeedImmersion(){
        // Needs the bound views, so it runs only after ButterKnife.bind. All six controls share
        // onClick.
        imgClose.setOnClickListener(this);
        txtLicenseRegister.setOnClickListener(this);
        txtLicensePrivate.setOnClickListener(this);
        imgLoginWifi.setOnClickListener(this);
        imgLoginWeixin.setOnClickListener(this);
        imgLoginPhone.setOnClickListener(this);

        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass){
        super.setPageClass(pageClass);

        String title = "";
        // The extra key is spelled "ation", and loginWithPhone forwards it under the same key. If
        // the extra is missing, action is null and matches neither case.
        action = getIntent().getStringExtra("ation");
        if("notification.action.bind.account".equals(action)){
            title = "绑定账号";
        }else if("notification.action.logout.account".equals(action)){
            title = "切换登陆";
        }if(!StringUtils.isEmpty(title)){
            txtTitle.setText(title);
        }

        loadAccountBinders();

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Makes the whole window 90% opaque.
        lp.alpha = 0.9f;
        window.setAttributes(lp);

        return true;
    }

    // Highlights the login types already bound to this device's accounts
    protected void loadAccountBinders(){

        // A failed call or a null list leaves every label unchanged. View updates are posted
        // through getHandler() instead of being made in the callback.
        ServiceApi.getDeviceAccounts(RequestHelper.getDevice(this), new ResultListener() {
            @Override
            public void onResult(boolean success, Object result) {
                final List<AccountBinder> accountBinders = (List<AccountBinder>)result;
                if(!success || null == accountBinders){
                    return;
                }

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The posted work does nothing when hasActivity returns false, so views
                        // are touched only while it reports true.
                        if(!hasActivity()){
                            return;
                        }

                        if(null != accountBinders && accountBinders.size() > 0){
                            for(AccountBinder binder : accountBinders){
                                // Type 1 darkens txtWeixin, 2 darkens txtWifikey and 0 darkens
                                // txtPhone. Other codes are ignored, and duplicate entries only
                                // repaint the same label.
                                if(1 == binder.getType()){
                                    txtWeixin.setTextColor(Color.BLACK);
                                }else if(2 == binder.getType()){
                                    txtWifikey.setTextColor(Color.BLACK);
                                }else if(0 == binder.getType()){
                                    txtPhone.setTextColor(Color.BLACK);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v){
        // Taps for which ClickGuard.isFastClick returns true are dropped before any control is
        // matched.
        if(ClickGuard.isFastClick()){
            return;
        }

        switch(v.getId()){
            case R.id.imgClose:
                showExitDialog();
                break;
            case R.id.txtLicenseRegister:
                openRegisterLicense();
                break;
            case R.id.txtLicensePrivate:
                openPrivateLicense();
                break;
            case R.id.imgLoginWifi:
                loginWithWifiKey();
                break;
            case R.id.imgLoginWeixin:
                loginWithWeixin();
                break;
            case R.id.imgLoginPhone:
                loginWithPhone();
                break;
            default:
                break;
        }
    }

    public void showExitDialog() {
        // A bind request closes without a confirmation and without setting a result.
        if("notification.action.bind.account".equals(action)){
            finish();
            return;
        }else if("notification.action.logout.account".equals(action)){
        }

        // The dialog is reused while it exists. Both buttons dismiss it and null the field, so the
        // next call builds a fresh one with the current uiVisibility.
        if(null == tipsDialog) {
            tipsDialog = new DialogCommonTips(uiVisibility, getActivity2(), "温馨提示", "是否退出App？");
        }

        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if(tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }
            @Override
            public void onOk(Dialog dialog) {
                if(tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                // Result 2 tells the caller that the user chose to leave; a login instead returns
                // RESULT_OK.
                setResult(2);
                finish();
            }
        });

        tipsDialog.setCancelButton(true, "放弃");
        tipsDialog.setOkButton(true, "退出");
        tipsDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled by back or an outside tap, so only its two buttons close
        // it, and each one clears tipsDialog.
        tipsDialog.setCancelable(false);
        tipsDialog.show();
    }

    public void openRegisterLicense() {
        // Client config entry 13 supplies the address, which ActivityWeb receives under
        // "cover-url"; openPrivateLicense does the same with entry 14.
        String url = PrefStore.getClientConfig(13).getValue();

        Intent intent = new Intent(this, ActivityWeb.class);
        intent.putExtra("cover-url", url);

        startActivity(intent);
    }

    public void openPrivateLicense() {
        String url = PrefStore.getClientConfig(14).getValue();

        Intent intent = new Intent(this, ActivityWeb.class);
        intent.putExtra("cover-url", url);

        startActivity(intent);
    }

    public void loginWithWifiKey() {
        // Nothing is returned here; the code for this route comes back later through handler3.
        WkLogin.login(this);
    }

    Handler handler3 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Only what == 2 is handled, and its obj must be a Bundle. A non-empty "wifikey_code"
            // ends the screen with RESULT_OK, carrying the code and "login_mode". An empty or
            // missing code shows a toast and keeps the screen open.
            if(msg.what == 2){
                Bundle bundle = (Bundle) msg.obj;
                String code	 = bundle.getString("wifikey_code");
                String mode = bundle.getString("login_mode");

                if(!StringUtils.isEmpty(code)){
                    Intent intent = new Intent();
                    intent.putExtra("login_mode", mode);
                    intent.putExtra("wifikey_code", code);
                    setResult(RESULT_OK, intent);

                    finish();

                } else{
                    showToast("登录失败！");
                }
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }});

    public void loginWithWeixin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Uses the current time in milliseconds as state, so each request carries a different
        // value.
        req.state = "" + System.currentTimeMillis();

        final IWXAPI wxApi = App.getInstance().getWxApi();
        // If App has no IWXAPI instance, the tap does nothing.
        if(null != wxApi){
            wxApi.sendReq(req);
        }
    }

    public void loginWithPhone() {
        Intent intent = new Intent(this, ActivityPhoneLogin.class);
        intent.putExtra("ation", action);
        // Request code 10 is what onActivityResult matches the reply against.
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful phone login is passed on: the child's TokenFeed is copied under the
        // same key, with login_mode set to "phone". Any other result leaves this screen open.
        if(10 == requestCode
                && Activity.RESULT_OK == resultCode) {
            Intent intent = new Intent();
            intent.putExtra("login_mode", "phone");
            intent.putExtra(TokenFeed.class.getName(), data.getSerializableExtra(TokenFeed.class.getName()));
            setResult(RESULT_OK, intent);

            finish();
        }

    }
}
