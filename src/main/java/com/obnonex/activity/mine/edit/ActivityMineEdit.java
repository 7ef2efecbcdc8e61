/*
 * Shows a user's avatar, nickname, birthday year, gender, signature and city, and opens an editor
 * for whichever row is tapped. The user comes from a serializable Intent extra when one is passed,
 * otherwise from PrefStore, and every edit method repeats that same choice. Avatar, text and
 * select edits run in child activities started for result with request codes 2, 3 and 4.
 * onActivityResult reads their key/value extras to refresh the matching row and marks this
 * screen's own result OK. City is edited in place through a LocationSelectDialog, and the row
 * changes only after the save call succeeds.
 */
package com.obnonex.activity.mine.edit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.R;
import com.obnonex.config.ConfigHolder;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.dialog.LocationSelectDialog;

import cm.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑个人信息
 */
public class ActivityMineEdit extends BaseActivity implements View.OnClickListener {

    /**
     * All views are injected by ButterKnife.bind in onCreate, so they stay null until
     * setContentView and bind have both run.
     */
    @BindView(R.id.imgBack)             ImageView imgBack = null;

    @BindView(R.id.viewHead)        View viewHead = null;
    @BindView(R.id.viewNickName)    View viewNickName = null;
    @BindView(R.id.viewBirthday)    View viewBirthday = null;
    @BindView(R.id.viewGender)      View viewGender = null;
    @BindView(R.id.viewSignature)   View viewSignature = null;
    @BindView(R.id.viewCity)        View viewCity = null;

    @BindView(R.id.imgHead)         ImageView imgHead = null;
    @BindView(R.id.txtNickname)     TextView txtNickname = null;
    @BindView(R.id.txtBirthday)     TextView txtBirthday = null;
    @BindView(R.id.txtGender)       TextView txtGender = null;
    @BindView(R.id.txtSignature)    TextView txtSignature = null;
    @BindView(R.id.txtCity)         TextView txtCity = null;

    /**
     * User passed in by the caller under the User class name; null means the stored PrefStore
     * profile is being edited. It also decides which save API editCity calls, and it is replaced
     * by the server's copy after a successful city update.
     */
    User user = null;


    // [控件] 选择地址
    LocationSelectDialog cityDialog = null;

