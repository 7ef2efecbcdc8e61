/*
 * Edits the platform code of the user given by the "user-id" extra, prefilled from the "value"
 * extra. setPageClass checks the id, wires a text watcher that shows the clear control only while
 * the box has input, and fills the box. commitUrl sends the trimmed text as the "platformCode"
 * field. On a non-null agent it hides the keyboard and finishes. Returning to ActivityActAssist
 * runs its onStart again, which reloads the code.
 */
package com.obnonex.activity.beaner;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.tools.ClickGuard;

public class ActivityActorPlayUrlConfig extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.edtCode)
    EditText edtCode = null;
    @BindView(R.id.txtShowCtl)
    TextView txtShowCtl = null;
    @BindView(R.id.btnCommit)
    Button btnCommit = null;

    /**
     * Target user id. It stays -1 unless setPageClass reads a valid extra.
     */
    long userId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor_play_url_config);
        ButterKnife.bind(this);
        if(true != isNeedImmersion()) {
            showToast("Init UI Error !");
        }
        else {
            setPageClass(getClass());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);
        imgBack.setOnClickListener(this);
        txtShowCtl.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        String ret = getIntent().getStringExtra("value");
        // -1 is the default when the extra is missing, so a missing id gives a toast and finishes
        // the page.
        long id = getIntent().getLongExtra("user-id", -1);
        do {
            if(-1 == id) {
                showToast("参数错误！");
                break;
            }
            userId = id;
            txtShowCtl.setVisibility(View.INVISIBLE);
            // The clear control is drawn with the app's icon typeface.
            txtShowCtl.setTypeface(App.getInstance().getIconTypeface());
            // the clear control is shown only while there is input
            edtCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Whitespace-only text counts as empty, so the clear control stays hidden.
                    String txt = s.toString().trim();
                    if(false == StringUtils.isEmpty(txt)) {
                        txtShowCtl.setVisibility(View.VISIBLE);
                    }
                    else {
                        txtShowCtl.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // Resetting the box first runs the watcher and hides the clear control before any
            // prefill.
            edtCode.setText("");
            // ActivityActAssist passes its label text here, a non-null string that may be empty;
            // empty text leaves the box blank.
            String str = "" + ret;
            if(false == StringUtils.isEmpty(str)) {
                edtCode.setText(str);
                // Puts the cursor after the prefilled text so typing appends to it.
                edtCode.setSelection(str.length());
            }
            return true;
        }while(false);
        finish();
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        do {
            if(ClickGuard.isFastClick()) {
                break;
            }
            int viewId = v.getId();
            switch (viewId){
                case R.id.imgBack:
                {
                    // The keyboard is hidden first so it does not stay up over the previous page.
                    closeKeyboardAndFinish();
                }
                break;
                case R.id.txtShowCtl:
                {
                    clearInput();
                }
                break;
                case R.id.btnCommit:
                {
                    commitUrl();
                }
                break;
            }
        } while (false);
    }

    public void closeKeyboardAndFinish() {
        InputMethodManager imm = (InputMethodManager) getActivity2().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        finish();
    }

    public void clearInput() {
        edtCode.setText("");
    }

    public void commitUrl() {
        // Example: "  abc " is sent as "abc". Blank input shows a toast and sends nothing.
        String code = edtCode.getText().toString().trim();
        do {
            if(StringUtils.isEmpty(code)) {
                showToast("请输入链接地址！");
                break;
            }
            ResponseCallback cb = new ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    UserAgent userAgent = (UserAgent)result;
                    do {
                        if(null != userAgent) {
                            // Finishing is posted to the handler and skipped if the page is
                            // already gone.
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    do {
                                        if(false == hasActivity()) {
                                            break;
                                        }
                                        InputMethodManager imm = (InputMethodManager) getActivity2().getSystemService(INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                        finish();
                                    }while(false);
                                }
                            });
                            // The break skips the failure log and toast below.
                            break;
                        }
                        Logger.log("豆播信息修改", "失败");
                        showToast("修改失败！");
                    } while (false);
                }

                @Override
                public void onError(Throwable e) {
                    Logger.log("豆播信息修改", "错误 -> " + e);
                    showToast("网络异常，请稍后重试！");
                }
            };
            String strValue = "" + code;
            // Saves the code on the server; the previous page learns of the change only when it
            // reloads.
            ApiClient.getInstance().updateUserAgentField(cb, userId, "platformCode", strValue);
            return;
        }while(false);
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
