/*
 * A two-button confirmation dialog with a title, inflated from dialog_input_push_setting. Cancel
 * and OK each hide the soft keyboard and then report to the InvitePushSettingListener. OK always
 * reports an empty string as the code. Closing the dialog is left to the listener, since neither
 * button dismisses it here.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.R;

public class DialogInvitePushSetting extends Dialog implements View.OnClickListener {
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.btnCancel)
    Button btnCancel = null;
    @BindView(R.id.btnOk)
    Button btnOk = null;

    /**
     * Kept only for the init-failure toast in the constructor.
     */
    Context context = null;

    InvitePushSettingListener listener = null;

    public DialogInvitePushSetting(Context context, InvitePushSettingListener listener) {
        super(context, R.style.DialogThemeTransparent);
        this.context = context;
        this.listener = listener;

        setContentView(R.layout.dialog_input_push_setting);
        ButterKnife.bind(this);

        // setupWindow runs only when setupListeners returns true; otherwise a toast is shown
        // instead.
        if (setupListeners()) {
            setupWindow();
        } else {
            Toast.makeText(context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean setupListeners() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        return true;
    }

    protected boolean setupWindow() {
        // Pans rather than resizes for the keyboard, and keeps the keyboard hidden when the dialog
        // first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel: {
                // The keyboard is hidden before the callback so it does not stay open if the
                // listener closes the dialog.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);

                if (listener != null)
                    listener.onCancel(DialogInvitePushSetting.this);
                break;
            }
            case R.id.btnOk: {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);

                if (listener != null)
                    listener.onConfirm(DialogInvitePushSetting.this, "");

                break;
            }
        }
    }

    /**
     * Each callback receives the dialog so the listener can dismiss it.
     */
    public interface InvitePushSettingListener {
        public void onCancel(Dialog dialog);

        public void onConfirm(Dialog dialog, String code);
    }
}
