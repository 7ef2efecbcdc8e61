/*
 * Lets the user edit one text attribute, nickname or intro, chosen by the "key" extra, in a single
 * input field with a remaining-character counter. setPageClass checks the key and the required
 * "max-text-count" extra and records the starting "value" as originalValue. It then attaches a
 * watcher that trims the text to the limit and enables save only on change, and fills the field.
 * submit checks the text and calls saveText, which updates either the User passed in the intent or
 * the stored user and on success returns key and value as the activity result.
 */
package com.obnonex.activity.mine.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.progress.DialogProgress;
import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;

import java.util.HashMap;
import java.util.Map;

public class ActivityMineEditText extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.btnSave)
    Button btnSave = null;
    @BindView(R.id.edtContent)
    EditText edtContent = null;
    @BindView(R.id.txtRestNum)
    TextView txtRestNum = null;

    /**
     * Optional user from the intent. When present, saves go through ApiClient for its id;
     * otherwise they go through ServiceApi for the logged-in user, whose stored copy is then
     * updated.
     */
    User user = null;
    String key = "";
    String originalValue = "";
    DialogProgress progressDialog = null;

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_edit_text);
        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else showToast("Init UI Error !");
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        user = (User) getIntent().getSerializableExtra(User.class.getName());

        // This local key shadows the field, which is assigned only once both extras have been
        // accepted.
        String key = getIntent().getStringExtra("key");
        if ("nickname".equals(key)) {
            txtTitle.setText("设置昵称");
        }
        else if ("intro".equals(key)) {
            txtTitle.setText("设置签名");
        }
        else {
            showToast("参数错误！");
            finish();
            return false;
        }

        String value = getIntent().getStringExtra("value");
        boolean isMultiline = getIntent().getBooleanExtra("is-multiline", false);
        // -1 is the missing-extra default and aborts the screen. Any other value, including 0,
        // becomes the character limit.
        final int maxTextCount = getIntent().getIntExtra("max-text-count", -1);
        if (-1 == maxTextCount) {
            showToast("参数错误！");
            finish();
            return false;
        }

        if (value == null) value = "";
        this.key = key;
        this.originalValue = value;

        if (isMultiline) edtContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        else edtContent.setInputType(InputType.TYPE_CLASS_TEXT);
        btnSave.setEnabled(false);
        btnSave.setTextColor(getResources().getColor(R.color.gray_dark));
        refreshSaveButton();

        txtRestNum.setText(maxTextCount + "");
        // Added before setText below, so the watcher also runs for the initial value: it sets the
        // counter and, since the text equals originalValue, keeps save disabled.
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with a limit of 20 and 23 characters, restNum is -3 and the counter
                // briefly shows -3. Deleting characters 20 to 23 edits the text again, so the
                // watcher runs once more with 20 characters and shows 0.
                int restNum = maxTextCount - s.length();
                txtRestNum.setText(restNum + "");

                // Cut off text beyond the allowed length
                if (restNum < 0) {
                    edtContent.getText().delete(maxTextCount, s.length());
                }

                String temp = edtContent.getText().toString();
                // Keeps the cursor at the end after trimming; skipped when the text is empty.
                if (!StringUtils.isEmpty(temp)) edtContent.setSelection(temp.length());

                // s is the live text, so after trimming it holds the shortened value. An initial
                // value longer than the limit is cut and then differs from originalValue, which
                // enables save at once.
                boolean isSame = originalValue.equals(s.toString());
                btnSave.setEnabled(!isSame);
                btnSave.setTextColor(getResources().getColor(!isSame ? R.color.green_half : R.color.gray_dark));
                refreshSaveButton();
            }
        });

        edtContent.setText(value);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void refreshSaveButton() {
        btnSave.setTextColor(getResources().getColor(btnSave.isEnabled() ? R.color.green_dark : R.color.gray_dark));
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard.isFastClick flags are ignored before either action runs.
        if (ClickGuard.isFastClick()) return;

        int id = v.getId();
        switch (id) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnSave:
                submit();
                break;
        }
    }

    public void goBack() {
        finish();
    }

    /**
     * Unchanged text is not sent. An empty nickname is rejected with a toast, while an empty intro
     * is allowed and saved.
     */
    public void submit() {
        String value = edtContent.getText().toString();
        if (value.equals(originalValue)) return;

        if (StringUtils.isEmpty(value) && "nickname".equals(key)) {
            showToast("请设置昵称");
            return;
        }

        saveText(key, value);
    }

    /**
     * The key parameter shadows the field, so the runnables use ActivityMineEditText.this.key.
     * submit passes the field itself, so both hold the same name.
     */
    protected void saveText(String key, final String value) {
        if (progressDialog == null) progressDialog = new DialogProgress(this);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        final Runnable fnFinish = new Runnable() {
            @Override
            public void run() {
                // Nulling the dialog makes the next save create a fresh one and makes a repeated
                // run do nothing.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        };

        final Runnable fnResult = new Runnable() {
            @Override
            public void run() {
                // Without a passed-in user, the stored logged-in user is updated
                User u = user != null ? user : PrefStore.getUser();
                // The text is stored as typed. Only the stored user is written back to PrefStore.
                if (u != null) {
                    if ("nickname".equals(ActivityMineEditText.this.key)) u.setNickname(value);
                    else if ("intro".equals(ActivityMineEditText.this.key)) u.setIntro(value);

                    if (user == null) PrefStore.saveUser(u);
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("key", ActivityMineEditText.this.key);
                            intent.putExtra("value", value);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
                else Logger.log("修改用户信息", "失败");
            }
        };

        // The ApiClient route takes a one-entry map and the user's id; the ServiceApi route takes
        // key and value directly.
        if (user != null) {
            Map<String, String> map = new HashMap<>();
            map.put(key, value + "");

            ApiClient.getInstance().updateRobot2(new ResponseCallback() {
                @Override
                public void onSuccess(Object obj) {
                    getHandler().post(fnFinish);

                    User u = (User) obj;
                    if (u != null) {
                        // The returned User replaces the field before fnResult runs, so the new
                        // text is set on that returned object.
                        user = u;
                        getHandler().post(fnResult);
                    }
                    else showToast("修改失败！");
                }
                @Override
                public void onFailure(Throwable error) {
                    getHandler().post(fnFinish);
                    showToast("网络异常，请稍后重试！");
                }
            }, user.getId(), map);
        }
        else {
            ServiceApi.updateUserInfo(key, value, new ResultListener() {
                @Override
                public void onResult(boolean isSuccess, Object obj) {
                    getHandler().post(fnFinish);

                    if (isSuccess) getHandler().post(fnResult);
                    else showToast("网络异常，请稍后重试！");
                }
            });
        }
    }
}
