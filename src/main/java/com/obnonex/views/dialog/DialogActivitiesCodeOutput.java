/*
 * Dialog that shows a code and lets the user copy or close it. Close hides the soft keyboard and
 * calls onClose. Copy puts the displayed text on the clipboard through DataUtils, and it shows a
 * toast only when that call reports success.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cm.common.util.StringUtils;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.DataUtils;

public class DialogActivitiesCodeOutput extends Dialog implements View.OnClickListener {

	Context context;
	Listener listener;

	@BindView(R.id.txtTitle)
	TextView txtTitle;
	@BindView(R.id.txtCode)
	TextView txtCode;
	@BindView(R.id.btnClose)
	Button btnClose;
	@BindView(R.id.btnCopy)
	Button btnCopy;

	protected DialogActivitiesCodeOutput() {
		super(null);
	}

	/**
	 * The dialog is passed back so the caller does the dismissing, because onClick never dismisses
	 * it itself.
	 */
	public interface Listener {
		void onClose(Dialog dialog);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnClose:
				((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				if (listener != null)
					listener.onClose(this);
				break;
			case R.id.btnCopy:
				String code = txtCode.getText().toString();
				// An empty code view copies nothing and shows no toast. The text is not trimmed,
				// so a single space would still be copied.
				if (StringUtils.isEmpty(code)) {
					return;
				}
				if (DataUtils.copyToClipboard(App.getInstance(), code))
					Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}
}
