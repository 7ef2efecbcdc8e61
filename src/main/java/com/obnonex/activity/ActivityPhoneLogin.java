/*
 * Runs the phone sign-in screen, which switches between a password login form and a registration
 * form that needs an SMS check code. The mode field selects the form: switchToRegister and
 * switchToPasswordLogin reset the inputs on a real change and then call updateModeUi to show that
 * mode's fields. Asking for a code stores the phone in verifiedPhone and starts a countdown on the
 * request button. submit checks the inputs, calls ServiceApi and posts the outcome to the handler,
 * where TokenResultTask returns the token as the activity result and ErrorTipTask shows a dialog.
 * onDestroy releases tipsDialog and countdownTask.
 */
package com.obnonex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.TokenFeed;
import com.obnonex.entity.user.AccountBinder;
import com.obnonex.entity.user.Device;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.CountdownTask;
import com.obnonex.tools.RequestHelper;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.dialog.DialogCommonTips;

public class ActivityPhoneLogin extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.imgBack)
	ImageView imgBack = null;
	
	@BindView(R.id.btnAskCheckCode)
	Button btnAskCheckCode = null;
	
	@BindView(R.id.btnCommit)
	Button btnCommit = null;
	
	@BindView(R.id.txtChangePassword)
	TextView txtChangePassword = null;
	
	@BindView(R.id.edtPhone)
	EditText edtPhone = null;
	
	@BindView(R.id.edtCheckCode)
	EditText edtCheckCode = null;
	
	@BindView(R.id.edtPassword1)
	EditText edtPassword1 = null;
	
	@BindView(R.id.edtPassword2)
	EditText edtPassword2 = null;

	@BindView(R.id.txtIconPhone)
	TextView txtIconPhone = null;
	
	@BindView(R.id.txtIconPassword1)
	TextView txtIconPassword1 = null;
	
	@BindView(R.id.txtIconPassword2)
	TextView txtIconPassword2 = null;
	
	@BindView(R.id.txtIconCheckCode)
	TextView txtIconCheckCode = null;
	
	@BindView(R.id.viewTable)
	View viewTable = null;
	
	@BindView(R.id.txtByRegister)
	TextView txtByRegister = null;
	
	@BindView(R.id.viewLineByRegister)
	View viewLineByRegister = null;
	
	@BindView(R.id.txtByPasssword)
	TextView txtByPasssword = null;
	
	@BindView(R.id.viewLineByPassword)
	View viewLineByPassword = null;
	
	@BindView(R.id.viewCheckCode)
	View viewCheckCode = null;
	
	@BindView(R.id.viewPassword1)
	View viewPassword1 = null;
	
	@BindView(R.id.viewPassword2)
	View viewPassword2 = null;
	
	@BindView(R.id.txtPwdCtl)
	TextView txtPwdCtl = null;
	
	@BindView(R.id.txtIdCtl)
	TextView txtIdCtl = null;

	/**
	 * mode only ever holds MODE_REGISTER or MODE_LOGIN and starts in login. updateModeUi changes
	 * nothing for any other value.
	 */
	final int MODE_REGISTER = 0;
	final int MODE_LOGIN = 1;
	int mode = MODE_LOGIN;
	
	/**
	 * Read from the "ation" intent extra. Only the bind-account value changes how the screen is
	 * set up.
	 */
	String action = "";
	
	/**
	 * The phone number whose last check code request succeeded. Registration is refused while this
	 * is empty or differs from the phone field.
	 */
	String verifiedPhone = "";
	
	/**
	 * At most one countdown drives btnAskCheckCode, because startCountdown cancels any earlier one
	 * first.
	 */
	CountdownTask countdownTask = null;
	
	/**
	 * The error dialog on screen, if any. ErrorTipTask replaces it, and its buttons and onDestroy
	 * clear it.
	 */
	DialogCommonTips tipsDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.activity_phone_login);
        
        // Binding must come before setPageClass, which uses the bound views straight away.
        ButterKnife.bind(this);
        
        // isNeedImmersion is overridden here to return true, so setPageClass always runs from this
        // point.
        if (isNeedImmersion()){
            setPageClass(this.getClass());
        }else{
            showToast("Init UI Error !");
        }
	}

	@Override
	protected boolean setPageClass(Class pageClass){
	    super.setPageClass(pageClass);

        // A caller must use the exact key "ation". For the bind-account action the tab row is
        // hidden, the button reads Bind and the form opens in register mode. The logout action
        // changes nothing.
        action = getIntent().getStringExtra("ation");
        
        if("notification.action.bind.account".equals(action)){
        	
        	viewTable.setVisibility(View.GONE);
        	
        	btnCommit.setText("绑定");
        	
        	switchToRegister();
        	
        }else if("notification.action.logout.account".equals(action)){
        	
        }
        
        // Every clickable view shares onClick, which dispatches on the view id.
        imgBack.setOnClickListener(this);
        btnAskCheckCode.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        txtChangePassword.setOnClickListener(this);
        txtByRegister.setOnClickListener(this);
        txtByPasssword.setOnClickListener(this);
        txtPwdCtl.setOnClickListener(this);
        txtIdCtl.setOnClickListener(this);
        
        // The icon views and both control buttons draw glyphs from the app's icon typeface, not
        // from plain text.
        txtIconPhone.setTypeface(App.getInstance().getIconTypeface());
        txtIconPassword1.setTypeface(App.getInstance().getIconTypeface());
        txtIconPassword2.setTypeface(App.getInstance().getIconTypeface());
        txtIconCheckCode.setTypeface(App.getInstance().getIconTypeface());
        txtPwdCtl.setTypeface(App.getInstance().getIconTypeface());
        txtIdCtl.setTypeface(App.getInstance().getIconTypeface());
        
        txtChangePassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtChangePassword.getPaint().setAntiAlias(true);
        
        edtCheckCode.setSingleLine(true);
        edtCheckCode.setInputType(InputType.TYPE_CLASS_TEXT);
        edtCheckCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Pressing Done on the keyboard in the check code field submits the form, the same as
        // btnCommit. Returning true consumes every editor action.
        edtCheckCode.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				
				switch (actionId) {
				case EditorInfo.IME_ACTION_UNSPECIFIED:

					break;

				case EditorInfo.IME_ACTION_DONE:
					
					submit();
					
					break;
				}
				return true;
			}
        	
        });
        
        // Shows the clear button txtIdCtl only while the phone field holds non-blank text. For
        // example, "  " trims to empty, so the button stays hidden.
        edtPhone.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

        		if(!StringUtils.isEmpty(s.toString().trim())){
    				
        			txtIdCtl.setVisibility(View.VISIBLE);
    			}else{
    				
    				txtIdCtl.setVisibility(View.GONE);
    			}
			}
        });
        // Setting empty text after the watcher is attached fires afterTextChanged once, so
        // txtIdCtl starts hidden.
        edtPhone.setText("");
        
        // The visibility toggle txtPwdCtl appears only in login mode, and only when the password
        // is non-blank. In register mode it is always hidden.
        edtPassword1.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

        		if(MODE_LOGIN == mode){
        			
        			if(!StringUtils.isEmpty(s.toString().trim())){
            			
        				txtPwdCtl.setVisibility(View.VISIBLE);
        			}else{
        				
        				txtPwdCtl.setVisibility(View.GONE);
        			}
        		}else{
        			
        			txtPwdCtl.setVisibility(View.GONE);
        		}
			}
        });
        // This fires the watcher once, so txtPwdCtl starts hidden before updateModeUi lays out the
        // current mode.
        edtPassword1.setText("");
        
        updateModeUi();

        return true;
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	}
	
	@Override
    protected void onDestroy() {
	    super.onDestroy();
	    
	    // Dismisses the dialog and stops the countdown so that neither keeps using this activity's
	    // views after it is destroyed.
	    if(tipsDialog != null){
	    	
	    	tipsDialog.dismiss();
	    	tipsDialog = null;
	    }
	    
	    cancelCountdown();
	}

	@Override
	protected boolean isNeedImmersion(){
	    return true;
	}

	@Override
	public void onClick(View v) {

		// Clicks that the guard reports as too quick are dropped before dispatch, so a double tap
		// does not submit or request a code twice.
		if (ClickGuard.isFastClick()){
			
            return;
		}
		
		switch(v.getId()){
		
		case R.id.imgBack:
			
			hideKeyboardAndFinish();
			break;
			
		case R.id.btnAskCheckCode:
			
			requestCheckCode();
			break;
			
		case R.id.btnCommit:
			
			submit();
			break;
			
		case R.id.txtChangePassword:
			
			openForgotPassword();
			break;
			
		case R.id.txtByRegister:
			
			switchToRegister();
			break;
			
		case R.id.txtByPasssword:
			
			switchToPasswordLogin();
			break;
			
		case R.id.txtPwdCtl:
			
			togglePasswordVisibility();
			break;
			
		case R.id.txtIdCtl:
			
			clearInputs();
			break;
		}
	}
	
	protected void startCountdown(){
		
		// Cancelling the running task first keeps two countdowns from driving the same button.
		if(countdownTask != null){
			
			countdownTask.cancel(true);
			countdownTask = null;
		}
		
		countdownTask = new CountdownTask(btnAskCheckCode);
		countdownTask.execute();
	}
	
	protected void cancelCountdown(){
		
		if(countdownTask != null){
			
			countdownTask.cancel(true);
			countdownTask = null;
		}
	}
	
	protected void updateModeUi(){
		
		// Register mode highlights its tab and shows both password fields and the check code.
		// Login mode shows only the first password plus the forgot-password link. The commit
		// button text follows the mode.
		if(mode == MODE_REGISTER){
			
			txtByRegister.setTextColor(getResources().getColor(R.color.blue_sky));
			txtByPasssword.setTextColor(getResources().getColor(R.color.gray_dark));
			
			viewLineByRegister.setBackgroundColor(getResources().getColor(R.color.blue_sky));
			viewLineByPassword.setBackgroundColor(getResources().getColor(R.color.gray));
			
			viewPassword1.setVisibility(View.VISIBLE);
			viewPassword2.setVisibility(View.VISIBLE);
			viewCheckCode.setVisibility(View.VISIBLE);
			
			txtChangePassword.setVisibility(View.GONE);
			
			btnCommit.setText("注册");
			
		}else if(MODE_LOGIN == mode){
			
			txtByRegister.setTextColor(getResources().getColor(R.color.gray_dark));
			txtByPasssword.setTextColor(getResources().getColor(R.color.blue_sky));
			
			viewLineByRegister.setBackgroundColor(getResources().getColor(R.color.gray));
			viewLineByPassword.setBackgroundColor(getResources().getColor(R.color.blue_sky));
			
			viewPassword1.setVisibility(View.VISIBLE);
			viewPassword2.setVisibility(View.GONE);
			viewCheckCode.setVisibility(View.GONE);
			
			txtChangePassword.setVisibility(View.VISIBLE);
			
			btnCommit.setText("登陆");
		}
	}
	
	public void hideKeyboardAndFinish() {
		
		// Closes the soft keyboard for this window before finishing.
		InputMethodManager imManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        finish();
    }
	
	public void requestCheckCode(){
		
		// Only emptiness is checked here, and the text is passed on as typed, with no trimming in
		// this method.
		String phone = edtPhone.getText().toString();
		if(StringUtils.isEmpty(phone)){
			
			showToast("请输入手机号！");
			return;
		}
		
		sendCheckCode(phone);
	}
	
	public void openForgotPassword(){
		
		Intent intent = new Intent(this, ActivityPhonePassword.class);
		startActivity(intent);
	}
	
	public void switchToRegister(){
		
		// Inputs are reset only on an actual mode change, so calling this again in register mode
		// keeps what the user typed. The password toggle is also set back to masked, since a null
		// tag means masked.
		if(mode != MODE_REGISTER){
			
			edtPhone.setText("");
			edtPhone.requestFocus();
			
			edtPassword1.setText("");
			edtPassword2.setText("");
			
			edtCheckCode.setText("");
			
	        txtPwdCtl.setTag(null);
	        txtPwdCtl.setText(getResources().getString(R.string.icon_pwd_hide));
	        edtPassword1.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		
		mode = MODE_REGISTER;
        updateModeUi();
	}
	
	public void switchToPasswordLogin(){
		
		// Works like switchToRegister but clears only the phone and first password. The second
		// password and check code are hidden in login mode and are left as they are.
		if(MODE_LOGIN != mode){
			
			edtPhone.setText("");
			edtPhone.requestFocus();
			
			edtPassword1.setText("");
			
	        txtPwdCtl.setTag(null);
	        txtPwdCtl.setText(getResources().getString(R.string.icon_pwd_hide));
	        edtPassword1.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		
		mode = MODE_LOGIN;
        updateModeUi();
	}
	
	/**
	 * The tag on txtPwdCtl holds the state: null means masked and true means shown. Each call
	 * flips the tag and swaps both the icon text and the transformation method.
	 */
	public void togglePasswordVisibility(){
		
		//切换密码的明文/密文显示
        String passwordStr = edtPassword1.getText().toString();
        if(txtPwdCtl.getTag() == null){
        	
        	txtPwdCtl.setTag(true);
        	
        	txtPwdCtl.setText(getResources().getString(R.string.icon_pwd_show));
        	
        	edtPassword1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        	
        }else{
        	
        	txtPwdCtl.setTag(null);
        	
        	txtPwdCtl.setText(getResources().getString(R.string.icon_pwd_hide));
        	
        	edtPassword1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        
        //处理编辑框中光标位置
        if(!StringUtils.isEmpty(passwordStr)){
        	
        	edtPassword1.setSelection(passwordStr.length());
        }
	}
	
	public void clearInputs(){
		
		// Clears the phone and both passwords, but leaves the check code and verifiedPhone
		// unchanged.
		edtPhone.setText("");
		edtPassword1.setText("");
		edtPassword2.setText("");
	}
	
	public void submit(){
		
		// The keyboard is hidden before validation, so it closes even when a check fails.
		InputMethodManager imManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		
		String phone = edtPhone.getText().toString();
		if(StringUtils.isEmpty(phone)){
			
			showToast("请输入手机号！");
			return;
		}
		
		// Register checks run in order and stop at the first failure: both passwords present, the
		// two equal, a code requested, the phone still matching the number the code was sent to,
		// and a code entered. For example, requesting a code for one number and then editing the
		// phone field to another fails the match check.
		if(mode == MODE_REGISTER){
			
			String password1 = edtPassword1.getText().toString();
			String password2 = edtPassword2.getText().toString();
			
			if(StringUtils.isEmpty(password1) || StringUtils.isEmpty(password2)){
				
				showToast("请输入密码！");
				return;
			}
			
			if(!password1.equals(password2)){
				
				showToast("密码二次不相同！");
				return;
			}
			
			if(StringUtils.isEmpty(verifiedPhone)){
				
				showToast("请获取验证码！");
				return;
			}
			
			if(!phone.equals(verifiedPhone)){
				
				showToast("请输入正确的手机号！");
				return;
			}
			
			String checkCode = edtCheckCode.getText().toString();
			if(StringUtils.isEmpty(checkCode)){
				
				showToast("请输入验证码！");
				return;
			}
			
			// Both modes send the same AccountBinder fields: the device UUID, type 0 and the phone
			// as union id. Register also passes the check code separately.
			Device device = RequestHelper.getDevice(this);
			
			AccountBinder accountBinder = new AccountBinder();
			accountBinder.setClientId("181");
			accountBinder.setDeviceId(device.getDeviceUUID());
			accountBinder.setType(0);
			accountBinder.setUnionId(phone);
			accountBinder.setPassword(password1);
			
			// Results are posted to the activity's handler rather than handled inline. On success
			// the result is cast to TokenFeed.
			ResultListener resultListener = new ResultListener(){

				@Override
				public void onResult(boolean success,
						Object result) {
					
					if(success){
						
						getHandler().post(new TokenResultTask((TokenFeed)result));
					}else{
						
						getHandler().post(new ErrorTipTask("注册失败！"));
					}
				}
			};
			ServiceApi.registerByPhone(checkCode, accountBinder, resultListener);
			
		}else if(MODE_LOGIN == mode){
			
			// Login needs only a non-empty first password. No check code or verifiedPhone is
			// required.
			String password = edtPassword1.getText().toString();
			if(StringUtils.isEmpty(password)){
				
				showToast("请输入密码！");
				return;
			}
			
			Device device = RequestHelper.getDevice(this);
			
			AccountBinder accountBinder = new AccountBinder();
			accountBinder.setClientId("181");
			accountBinder.setDeviceId(device.getDeviceUUID());
			accountBinder.setType(0);
			accountBinder.setUnionId(phone);
			accountBinder.setPassword(password);
			
			ResultListener resultListener = new ResultListener(){

				@Override
				public void onResult(boolean success,
						Object result) {
					
					if(success){
						
						getHandler().post(new TokenResultTask((TokenFeed)result));
					}else{
						
						getHandler().post(new ErrorTipTask("登陆失败！"));
					}
				}
			};
			ServiceApi.loginByPhone(accountBinder, resultListener);
		}
	}
	
	protected void sendCheckCode(final String phone){
		
		ResponseCallback responseCallback = new ResponseCallback(){

			@Override
			public void onSuccess(Object result) {

				// Any non-null result counts as success: the phone is stored as verifiedPhone,
				// which submit compares against, and the resend countdown starts. A null result is
				// only logged.
				if((Boolean)result != null){
					
					verifiedPhone = phone;
					startCountdown();
				}else{
					
					Logger.log("获取手机认证的验证码", "失败");
				}
			}

			@Override
			public void onFailure(Throwable error) {

				// Failures are logged and shown in a toast, and verifiedPhone keeps its earlier
				// value.
				Logger.log("获取手机认证的验证码", "错误 -> " + error);
				
				showToast("获取验证码失败！");
			}
		};
		
		ApiClient.getInstance().requestCheckCode(responseCallback, phone);
	}
	
	/**
	 * Shows a failure message from the submit listeners in a dialog that has only a Close button.
	 */
	class ErrorTipTask implements Runnable{

		String message = "";
		
		public ErrorTipTask(String message){
			
			this.message = message;
		}
		
		@Override
		public void run() {

			// Does nothing once the activity is no longer available.
			if(!hasActivity()){
			    return;
			}
			
			// Any earlier dialog is dismissed first, so at most one is on screen and tipsDialog
			// refers to it.
			if(tipsDialog != null){
				
				tipsDialog.dismiss();
				tipsDialog = null;
			}

            tipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", message);
            // Both callbacks dismiss and clear tipsDialog. The null check stops a repeated
            // callback from acting on a dialog that is already cleared.
            tipsDialog.setListener(new DialogCommonTips.CommonTipsListener(){

				@Override
				public void onCancel(Dialog dialog) {

					if(tipsDialog != null){
						
						tipsDialog.dismiss();
						tipsDialog = null;
					}
				}

				@Override
				public void onOk(Dialog dialog) {

					if(tipsDialog != null){
						
						tipsDialog.dismiss();
						tipsDialog = null;
					}
				}
            });
            // A touch outside does not close the dialog, but back does, because it stays
            // cancelable. The OK button is hidden.
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.setCancelButton(true, "关闭");
            tipsDialog.setOkButton(false, "");
            tipsDialog.show();
		}
	}

	/**
	 * Hands the login or registration token back to the caller and closes the screen.
	 */
	class TokenResultTask implements Runnable{

		TokenFeed tokenFeed = null;
		
		public TokenResultTask(TokenFeed tokenFeed){
			
			this.tokenFeed = tokenFeed;
		}
		
		@Override
		public void run() {

			if(!hasActivity()){
			    return;
			}
			
			// A null token leaves the screen open with no result and no message.
			if(tokenFeed == null){
				
				return;
			}
			
			Intent intent = new Intent();
			// The caller receives RESULT_OK and reads the token under the key that is TokenFeed's
			// full class name.
			intent.putExtra(TokenFeed.class.getName(), tokenFeed);
			setResult(Activity.RESULT_OK, intent);
			
			finish();
		}
	}
}
