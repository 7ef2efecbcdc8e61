/*
 * Runs the phone-verification screen. Requesting a code first asks `checkUserProfileExist2`
 * whether the number is already registered. Only a non-true answer leads to `requestCheckCode`,
 * which records `verifiedPhone` and starts the button countdown. Submitting checks the inputs
 * against `verifiedPhone` and sends the number and code to `updateProfile2`. A returned profile
 * sets RESULT_OK, fetches the basic user info, saves it to `PrefStore` when that fetch succeeds,
 * and shows a tip dialog that closes the screen when dismissed. Tips are shown by posting a
 * `TipRunnable` to `getHandler()`, and that runnable shares the single `tipDialog` field with
 * `onDestroy`.
 */
package com.obnonex.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserProfile;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.CountdownTask;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.dialog.DialogCommonTips;

public class ActivityPhoneRegister extends BaseActivity implements View.OnClickListener {

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnLocat)
    Button btnLocat = null;
    @BindView(R.id.edtPhone)
    EditText edtPhone = null;

    @BindView(R.id.edtCheckCode)
    EditText edtCheckCode = null;
    @BindView(R.id.btnAskCheckCode)
    Button btnAskCheckCode = null;
    @BindView(R.id.btnCommit)
    Button btnCommit = null;

    //手机号：验证码请求成功后记录
    String verifiedPhone = "";
    CountdownTask askCodeTask = null;
    /**
     * Holds at most one tip dialog: `TipRunnable` dismisses any existing one before creating
     * another, and `onDestroy` dismisses whatever remains.
     */
    DialogCommonTips tipDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);
        ButterKnife.bind(this);
        if (isNeedImmersion()==false) {
            showToast("Init UI Error !");
        }else{
            setPageClass(this.getClass());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed while the activity is being destroyed so its window is not left
        // attached to a dead activity.
        if(tipDialog!=null){
            tipDialog.dismiss();
            tipDialog = null;
        }
        cancelCountdown();
    }

    @Override
    protected boolean setPageClass(Class cls){
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);
        btnLocat.setOnClickListener(this);
        btnAskCheckCode.setOnClickListener(this);
        btnCommit.setOnClickListener(this);

        edtCheckCode.setSingleLine(true);
        edtCheckCode.setInputType(InputType.TYPE_CLASS_TEXT);
        edtCheckCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // With Done as the keyboard action, pressing it submits the code the same way `btnCommit`
        // does.
        edtCheckCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_NULL:
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        commitCheckCode();
                        break;
                }
                return true;
            }
        });

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before dispatch, so one tap cannot start two lookups or
        // submissions.
        if (ClickGuard.isFastClick()) {
            return;
        }
        int viewid = v.getId();
        switch (viewid) {
            case R.id.btnLocat:
                onLocate();
                break;
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnAskCheckCode:
                onAskCheckCode();
                break;
            case R.id.btnCommit:
                commitCheckCode();
                break;
        }
    }

    protected void startCountdown(){
        if(askCodeTask!=null){
            askCodeTask.cancel(true);
            askCodeTask = null;
        }

        askCodeTask = new CountdownTask(btnAskCheckCode);
        askCodeTask.execute();
    }
    protected void cancelCountdown(){
        if(askCodeTask!=null){
            askCodeTask.cancel(true);
            askCodeTask = null;
        }
    }

    public void onLocate() {
    }

    public void goBack() {
        finish();
    }

    public void onAskCheckCode() {
        final String phone = edtPhone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            showToast("请输入手机号！");
            return;
        }

        // A true result means the number is already registered: the user gets a tip and no code is
        // sent. A false or null result goes on to request the code.
        ApiClient.getInstance().checkUserProfileExist2(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                Boolean checkResult = (Boolean) result;
                if (checkResult != null && checkResult) {
                    // The tip is posted through `getHandler()` rather than built directly inside
                    // the network callback.
                    getHandler().post(new TipRunnable("该手机号码已经存在！"));
                } else {
                    requestCheckCode(phone);
                }
            }

            @Override
            public void onError(Throwable t) {
                showToast("网络异常，请稍后重试！");
            }
        }, phone);
    }

    public void commitCheckCode() {
        // The keyboard is hidden before validation, so it closes even when a check below fails.
        InputMethodManager imm = (InputMethodManager) getActivity2().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘


        final String phone = edtPhone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            showToast("请输入手机号！");
            return;
        }
        if (StringUtils.isEmpty(verifiedPhone)) {
            showToast("请获取验证码！");
            return;
        }
        // Example: a code was requested for A, then the field was changed to B. Submission stops
        // here, so a code is only sent with the number it was issued for.
        if (phone.equals(verifiedPhone) == false) {
            showToast("请输入正确的手机号！");
            return;
        }
        String checkCode = edtCheckCode.getText().toString();
        if (StringUtils.isEmpty(checkCode)) {
            showToast("请输入验证码！");
            return;
        }

        // At this point `phone` equals `verifiedPhone`, so passing either one sends the same
        // number.
        verifyPhoneCode(verifiedPhone, checkCode);
    }

    protected void requestCheckCode(final String phone) {
        ResponseCallback resposeCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                Boolean checkResult = (Boolean) result;
                // Any non-null result, of either value, counts as a sent code; a null result only
                // logs and keeps the old `verifiedPhone`.
                if (checkResult != null) {
                    verifiedPhone = phone;
                    startCountdown();
                } else {
                    Logger.log("获取手机认证的验证码", "失败");
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.log("获取手机认证的验证码", "错误 -> " + t);
                showToast("获取验证码失败！");
            }
        };

        ApiClient.getInstance().requestCheckCode(resposeCallback, phone);
    }

    protected void verifyPhoneCode(String phone, String code) {
        ResponseCallback resposeCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // A non-null profile is the only success signal; a null profile and a network
                // error both show the same retry toast.
                UserProfile resultProfile = (UserProfile) result;
                if (resultProfile != null) {
                    //通知父Activity处理
                    setResult(RESULT_OK, null);
                    //更新用户资料
                    ServiceApi.getBasicUserInfo("" + resultProfile.getUid(), new ResultListener() {
                        @Override
                        public void onResult(boolean success, Object o) {
                            // The user is saved only when the fetch succeeds, but the closing tip
                            // is posted either way, with `finishOnClose` set so closing it ends
                            // the screen.
                            User user = (User) o;
                            if (success) {
                                //保存到配置
                                PrefStore.saveUser(user);
                            }
                            getHandler().post(new TipRunnable("认证手机号成功，请稍候刷新！", true));
                        }
                    });
                } else {
                    Logger.log("提交手机认证的验证码", "失败");
                    showToast("验证失败，请重新输入！");
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.log("提交手机认证的验证码", "错误 -> " + t);
                showToast("验证失败，请重新输入！");
            }
        };

        ApiClient.getInstance().updateProfile2(resposeCallback, phone, code);
    }

    /**
     * Shows `message` in the shared tip dialog when run. With `finishOnClose` true, closing the
     * dialog also finishes the activity.
     */
    class TipRunnable implements Runnable {
        boolean finishOnClose = false;
        String message = "";

        public TipRunnable(String message, boolean finishOnClose) {
            this.message = message;
            this.finishOnClose = finishOnClose;
        }

        public TipRunnable(String message) {
            this(message, false);
        }

        @Override
        public void run() {
            // Skips the dialog when `hasActivity()` is false, since the posted runnable can run
            // after the screen is gone.
            if(!hasActivity()){
                return;
            }

            // Any tip already showing is replaced, which keeps only one dialog open.
            if (tipDialog != null) {
                tipDialog.dismiss();
                tipDialog = null;
            }

            tipDialog = new DialogCommonTips(getActivity2(), "温馨提示", message);
            tipDialog.setListener(new DialogCommonTips.CommonTipsListener(){

                @Override
                public void onOk(Dialog dialog) {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }

                @Override
                public void onCancel(Dialog dialog) {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                    // Only the close path can end the activity, and only for tips built with
                    // `finishOnClose` true.
                    if (finishOnClose) {
                        finish();
                    }
                }
            });
            // Only the close button is shown. Touches outside the dialog do not dismiss it, but
            // the back key can still cancel it.
            tipDialog.setCancelButton(true, "关闭");
            tipDialog.setOkButton(false, "");
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(true);

            tipDialog.show();
        }
    }
}
