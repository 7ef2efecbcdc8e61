/*
 * A dialog that asks for a user ID in one of three modes, each with its own title, hint and Query
 * button text. The user can press Query to preview the user through ServiceApi.getBasicUserInfo
 * and then press OK, which passes the trimmed code to the InputInviteCodeListener. When an initial
 * code is given, setupUi writes it into the field and starts the query at once by clicking Query
 * programmatically. Editing the field resets the preview; a late success result is shown only if
 * it matches the field's current text. Neither button dismisses the dialog itself.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.squareup.picasso.Picasso;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ResultListener;

public class DialogInputInviteCode extends Dialog implements View.OnClickListener {
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.edtCode)
    EditText edtCode = null;
    @BindView(R.id.imgIcon)
    ImageView imgIcon = null;
    @BindView(R.id.txtContent)
    TextView txtContent = null;
    @BindView(R.id.btnQuery)
    Button btnQuery = null;
    @BindView(R.id.btnCancel)
    Button btnCancel = null;
    @BindView(R.id.btnOk)
    Button btnOk = null;

    Context context = null;
    Handler handler = new Handler();

    /**
     * Set when a query starts; the text watcher resets the preview whenever the trimmed field text
     * differs from it.
     */
    String lastCode = "";
    String initialCode = "";
    /**
     * Only 0, 1 and 2 are recognised by setupUi; the -1 default and any other value make it call
     * dismiss.
     */
    int mode = -1;

    InputInviteCodeListener listener = null;

    public DialogInputInviteCode(Context context, int mode, String initialCode, InputInviteCodeListener listener) {
        super(context, R.style.DialogThemeTransparent);
        this.context = context;
        this.listener = listener;
        this.initialCode = initialCode;
        this.mode = mode;

        setContentView(R.layout.dialog_input_invite_code);
        ButterKnife.bind(this);

        if (setupListeners()) {
            // setupUi depends on the listeners being attached first, because its programmatic
            // Query click goes through onClick.
            setupUi();
        } else {
            Toast.makeText(context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean setupListeners() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnQuery.setOnClickListener(this);

        edtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                if (!content.equals(lastCode))
                    resetQueryState();
            }
        });

        resetQueryState();

        return true;
    }

    protected boolean setupUi() {
        String hint = "";
        // Each mode sets the title through setHint rather than setText. The field's hint set here
        // is also reused as the toast text when OK or Query is pressed with an empty field.
        if(mode == 0) {
            txtTitle.setHint("拜师");
            hint = "请输入师父ID";
            edtCode.setHint(hint);
            btnQuery.setText("显示师父信息");
        }else if(1 == mode) {
            txtTitle.setHint("推荐人");
            hint = "请输入推荐人ID";
            edtCode.setHint(hint);
            btnQuery.setText("显示推荐人信息");
        }else if(2 == mode) {
            txtTitle.setHint("授权星探");
            hint = "请输入星探ID";
            edtCode.setHint(hint);
            btnQuery.setText("显示星探信息");
        }else{
            // Setup below still runs after this dismiss call, including any prefill and query.
            dismiss();
        }

        // String concatenation turns a null initialCode into the text "null", which is not empty
        // and would be typed into the field.
        String code = "" + initialCode;
        if(!StringUtils.isEmpty(code)) {
            // setText fires the text watcher; since lastCode is still empty, it resets the preview
            // before the click below.
            edtCode.setText(code);
            edtCode.setSelection(code.length());
            // performClick runs onClick's Query branch synchronously, so the loading view shows
            // and the lookup starts while the dialog is still being constructed.
            btnQuery.performClick();
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel: {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);

                if (listener != null)
                    listener.onCancel(DialogInputInviteCode.this);
                break;
            }
            case R.id.btnOk: {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);

                String code = edtCode.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    Toast.makeText(context, edtCode.getHint().toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null)
                    listener.onConfirm(DialogInputInviteCode.this, code);

                break;
            }
            case R.id.btnQuery: {
                String code = edtCode.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    Toast.makeText(context, edtCode.getHint().toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                showLoading();
                lastCode = code;
                queryUser(code);
                break;
            }
        }
    }

    protected void resetQueryState() {
        btnQuery.setVisibility(View.VISIBLE);

        imgIcon.setVisibility(View.GONE);
        imgIcon.setImageBitmap(null);

        txtContent.setVisibility(View.GONE);
        txtContent.setText("");
    }

    /**
     * Replaces the Query button with the default picture and a "querying" text until the lookup
     * result arrives.
     */
    protected void showLoading() {
        btnQuery.setVisibility(View.GONE);

        imgIcon.setVisibility(View.VISIBLE);
        Picasso.with(App.getInstance())
                .load(R.drawable.userpic)
                .into(imgIcon);

        txtContent.setVisibility(View.VISIBLE);
        txtContent.setText("查询中，请稍后...");
    }

    protected void showUser(User user) {
        btnQuery.setVisibility(View.GONE);

        imgIcon.setVisibility(View.VISIBLE);
        DataUtils.loadImageCircle(imgIcon, user.getAvatar(),
                1, R.drawable.userpic);

        txtContent.setVisibility(View.VISIBLE);
        txtContent.setText(user.getNickname());
    }

    protected void queryUser(final String code) {
        // Results reach the views only through the handler. A failure sleeps the callback's thread
        // one second before resetting, so the loading text stays visible at least that long.
        ServiceApi.getBasicUserInfo(code, new ResultListener() {
            @Override
            public void onResult(boolean success, Object result) {
                final User user = (User) result;
                if (success && user != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the field text is compared, not lastCode. So if the user
                            // queries "A", then "B", then types "A" again before A's result
                            // arrives, that result is still shown.
                            if (code.equals(edtCode.getText().toString().trim()))
                                showUser(user);
                        }
                    });
                } else {
                    Logger.log("获取用户信息", "失败");
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            resetQueryState();
                            Toast.makeText(context, "查询不到该用户信息！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * onConfirm receives the trimmed field text as entered, not a parsed number.
     */
    public interface InputInviteCodeListener {
        public void onCancel(Dialog dialog);

        public void onConfirm(Dialog dialog, String code);
    }
}
