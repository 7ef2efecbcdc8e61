/*
 * Handles taps inside a code-entry dialog. The clear control empties the input. Cancel and confirm
 * hide the soft keyboard and then report to the optional callback. Confirm passes the entered text
 * trimmed of outer whitespace, and nothing checks that it is non-empty, so an empty string can
 * reach onConfirm.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.obnonex.R;

/**
 * 令牌输入对话框
 */
public class DialogBeanerTokenInput extends Dialog implements View.OnClickListener{

    @BindView(R.id.txtTitle)
    TextView txtTitle;    
    @BindView(R.id.edtCode)
    EditText edtCode;
    @BindView(R.id.txtCodeCtl)
    TextView txtCodeCtl;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnOk)
    Button btnOk;    

	/**
	 * Optional listener; while it is null, cancel and confirm only hide the keyboard.
	 */
	TokenInputCallback callback;
    public interface  TokenInputCallback{
        public void onCancel(Dialog dialog);
        public void onConfirm(Dialog dialog,String code);
    }

    protected DialogBeanerTokenInput() {
    	super(null);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.txtCodeCtl:{
				edtCode.setText("");
				break;
			}			
			case R.id.btnCancel:{
				// 隐藏软键盘
		        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        // The decor view's token identifies this dialog's window, so the keyboard closes
		        // no matter which child view has focus.
		        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		        
				if (callback != null){
					callback.onCancel(this);
				}				
				break;
			}
			case R.id.btnOk:{
				String strCode = "";
				// The text is trimmed before the keyboard is hidden; for example "  ab12 " becomes
				// "ab12".
				strCode = edtCode.getText().toString().trim();

				// 隐藏软键盘
		        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				
				if (callback != null){
					callback.onConfirm(this,strCode);
				}
				break;
			}
			default:
				break;
		}
	}

}
