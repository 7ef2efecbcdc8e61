/*
 * Shows a one-line text input dialog with a title, optional prefilled text and an optional note,
 * and hands the trimmed text to CommonInputListener.onConfirm. The constructor stores the strings,
 * binds the views and fills them. A limit set through setMaxLength is checked only when OK is
 * pressed, so it can be set any time before that. setTag and getTag let the caller attach any
 * object to the dialog. Neither button dismisses the dialog; the listener must.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.R;

public class DialogCommonInput extends Dialog implements View.OnClickListener {

    public interface CommonInputListener {
        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog, String text);
    }

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.edtInput)
    EditText edtInput;
    @BindView(R.id.txtComment)
    TextView txtComment;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnOk)
    Button btnOk;

    Context context = null;
    String title = "";
    String content = "";
    String comment = "";
    /**
     * Zero or any negative value, including this default of -1, disables the length check.
     */
    int maxLength = -1;
    Object tag;

    CommonInputListener listener = null;

    public DialogCommonInput(Context context, String title, String content, String comment, CommonInputListener listener) {
        super(context, R.style.DialogThemeTransparent);

        this.context = context;
        this.listener = listener;
        this.title = title;
        this.content = content;
        this.comment = comment;

        this.tag = null;

        setContentView(R.layout.dialog_common_input);
        ButterKnife.bind(this);

        if (initListeners()) {
            fillViews();
        } else {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    public void setMaxLength(int max) {
        this.maxLength = max;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Same as the five-argument constructor with an empty note, which fillViews hides.
     */
    public DialogCommonInput(Context context, String title, String content, CommonInputListener listener) {
        this(context, title, content, "", listener);
    }

    protected boolean initListeners() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        return true;
    }

    protected boolean fillViews() {
        txtTitle.setText(title);

        // Prefilled text puts the cursor at its end, e.g. content "abc" gives selection index 3.
        if (!StringUtils.isEmpty(content)) {
            edtInput.setText(content);
            edtInput.setSelection(content.length());
        }

        // An empty note leaves the comment view GONE so it takes no space.
        txtComment.setText(StringUtils.isEmpty(comment) ? "" : comment);
        txtComment.setVisibility(StringUtils.isEmpty(comment) ? View.GONE : View.VISIBLE);

        // The soft keyboard starts hidden and the window pans rather than resizes when it appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                InputMethodManager inputMethodManager2 = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                if (listener != null) {
                    listener.onCancel(this);
                }
                break;
            case R.id.btnOk:
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                // Trimmed before the check and before being passed on, so an all-space input
                // reaches onConfirm as an empty string.
                String val = edtInput.getText().toString().trim();

                // Example: maxLength 8 and input "  abcdefghi " trims to 9 characters, so a toast
                // naming the limit is shown and the listener is not called.
                if (maxLength > 0) {
                    if (val.length() > maxLength) {
                        String msg = String.format("马甲字数不能超过%d个！", maxLength);
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if (listener != null) {
                    listener.onConfirm(this, val);
                }

                break;
        }
    }
}
