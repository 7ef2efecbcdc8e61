/*
 * Runs the password-reset screen, where the user enters a phone number, a new password twice and a
 * check code. Tapping the request button sends the phone number to `ApiClient.requestCheckCode`. A
 * usable reply stores that number in `verifiedPhone` and starts a countdown on the button.
 * Submitting, by button or by the keyboard's Done action, runs `commitPasswordChange`, which
 * checks the fields in a fixed order and requires the phone field to still equal `verifiedPhone`.
 * It then sends an `AccountBinder` through `ServiceApi.changePhonePassword` and closes the screen
 * on success. The countdown task is the one resource the screen owns, and it is cancelled in
 * `onDestroy`.
 */
package com.obnonex.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.user.AccountBinder;
import com.obnonex.entity.user.Device;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.CountdownTask;
import com.obnonex.tools.RequestHelper;
import com.obnonex.tools.ResultListener;

public class ActivityPhonePassword extends BaseActivity implements View.OnClickListener {

    /**
     * Always returns true, so `onCreate` always takes the `setPageClass` branch unless a subclass
     * overrides this.
     */
    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    /**
     * These view fields stay null until `ButterKnife.bind` runs in `onCreate`, and the generated
     * binding assigns each one by its id.
     */
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.edtPhone)
    EditText edtPhone = null;
    @BindView(R.id.edtPassword1)
    EditText edtPassword1 = null;
    @BindView(R.id.edtPassword2)
    EditText edtPassword2 = null;

    @BindView(R.id.edtCheckCode)
    EditText edtCheckCode = null;
    @BindView(R.id.btnAskCheckCode)
    Button btnAskCheckCode = null;
    @BindView(R.id.btnCommit)
    Button btnCommit = null;

    @BindView(R.id.txtIconPhone)
    TextView txtIconPhone = null;
    @BindView(R.id.txtIconPassword)
    TextView txtIconPassword = null;

    //手机号：验证码请求成功后记录
    String verifiedPhone = "";
    /**
     * Holds at most one running countdown: `startCountdown` replaces it and `cancelCountdown`
     * clears it.
     */
    CountdownTask askCodeTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_password);
        // Binding has to follow `setContentView` so the views exist, and it has to precede
        // `setPageClass`, which dereferences every bound field.
        ButterKnife.bind(this);
        if (isNeedImmersion()==false) {
            showToast("Init UI Error !");
        }else{
            setPageClass(this.getClass());
        }
    }

    @Override
    protected boolean setPageClass(Class cls){
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);
        btnAskCheckCode.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        txtIconPhone.setTypeface(App.getInstance().getIconTypeface());
        txtIconPassword.setTypeface(App.getInstance().getIconTypeface());

        // Makes the check-code field a single-line text input whose keyboard action is Done, so
        // the form can be submitted from the keyboard.
        edtCheckCode.setSingleLine(true);
        edtCheckCode.setInputType(InputType.TYPE_CLASS_TEXT);
        edtCheckCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edtCheckCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_NULL:
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        commitPasswordChange();
                        break;
                }
                // Returns true for every action id, which consumes it, so IME_NULL (for example a
                // hardware Enter) is swallowed without submitting.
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
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown so it no longer drives `btnAskCheckCode` after the activity is gone.
        cancelCountdown();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before the view id is dispatched, so a double tap cannot
        // send two requests.
        if (ClickGuard.isFastClick()) {
            return;
        }
        int viewId = v.getId();
        switch (viewId) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnAskCheckCode:
                askCheckCode();
                break;
            case R.id.btnCommit:
                commitPasswordChange();
                break;
        }
    }

    protected void startCountdown(){
        // A repeated code request cancels the old countdown first, so two tasks never update the
        // same button.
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

    public void goBack() {
        finish();
    }

    public void askCheckCode() {
        final String phone = edtPhone.getText().toString();
        // Only emptiness is checked here; the number's format is left to the server.
        if (StringUtils.isEmpty(phone)) {
            showToast("请输入手机号！");
            return;
        }

        requestCheckCode(phone);
    }

    /**
     * Each check shows one toast and returns, so the user sees only the first problem: phone,
     * passwords, matching passwords, requested code, unchanged phone, then the code itself.
     */
    public void commitPasswordChange() {
        final String phone = edtPhone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            showToast("请输入手机号！");
            return;
        }
        //密码
        String password1 = edtPassword1.getText().toString();
        String password2 = edtPassword2.getText().toString();
        if (StringUtils.isEmpty(password1) || StringUtils.isEmpty(password2)) {
            showToast("请输入密码！");
            return;
        }
        if(password1.equals(password2) == false){
            showToast("密码二次不相同！");
            return;
        }
        if (StringUtils.isEmpty(verifiedPhone)) {
            showToast("请获取验证码！");
            return;
        }
        // Example: request a code for number A, then edit the field to B. The commit stops here
        // because B differs from `verifiedPhone` (A), so a code is only submitted with the number
        // it was sent to.
        if (phone.equals(verifiedPhone) == false) {
            showToast("请输入正确的手机号！");
            return;
        }
        String checkCode = edtCheckCode.getText().toString();
        if (StringUtils.isEmpty(checkCode)) {
            showToast("请输入验证码！");
            return;
        }

        Device device = RequestHelper.getDevice(this);
        // The binder carries the phone as its union id and `password1`, which equals `password2`
        // after the check above.
        AccountBinder binder = new AccountBinder();
        binder.setClientId("181");
        binder.setDeviceId(device.getDeviceUUID());
        binder.setType(0);
        binder.setUnionId(phone);
        binder.setPassword(password1);

        ServiceApi.changePhonePassword(phone, checkCode, binder, new ResultListener() {
            @Override
            public void onResult(boolean success, Object o) {
                // On success the screen closes; on failure it stays open with the inputs intact so
                // the user can retry.
                if(success){
                    showToast("修改密码成功！");
                    finish();
                }else{
                    showToast("修改密码失败，请稍后重试！");
                }
            }
        });
    }

    protected void requestCheckCode(final String phone) {
        ResponseCallback resposeCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // Any non-null result, true or false, is taken as a sent code. A null result
                // leaves the previous `verifiedPhone` unchanged.
                Boolean checkResult = (Boolean) result;
                if (checkResult != null) {
                    // Recorded before the countdown starts; `commitPasswordChange` compares the
                    // phone field against this value.
                    verifiedPhone = phone;
                    startCountdown();
                } else {
                    Logger.log("获取手机认证的验证码", "失败");
                }
            }

            @Override
            public void onError(Throwable t) {
                // Network errors only log and toast, and `verifiedPhone` keeps whatever value it
                // had.
                Logger.log("获取手机认证的验证码", "错误 -> " + t);
                showToast("获取验证码失败！");
            }
        };

        ApiClient.getInstance().requestCheckCode(resposeCallback, phone);
    }
}
