/*
 * Dialog that collects a code typed by the user and reports it through its Listener. Cancel and OK
 * both hide the soft keyboard first. OK then trims the text and calls onConfirm only when the
 * result is non-empty; otherwise it shows a short toast and leaves the dialog open.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cm.common.util.StringUtils;

import com.obnonex.R;

public class DialogActivitiesCodeInput extends Dialog implements View.OnClickListener {

	Context context;
	Listener listener;

	@BindView(R.id.txtTitle)
	TextView txtTitle;
	@BindView(R.id.edtCode)
	EditText edtCode;
	@BindView(R.id.btnCancel)
	Button btnCancel;
	@BindView(R.id.btnOk)
	Button btnOk;

	protected DialogActivitiesCodeInput() {
		super(null);
	}

	/**
	 * Each callback receives the dialog itself, so the caller decides whether to dismiss it,
	 * because onClick never dismisses it here.
	 */
	public interface Listener {
		void onCancel(Dialog dialog);
		void onConfirm(Dialog dialog, String code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnCancel:
				((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				if (listener != null)
					listener.onCancel(this);
				break;
			case R.id.btnOk:
				((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				String code = edtCode.getText().toString().trim();
				// Whitespace-only input trims to empty, so for example "   " is rejected and the
				// listener is not told.
				if (StringUtils.isEmpty(code)) {
					Toast.makeText(context, "请输入活动码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (listener != null)
					listener.onConfirm(this, code);
				break;
			default:
				break;
		}
	}
}
