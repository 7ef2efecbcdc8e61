/*
 * Lets the user type a code and submit it through ApiClient.consumeInviteCode, then reports the
 * result. onCreate binds views and wires the back and commit buttons through setPageClass;
 * onClick, after the fast-click guard, either finishes the page or calls submitCode. On success
 * the network callback posts a ShowTipsRunnable to getHandler() to show a dialog, while failures
 * show toasts. tipsDialog is the single shared dialog reference: each new showing dismisses the
 * previous one, and onDestroy hides the keyboard and dismisses whatever is left.
 */
package com.obnonex.activity.acts;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.interactive.UserInviteCode;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogCommonTips;

public class ActivityMerchanCodePage extends BaseActivity implements View.OnClickListener
{
	@BindView(R.id.imgBack) View imgBack = null;
	@BindView(R.id.edtAskCode) EditText edtAskCode = null;
	@BindView(R.id.btnCommit) Button btnCommit = null;
	
	/**
	 * At most one tips dialog exists at a time; null means none is showing.
	 */
	DialogCommonTips tipsDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchan_code_page);
		ButterKnife.bind(this);
		 
		if(isNeedImmersion()){
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
	}

    @Override
    protected boolean isNeedImmersion(){
        return true;
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	
    	// Hides the soft keyboard that the code field may have left open on this window.
    	InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    	
    	// Dismissing here keeps a shown dialog from outliving its activity window.
    	if(tipsDialog != null){
    		tipsDialog.dismiss();
    		tipsDialog = null;
    	}
    }
	
	
	@Override
	protected boolean setPageClass(Class cls)
	{
		super.setPageClass(cls);
		
		imgBack.setOnClickListener(this);
		btnCommit.setOnClickListener(this);

		return true;
	}
	
    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

	@Override
	public void onClick(View v)
	{
		//防快速点击
		if(ClickGuard.isFastClick())
			return;
		switch(v.getId())
		{
			case R.id.imgBack:{
				goBack();
				break;
			}
			case R.id.btnCommit:{
				submitCode();
				break;
			}
		}
	}
	
	public void goBack(){
		finish();
	}
	
	public void submitCode()
	{
		// Trimming first means input of only spaces becomes empty and sends no request.
		String code = edtAskCode.getText().toString().trim();
		if(StringUtils.isEmpty(code))
			return;
		
		ApiClient.getInstance().consumeInviteCode(new ResponseCallback() {
			
			@Override
			public void onSuccess(Object obj) {
				// A non-null UserInviteCode means success and opens the tips dialog; null shows
				// the failure toast, and a network error shows the retry toast.
				UserInviteCode ic = (UserInviteCode)obj;
				
				if(ic != null)
				{
					getHandler().post(new ShowTipsRunnable("操作成功！"));
				}
				else
				{
					showToast("操作失败！");
				}
			}
			
			@Override
			public void onFailure(Throwable e) {
				showToast("网络异常，请稍后重试！");
			}
		}, code);
	}
	
	//////////////////////////////////////////////////////////////////////
	
	class ShowTipsRunnable implements Runnable 
	{
		String message = "";
		
		public ShowTipsRunnable(String msg)
		{
			message = msg;
		}
		
		@Override
		public void run() 
		{
		    //判断窗口是否还存在
		    if(!hasActivity())
		    	return;
		    
	    	// Replaces any dialog still showing so two never stack.
	    	if(tipsDialog != null)
	        {
	    		tipsDialog.dismiss();
	    		tipsDialog = null;
	        }
	        
	        tipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", message);
	        // OK and cancel both dismiss the dialog and clear the shared reference, so the next
	        // run starts from null.
	        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
				
				@Override
				public void onOk(Dialog dialog) {
					if(tipsDialog != null)
				    {
						tipsDialog.dismiss();
						tipsDialog = null;
				    }
				}
				
				@Override
				public void onCancel(Dialog dialog) {
					if(tipsDialog != null)
				    {
						tipsDialog.dismiss();
						tipsDialog = null;
				    }
				}
			});
	        // Only the OK button is shown; the cancel button is hidden. Touching outside does not
	        // close the dialog, but the back key can.
	        tipsDialog.setOkButton(true, "关闭");
	        tipsDialog.setCancelButton(false, "");
	        tipsDialog.setCanceledOnTouchOutside(false);
	        tipsDialog.setCancelable(true);
	        tipsDialog.show();
		}
	}
	
}