    // ----------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_edit);
        // bind must follow setContentView because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // isNeedImmersion is overridden below to return true, so setPageClass performs the view
        // setup and data loading.
        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        }
        else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the dialog from outliving the activity; clearing the field also
        // leaves a late updateCity callback with no dialog to close.
        if (cityDialog != null) {
            cityDialog.dismiss();
            cityDialog = null;
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    // ----------------------------------------------------------------------------------------

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        // getSerializableExtra returns null when the caller passed no user, which selects the
        // PrefStore fallback below.
        this.user = (User)getIntent().getSerializableExtra(User.class.getName());

        // 用户
        User objUser = null;
        if (this.user != null) {
            objUser = this.user;
        }
        else {
            objUser = PrefStore.getUser();
        }
        // With neither source available, the page finishes before any listener is attached, and
        // false reports that setup failed.
        if (objUser == null) {
            showToast("参数错误！");
            finish();
            return false;
        }

        imgBack.setOnClickListener(this);

        viewHead.setOnClickListener(this);
        viewNickName.setOnClickListener(this);
        viewBirthday.setOnClickListener(this);
        viewGender.setOnClickListener(this);
        viewSignature.setOnClickListener(this);
        viewCity.setOnClickListener(this);

        // 用户数据
        DataUtils.loadImageCircle(imgHead, objUser.getAvatar(), 1, R.drawable.userpic);
        // Each row shows the stored value; when that value is empty, the row shows the hint 未填写
        // instead.
        txtNickname.setText(objUser.getNickname());
        if (StringUtils.isEmpty(objUser.getNickname())) {
            txtNickname.setHint("未填写");
        }

        String strBirthday = "";
        // A birthday of 0 or less counts as unset. A positive value is divided by 1000 before
        // year-only formatting, so 1500000 is passed on as 1500.
        if (objUser.getBirthday() > 0) {
            strBirthday = StringUtils.formatDate(objUser.getBirthday() / 1000, "yyyy年");
        }
        txtBirthday.setText(strBirthday);
        if (StringUtils.isEmpty(strBirthday)) {
            txtBirthday.setHint("未填写");
        }

        String strGender = "";
        // Gender codes map 1 to 男 and 2 to 女; any other value, such as 0, leaves the text empty
        // and shows the hint.
        if (1 == objUser.getGender()) {
            strGender = "男";
        }
        else if (2 == objUser.getGender()) {
            strGender = "女";
        }
        txtGender.setText(strGender);
        if (StringUtils.isEmpty(strGender)) {
            txtGender.setHint("未填写");
        }

        txtSignature.setText(objUser.getIntro());
        if (StringUtils.isEmpty(objUser.getIntro())) {
            txtSignature.setHint("未填写");
        }

        // Whether a city is set is judged by the location code, not the city name, so a city name
        // stored without a code still shows as unfilled.
        if (StringUtils.isEmpty(objUser.getLocationCode())) {
            txtCity.setText("");
            txtCity.setHint("未填写");
        }
        else {
            txtCity.setText(objUser.getCity());
        }

        return true;
    }

    // ----------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // Returns without acting when ClickGuard.isFastClick() reports true, so a quick repeated
        // tap does not open a second editor.
        if (ClickGuard.isFastClick())
            return;

        // Dispatch is by view id; an id not listed here has no effect.
        switch (v.getId()) {
            case R.id.imgBack: {
                goBack();
                break;
            }

            case R.id.viewHead: {
                editAvatar();
                break;
            }
            case R.id.viewNickName: {
                editNickname();
                break;
            }
            case R.id.viewBirthday: {
                editBirthday();
                break;
            }
            case R.id.viewGender: {
                editGender();
                break;
            }
            case R.id.viewSignature: {
                editSignature();
                break;
            }
            case R.id.viewCity: {
                editCity();
                break;
            }
        }
    }

    // ----------------------------------------------------------------------------------------

    /**
     * 关闭页面
     */
    public void goBack() {
        finish();
    }

    /**
     * 编辑头像
     */
    public void editAvatar() {
        // Uses the same source rule as setPageClass; with no user at all the tap is ignored.
        User objUser = null;
        if (this.user != null) {
            objUser = this.user;
        }
        else {
            objUser = PrefStore.getUser();
        }
        if (objUser == null)
            return;

        // 打开Activity
        Intent intent = new Intent(ActivityMineEdit.this, ActivityMineEditPicture.class);
        // The extra carries this.user rather than objUser, so when the stored profile is edited
        // the child gets null and must resolve PrefStore itself, as ActivityMineEditPicture does.
        intent.putExtra(User.class.getName(), this.user);
        intent.putExtra("key", "avatar");
        intent.putExtra("value", objUser.getAvatar());
        // Request code 2 routes the returned avatar URL to the picture branch of onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * 编辑昵称
     */
    public void editNickname() {
        User objUser = null;
        if (this.user != null) {
            objUser = this.user;
        }
        else {
            objUser = PrefStore.getUser();
        }

        if (objUser == null)
            return;

        // 打开Activity
        Intent intent = new Intent(ActivityMineEdit.this, ActivityMineEditText.class);
        intent.putExtra(User.class.getName(), this.user);
        intent.putExtra("key", "nickname");
        intent.putExtra("value", objUser.getNickname());
        intent.putExtra("is-multiline", false);
        // The nickname editor is single-line and gets a max-text-count of 10; the signature editor
        // below gets 30.
        intent.putExtra("max-text-count", 10);
        // Nickname and signature share request code 3, and onActivityResult tells them apart by
        // the returned key.
        startActivityForResult(intent, 3);
    }

    /**
     * 编辑签名
     */
    public void editSignature() {
        User objUser = null;
        if (this.user != null) {
            objUser = this.user;
        }
        else {
            objUser = PrefStore.getUser();
        }
        if (objUser == null)
            return;

        // 打开Activity
        Intent intent = new Intent(ActivityMineEdit.this, ActivityMineEditText.class);
        intent.putExtra(User.class.getName(), this.user);
        intent.putExtra("key", "intro");
        intent.putExtra("value", objUser.getIntro());
        intent.putExtra("is-multiline", false);
        intent.putExtra("max-text-count", 30);
        startActivityForResult(intent, 3);
    }

    /**
     * 编辑出生年月
     */
    public void editBirthday() {
        User objUser = null;
        if (this.user != null) {
            objUser = this.user;
        }
        else {
            objUser = PrefStore.getUser();
        }
        if (objUser == null)
            return;

        // 打开Activity
        Intent intent = new Intent(ActivityMineEdit.this, ActivityMineEditSelect.class);
        intent.putExtra(User.class.getName(), this.user);
        intent.putExtra("key", "birthday");
        // Values go to the select screen as strings, so the birthday long and the gender int are
        // concatenated onto an empty string and parsed back on return.
        intent.putExtra("value", "" + objUser.getBirthday());
        // Birthday and gender share request code 4 and are told apart by key.
        startActivityForResult(intent, 4);
    }

    /**
     * 编辑性别
     */
    public void editGender() {
        User objUser = null;
        if (this.user != null) {
            objUser = this.user;
        }
        else {
            objUser = PrefStore.getUser();
        }
        if (objUser == null)
            return;

        // 打开Activity
        Intent intent = new Intent(ActivityMineEdit.this, ActivityMineEditSelect.class);
        intent.putExtra(User.class.getName(), this.user);
        intent.putExtra("key", "gender");
        intent.putExtra("value", "" + objUser.getGender());
        startActivityForResult(intent, 4);
    }

    // ----------------------------------------------------------------------------------------
    /**
     * 编辑所在地
     */
    public void editCity() {
        User objUser = null;
        if (this.user != null) {
            objUser = this.user;
        }
        else {
            objUser = PrefStore.getUser();
        }
        if (objUser == null)
            return;

        // The dialog's starting code is the user's own location code, or the cached GPS location
        // code when the user has none. It may still be empty if neither exists.
        String locationCode = objUser.getLocationCode();

        if (StringUtils.isEmpty(locationCode)) {
            ConfigHolder.LocationInfo gpsInfo = CacheData.getInstance().getGpsData();
            if (gpsInfo != null)
                locationCode = gpsInfo.locationCode;
        }

        // Any earlier dialog is dismissed first, so cityDialog refers only to the one on screen.
        if (cityDialog != null) {
            cityDialog.dismiss();
            cityDialog = null;
        }

        cityDialog = new LocationSelectDialog(this, locationCode, new LocationSelectDialog.OnLocationSelectListener() {
            @Override
            public void onLocationSelected(Dialog dialog, String city, String locationCode) {
                // The same two values, city name and location code, are sent to whichever save API
                // applies.
                Map<String, String> params = new HashMap<String, String>();
                params.put("city", city);
                params.put("locationCode", locationCode);

                // Posted to the activity's handler only after a successful save. hasActivity()
                // stops it from touching views once the page is gone. Because the dialog closes
                // only on success, it stays open after a failure toast so the user can try again.
                final Runnable updateCity = new Runnable() {
                    @Override
                    public void run() {
                        if (!hasActivity()) {
                            return;
                        }

                        // 更改城市文本
                        txtCity.setText(city);

                        // 关闭地址选择框
                        if (cityDialog != null) {
                            cityDialog.dismiss();
                            cityDialog = null;
                        }
                    }
                };

                // 保存
                if (user != null) {
                    // A passed-in user is saved through updateRobot2 with that user's id. The
                    // returned User replaces this.user, so later edits start from the server's
                    // copy; a null result is treated as failure.
                    ApiClient.getInstance().updateRobot2(new ResponseCallback() {

                        @Override
                        public void onSuccess(Object obj) {

                            User objUser = (User)obj;
                            if (objUser != null) {
                                // 更新数据
                                user = objUser;

                                // 更改城市文本
                                getHandler().post(updateCity);
                            }
                            else {
                                showToast("修改失败！");
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            showToast("网络异常，请稍后重试！");
                        }
                    }, user.getId(), params);
                }
                else {

                    // The stored profile is saved through ServiceApi. On success, city and
                    // location code are written into the PrefStore copy so the next read of the
                    // stored user sees them.
                    ServiceApi.updateUserInfoMap(params, new ResultListener() {
                        @Override
                        public void onResult(boolean ok, Object obj) {
                            if (ok) {
                                // 保存本地缓存
                                User objUser = PrefStore.getUser();
                                objUser.setCity(city);
                                objUser.setLocationCode(locationCode);
                                PrefStore.saveUser(objUser);

                                // 更改城市文本
                                getHandler().post(updateCity);
                            }
                            else {
                                showToast("修改失败！");
                            }
                        }
                    });
                }
            }
        });

        // The back key can cancel the picker, but a touch outside it does not close it.
        cityDialog.setCanceledOnTouchOutside(false);
        cityDialog.setCancelable(true);
        cityDialog.show();
    }


    // ----------------------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ActivityMineEditText
        if (3 == requestCode) {
            // Only RESULT_OK results change anything; a cancelled editor leaves the rows as they
            // were.
            if (RESULT_OK == resultCode) {
                String key = data.getStringExtra("key");
                String value = data.getStringExtra("value");
                if ("nickname".equals(key)) {
                    txtNickname.setText(value);
                }
                else if ("intro".equals(key)) {
                    txtSignature.setText(value);
                }

                // Marks this screen's own result OK so the activity that opened it can tell that a
                // field changed.
                setResult(RESULT_OK);
            }
        }
        // ActivityMineEditPicture
        else if (2 == requestCode) {
            if (RESULT_OK == resultCode) {
                String key = data.getStringExtra("key");
                String value = data.getStringExtra("value");
                if ("avatar".equals(key)) {
                    // The returned value is the new avatar URL, loaded into the same circular view
                    // with the default placeholder.
                    DataUtils.loadImageCircle(imgHead, value, 1, R.drawable.userpic);
                }

                setResult(RESULT_OK);
            }
        }
        // ActivityMineEditSelect
        else if (4 == requestCode) {
            if (RESULT_OK == resultCode) {
                String key = data.getStringExtra("key");
                String value = data.getStringExtra("value");
                if ("birthday".equals(key)) {
                    String strDate = "";
                    // parseLong falls back to 0 for a missing or non-numeric value, which shows as
                    // an empty birthday. A positive value uses the same divide-by-1000, year-only
                    // format as setPageClass.
                    long birthday = StringUtils.parseLong(value, 0L);
                    if (birthday > 0) {
                        strDate = StringUtils.formatDate(birthday / 1000, "yyyy年");
                    }
                    txtBirthday.setText(strDate);
                }
                else if ("gender".equals(key)) {
                    String strGender = "";
                    // Uses the same 1/2 mapping as setPageClass; a value that fails to parse
                    // becomes 0 and gives an empty gender.
                    int fromGender = StringUtils.parseInt(value, 0);
                    if (1 == fromGender) {
                        strGender = "男";
                    }
                    else if (2 == fromGender) {
                        strGender = "女";
                    }
                    txtGender.setText(strGender);
                }
                else if ("city".equals(key)) {
                    txtCity.setText(value);
                }

                setResult(RESULT_OK);
            }
        }
    }
}
