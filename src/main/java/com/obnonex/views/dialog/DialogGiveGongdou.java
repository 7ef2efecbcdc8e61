/*
 * A dialog for giving an amount to a user identified by a numeric code. The user types a code and
 * may press Query to look the user up through ServiceApi.getBasicUserInfo and preview their avatar
 * and nickname. The user then enters an amount and presses OK, which hands the parsed code and
 * amount to the GiveGongdouListener. Views are bound by ButterKnife in the constructor, so the
 * listener and window setup must follow bind. lastCode holds the most recently queried code; edits
 * to the field reset the preview, and a late lookup result is shown only while it still matches.
 * Neither button dismisses the dialog itself; closing is left to the listener.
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

public class DialogGiveGongdou extends Dialog implements View.OnClickListener {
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
    @BindView(R.id.edtCurrent)
    EditText edtCurrent = null;

    Context context = null;
    /**
     * Created on the constructing thread, so the runnables posted from the lookup callback run on
     * that thread's looper, where the views may be touched.
     */
    Handler handler = new Handler();

    /**
     * Starts empty and changes only when a query is started, so the text watcher compares every
     * edit against the last queried code.
     */
    String lastCode = "";

    GiveGongdouListener listener = null;

    public DialogGiveGongdou(Context context, GiveGongdouListener listener) {
        super(context, R.style.DialogThemeTransparent);
        this.context = context;
        this.listener = listener;

        setContentView(R.layout.dialog_give_gongdou);
        ButterKnife.bind(this);

        // setupWindow runs only when setupListeners reports success; otherwise a toast is shown
        // and the window keeps its default soft-input mode.
        if (setupListeners()) {
            setupWindow();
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
                // For example, after querying "123", typing "1234" differs from lastCode and
                // resets the preview with the Query button visible again; typing back to "123"
                // does not bring the old preview back.
                if (!content.equals(lastCode))
                    resetQueryState();
            }
        });

        // Sets the starting state: Query button shown, icon and nickname text hidden and empty.
        resetQueryState();

        return true;
    }

    protected boolean setupWindow() {
        // ADJUST_PAN pans the window to keep the focused field visible instead of resizing it, and
        // STATE_HIDDEN keeps the keyboard closed when the dialog opens.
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
                    listener.onCancel(DialogGiveGongdou.this);
                break;
            }
            case R.id.btnOk: {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);

                // With the 0L fallback passed in, a code that reads as 0 or below is refused with
                // a prompt and the dialog stays open.
                long code = StringUtils.toLong(edtCode.getText().toString().trim(), 0L);
                if (code <= 0) {
                    Toast.makeText(context, "请输入游豆角号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only -1 counts as a missing amount, so inputs such as "0" or "-5" pass this
                // check and reach onGive unchanged.
                int current = StringUtils.toInt(edtCurrent.getText().toString().trim(), -1);
                if (-1 == current) {
                    Toast.makeText(context, "请输入数额！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null)
                    listener.onGive(DialogGiveGongdou.this, code, current);

                break;
            }
            case R.id.btnQuery: {
                // Query checks only that the trimmed text is non-empty, while OK also requires it
                // to parse to a positive number.
                String code = edtCode.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    Toast.makeText(context, "请输入游豆角号", Toast.LENGTH_SHORT).show();
                    return;
                }
                showLoading();
                // lastCode is set before the lookup starts so that the posted result can be
                // matched against it.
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
     * Shows the default user picture and a "querying" text in place of the Query button while the
     * lookup runs.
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
        // The avatar is loaded as a circle, with the default user picture as the fallback image.
        DataUtils.loadImageCircle(imgIcon, user.getAvatar(),
                1, R.drawable.userpic);

        txtContent.setVisibility(View.VISIBLE);
        txtContent.setText(user.getNickname());
    }

    protected void queryUser(final String code) {
        // Both outcomes reach the views only through handler.post. On failure, the callback's
        // thread sleeps one second first, so the loading text stays up at least that long. Unlike
        // the success path, the failure reset is posted without comparing the code.
        ServiceApi.getBasicUserInfo(code, new ResultListener() {
            @Override
            public void onResult(boolean success, Object result) {
                // result is cast before success is checked, so the callback expects either a User
                // or null.
                final User user = (User) result;
                if (success && user != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skip a result whose code no longer matches the field or the latest query.
                            if (!code.equals(lastCode) || !code.equals(edtCode.getText().toString().trim()))
                                return;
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
     * Each callback receives the dialog, so the listener can dismiss it; onGive gets the code
     * already parsed to a long and the amount as an int.
     */
    public interface GiveGongdouListener {
        public void onCancel(Dialog dialog);

        public void onGive(Dialog dialog, long code, int count);
    }
}
