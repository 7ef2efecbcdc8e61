/*
 * Shows a dialog where the user types a numeric account code, can look that account up through
 * ServiceApi.getBasicUserInfo to preview its avatar and nickname, and then confirms or cancels
 * through ChooseUserListener. The query button, the text watcher and the async callback share
 * lastQuery and the result views. A query records the typed text, the watcher clears the preview
 * once the text drifts from it, and the callback only shows a user whose code still matches the
 * field. The dialog never dismisses itself; the listener decides.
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

public class DialogChooseUser extends Dialog implements View.OnClickListener {

    /**
     * onConfirm receives the parsed code only when it is greater than zero; after either callback
     * the dialog stays open unless the implementer dismisses it.
     */
    public interface ChooseUserListener {
        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog, long uid);
    }

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.edtCode)
    EditText edtCode;
    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.txtContent)
    TextView txtContent;
    @BindView(R.id.btnQuery)
    Button btnQuery;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnOk)
    Button btnOk;


    Context context = null;
    /**
     * Created in the constructor without a Looper, so it posts to the thread that built the
     * dialog; the query callback uses it to get back to that thread before touching views.
     */
    Handler uiHandler = null;
    /**
     * Trimmed text of the latest query, compared by the text watcher: after querying "123", typing
     * "123 " keeps the preview while "1234" clears it.
     */
    String lastQuery = "";
    ChooseUserListener listener = null;

    public DialogChooseUser(Context context, ChooseUserListener listener) {
        super(context, R.style.DialogThemeTransparent);

        txtTitle = null;
        edtCode = null;
        imgIcon = null;
        txtContent = null;
        btnQuery = null;
        btnCancel = null;
        btnOk = null;

        this.context = context;
        uiHandler = new Handler();
        lastQuery = "";
        this.listener = listener;

        setContentView(R.layout.dialog_choose_user);
        // Fills the @BindView fields, so every view access below, including resetResult inside
        // initListeners, must come after this call.
        ButterKnife.bind(this);

        // initListeners as written returns true; the toast branch only runs if a subclass override
        // returns false.
        if (initListeners()) {
            initWindow();
        } else {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean initListeners() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnQuery.setOnClickListener(this);

        edtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a change that makes the trimmed text differ from lastQuery hides the
                // preview and brings back the query button.
                if (!editable.toString().trim().equals(lastQuery)) {
                    resetResult();
                }
            }
        });

        // Starts in the empty state: query button shown, icon and result text hidden.
        resetResult();

        return true;
    }

    protected boolean initWindow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                // The trimmed text is parsed with 0 as the fallback value; any result of zero or
                // below shows a toast and keeps the dialog open without calling the listener.
                // Confirming does not require a prior query.
                long uid = StringUtils.parseLong(edtCode.getText().toString().trim(), 0l);
                if (uid <= 0) {
                    Toast.makeText(context, "请输入游豆角号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (listener != null) {
                    listener.onConfirm(this, uid);
                }

                break;
            case R.id.btnQuery:
                String uidstr = edtCode.getText().toString().trim();
                if (StringUtils.isEmpty(uidstr)) {
                    Toast.makeText(context, "请输入游豆角号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // lastQuery is set before the request, so the text watcher keeps the pending
                // preview as long as the field still holds this text.
                showQuerying();
                lastQuery = uidstr;

                queryUser(uidstr);

                break;
            case R.id.btnCancel://取消
                InputMethodManager inputMethodManager2 = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                if (listener != null) {
                    listener.onCancel(this);
                }

                break;
        }
    }

    /**
     * Empty state used by the constructor, the watcher and a failed query; clearing the bitmap
     * drops any avatar or placeholder left from an earlier lookup.
     */
    protected void resetResult() {
        btnQuery.setVisibility(View.VISIBLE);
        imgIcon.setVisibility(View.GONE);
        imgIcon.setImageBitmap(null);
        txtContent.setVisibility(View.GONE);
        txtContent.setText("");
    }

    /**
     * Loading state: hiding the query button blocks a second request from it until the text
     * changes or the query fails, and Picasso shows the local userpic drawable meanwhile.
     */
    protected void showQuerying() {
        btnQuery.setVisibility(View.GONE);
        imgIcon.setVisibility(View.VISIBLE);

        Picasso picasso = Picasso.with(App.getInstance());
        picasso.load(R.drawable.userpic).into(imgIcon);

        txtContent.setVisibility(View.VISIBLE);
        txtContent.setText("查询中，请稍后...");
    }

    protected void showUser(User user) {
        btnQuery.setVisibility(View.GONE);
        imgIcon.setVisibility(View.VISIBLE);

        DataUtils.loadImageCircle(imgIcon, user.getAvatar(), 1, R.drawable.userpic);

        txtContent.setVisibility(View.VISIBLE);
        txtContent.setText(user.getNickname());
    }

    /**
     * Every view update is posted through uiHandler. On success the user is shown only if the
     * field's trimmed text still equals uid, so a late reply for an older code is dropped. On
     * failure the callback thread sleeps one second before the reset and toast are posted, keeping
     * the loading text up that much longer.
     */
    protected void queryUser(final String uid) {
        ServiceApi.getBasicUserInfo(uid, new ResultListener() {
            @Override
            public void onResult(boolean isSuccess, Object param) {
                final User user = (User) param;
                if (isSuccess && user != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (uid.equals(edtCode.getText().toString().trim())) {
                                showUser(user);
                            }
                        }
                    });
                } else {
                    Logger.log("获取用户信息", "失败");

                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }

                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resetResult();
                            Toast.makeText(context, "查询不到该用户信息！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

}
