/*
 * Lets the user change one profile attribute, birthday or gender, chosen by the "key" intent
 * extra, through a picker opened from a single button. setPageClass runs from onCreate after view
 * binding: it checks the key, shows the current "value" extra and records it as originalValue, and
 * from then on the button's tag holds the chosen value as a number. The save button is enabled
 * only while that choice differs from originalValue, and submit turns the tag into a one-entry map
 * for saveChanges. saveChanges updates either the User passed in the intent or the stored user,
 * and on success returns key and value as the activity result and finishes.
 */
package com.obnonex.activity.mine.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.obnonex.tools.DateParser;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.datepicker.DatePickerDialog;

import java.util.HashMap;
import java.util.Map;

public class ActivityMineEditSelect extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.btnSave)
    Button btnSave = null;
    @BindView(R.id.btnSelect1)
    Button btnSelect1 = null;
    @BindView(R.id.btnSelect2)
    Button btnSelect2 = null;
    @BindView(R.id.btnSelect3)
    Button btnSelect3 = null;

    /**
     * User passed as a Serializable extra under User.class.getName(). When it is absent, saves go
     * to the stored logged-in user instead. After a successful remote update it is replaced by the
     * returned User.
     */
    User user = null;
    /**
     * Attribute name and its starting value, both set only at the end of a successful
     * setPageClass. originalValue is only ever assigned non-null strings, so the equals calls
     * below cannot throw.
     */
    String key = "";
    String originalValue = "";
    DialogProgress progressDialog = null;
    /**
     * Created on the first tap of the birthday button and reused afterwards, so its range and
     * column settings are applied once; onDestroy dismisses it.
     */
    DatePickerDialog datePicker = null;

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_edit_select);
        ButterKnife.bind(this);

        // isNeedImmersion here returns true, so setPageClass runs and the toast branch is not
        // reached in this class.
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
        // This local key shadows the field, which is assigned only after the branches below accept
        // it, so a rejected key leaves the field empty.
        String key = getIntent().getStringExtra("key");
        String value = getIntent().getStringExtra("value");

        if ("birthday".equals(key)) {
            txtTitle.setText("设置年龄");
            btnSelect1.setVisibility(View.VISIBLE);
            btnSelect2.setVisibility(View.GONE);
            btnSelect3.setVisibility(View.GONE);

            btnSelect1.setHint("-- 请选择年龄 --");
            btnSelect1.setTag(null);
            // The birthday value is read as milliseconds. An empty or unparsable extra gives 0,
            // which leaves the hint showing and the tag null. A value of 5000 passes 5 to
            // formatTime and keeps 5000 in the tag.
            long valueLong = StringUtils.toLong(value, 0L);
            if (valueLong > 0) {
                String dateString = StringUtils.formatTime(valueLong / 1000, "yyyy年");
                btnSelect1.setText(dateString);
                btnSelect1.setTag(valueLong);
            }

            btnSelect1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View w) {
                    // Opens the picker at the current tag. When nothing is chosen yet, it uses the
                    // parseDate default multiplied by 1000 to match the millisecond tag.
                    long valueLong = StringUtils.toLong(btnSelect1.getTag(), 0L);
                    if (valueLong <= 0)
                        valueLong = DateParser.parseDate("2000/01/01 00:00:01", 0) * 1000;

                    // The lower bound is also scaled to milliseconds, and the current time is
                    // passed as the upper bound.
                    long minDate = DateParser.parseDate("1970/01/01 00:00:01", 0) * 1000;
                    long maxDate = System.currentTimeMillis();

                    // Built only once, so minDate and maxDate stay as they were computed on the
                    // first tap.
                    if (datePicker == null) {
                        datePicker = new DatePickerDialog(getActivity2(), new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(long time) {
                                String dateString = StringUtils.formatTime(time / 1000, "yyyy年");
                                btnSelect1.setText(dateString);
                                btnSelect1.setTag(time);

                                // Save is enabled only when the picked time differs from the
                                // starting value. refreshSaveButton then replaces the colour just
                                // set with green_dark or gray_dark, based on the enabled state.
                                boolean isSame = originalValue.equals(time + "");
                                btnSave.setEnabled(!isSame);
                                btnSave.setTextColor(getResources().getColor(!isSame ? R.color.green_half : R.color.gray_dark));
                                refreshSaveButton();
                            }
                        }, minDate, maxDate);
                        datePicker.setYearVisible(true);
                        datePicker.setMonthVisible(false);
                        datePicker.setDayVisible(true);
                        datePicker.setCancelable(true);
                    }
                    datePicker.show(valueLong);
                }
            });
        }
        else if ("gender".equals(key)) {
            txtTitle.setText("设置性别");
            btnSelect1.setVisibility(View.VISIBLE);
            btnSelect2.setVisibility(View.GONE);
            btnSelect3.setVisibility(View.GONE);

            btnSelect1.setHint("-- 请选择性别 --");
            btnSelect1.setTag(null);
            // Gender is stored as 1 or 2 and mapped to the two labels; 0 or an unparsable value
            // keeps the hint. A positive value other than 1 or 2 sets an empty text but still
            // stores the number in the tag.
            int genderInt = StringUtils.toInt(value, 0);
            if (genderInt > 0) {
                String genderStr = "";
                if (1 == genderInt) genderStr = "男";
                else if (2 == genderInt) genderStr = "女";
                btnSelect1.setText(genderStr);
                btnSelect1.setTag(genderInt);
            }

            btnSelect1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View w) {
                    String[] gendersStr = { "男", "女" };

                    // Turns the tag back into its label and looks it up in gendersStr to preselect
                    // the matching row. With no match, index stays -1 and no row is checked. For
                    // example, tag 2 gives the second label and index 1.
                    int valueInt = StringUtils.toInt(btnSelect1.getTag(), 0);
                    String valueStr = "";
                    if (1 == valueInt) valueStr = "男";
                    else if (2 == valueInt) valueStr = "女";

                    int index = -1;
                    for (int i = 0; i < gendersStr.length; i++) {
                        if (valueStr.equals(gendersStr[i])) {
                            index = i;
                            break;
                        }
                    }

                    new AlertDialog.Builder(getActivity2())
                        .setTitle("【性别选择】")
                        .setSingleChoiceItems(gendersStr, index, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String valueStr = null;
                                int valueInt = 0;
                                // Row 0 maps to 1 and row 1 to 2, the same codes the initial value
                                // uses, and the dialog closes after one pick.
                                if (which == 0) { valueStr = "男"; valueInt = 1; }
                                else if (1 == which) { valueStr = "女"; valueInt = 2; }

                                btnSelect1.setText(valueStr);
                                btnSelect1.setTag(valueInt);

                                boolean isSame = originalValue.equals(valueInt + "");
                                btnSave.setEnabled(!isSame);
                                btnSave.setTextColor(getResources().getColor(!isSame ? R.color.green_half : R.color.gray_dark));
                                refreshSaveButton();

                                dialog.dismiss();
                            }
                        })
                        .create().show();
                }
            });
        }
        else {
            showToast("参数错误！");
            finish();
            return false;
        }

        // A missing value becomes "" so originalValue stays non-null. Save starts disabled because
        // nothing has changed yet.
        if (value == null) value = "";
        this.key = key;
        this.originalValue = value;
        btnSave.setEnabled(false);
        btnSave.setTextColor(getResources().getColor(R.color.gray_dark));
        refreshSaveButton();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (datePicker != null) {
            datePicker.dismiss();
            datePicker = null;
        }
    }

    /**
     * Derives the save button colour from its enabled state alone, so it has to run after every
     * setEnabled call.
     */
    protected void refreshSaveButton() {
        btnSave.setTextColor(getResources().getColor(btnSave.isEnabled() ? R.color.green_dark : R.color.gray_dark));
    }

    @Override
    public void onClick(View v) {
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
     * Reads the choice back from the tag. With no choice (0) or an unchanged choice, it returns
     * without sending. For gender picked from the second row, the map becomes gender to "2".
     */
    public void submit() {
        if ("birthday".equals(key)) {
            long valueLong = StringUtils.toLong(btnSelect1.getTag(), 0L);
            if (valueLong <= 0) return;

            if (originalValue.equals(valueLong + "")) return;

            Map<String, String> map = new HashMap<>();
            map.put(key, valueLong + "");

            saveChanges(map);
        }
        else if ("gender".equals(key)) {
            int valueInt = StringUtils.toInt(btnSelect1.getTag(), 0);
            if (valueInt <= 0) return;

            if (originalValue.equals(valueInt + "")) return;

            Map<String, String> map = new HashMap<>();
            map.put(key, valueInt + "");

            saveChanges(map);
        }
    }

    /**
     * Shows a progress dialog, then sends the change by one of two routes. Both post fnFinish to
     * hide the dialog and post fnResult only on success. Failures just show a toast and leave the
     * screen open.
     */
    protected void saveChanges(final Map<String, String> map) {
        if (progressDialog == null) progressDialog = new DialogProgress(this);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The single value put by submit, kept for updating the user object and for the result
        // intent.
        final String value = map.get(key);

        final Runnable fnFinish = new Runnable() {
            @Override
            public void run() {
                // The dialog is nulled after dismissing, so the next save creates a new one and a
                // repeated run does nothing.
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
                // The value string is parsed back to the attribute's type before it is set. Only
                // the stored user is written back to PrefStore; a passed-in user is updated on the
                // object alone.
                if (u != null) {
                    if ("birthday".equals(key)) u.setBirthday(StringUtils.toLong(value, 0L));
                    else if ("gender".equals(key)) u.setGender(StringUtils.toInt(value, 0));

                    if (user == null) PrefStore.saveUser(u);
                    // Returns the key and the sent value to the caller with RESULT_OK and closes
                    // the screen.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("key", key);
                            intent.putExtra("value", value);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
                else Logger.log("修改用户信息", "失败");
            }
        };

        // With a passed-in user, the update goes through ApiClient with that user's id and the
        // map. Otherwise ServiceApi.updateUserInfoMap sends the map for the logged-in user.
        if (user != null) {
            ApiClient.getInstance().updateRobot2(new ResponseCallback() {
                @Override
                public void onSuccess(Object obj) {
                    getHandler().post(fnFinish);

                    User u = (User) obj;
                    if (u != null) {
                        // The returned User replaces the field before fnResult runs, so fnResult
                        // sets the new value on that returned object.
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
            ServiceApi.updateUserInfoMap(map, new ResultListener() {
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
