/*
 * Builds the settings screen with account buttons and the about, contact and upgrade rows.
 * setPageClass routes every click to onClick, marks the upgrade row from cached update info, and
 * asks ServiceApi for the device's accounts to choose between the bind and logout buttons. The
 * upgrade row carries its LiveApp in its view tag, which showUpgradeDialog reads later. tipsDialog
 * is shared by the cancel-account dialog and onDestroy, so at most one such dialog is open and it
 * is dismissed with the activity.
 */
package com.obnonex.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.CacheData;
import com.obnonex.entity.app.LiveApp;
import com.obnonex.receiver.UpdataBroadcastReceiver;
import com.obnonex.tools.AppUtil;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.RequestHelper;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.List;

//{设置之前账号是否需要显示绑定两个字,>0 显示退出按钮，<=0显示绑定按钮}
public class ActivitySetting extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.btnDestoryAccount)
    Button btnDestoryAccount = null;
    @BindView(R.id.btnBindAccount)
    Button btnBindAccount = null;
    @BindView(R.id.btnLogout)
    Button btnLogout = null;

    @BindView(R.id.viewAbout)
    View viewAbout = null;
    @BindView(R.id.viewUpgrade)
    View viewUpgrade = null;
    @BindView(R.id.viewContactUS)
    View viewContactUS = null;

    @BindView(R.id.txtUpdateTips)
    TextView txtUpdateTips = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting);
        ButterKnife.bind(this);
        boolean needImmersion = isNeedImmersion();
        if (needImmersion) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);
        imgBack.setOnClickListener(this);
        btnDestoryAccount.setOnClickListener(this);
        btnBindAccount.setOnClickListener(this);
        btnLogout.setOnClickListener(this);

        viewAbout.setOnClickListener(this);
        viewUpgrade.setOnClickListener(this);
        viewContactUS.setOnClickListener(this);

        //Update Info
        {
            // Cached update info may be absent; in that case the row keeps its default text and
            // has no tag.
            LiveApp appUpdateInfo = CacheData.getInstance().getApkUpdateInfo();
            if (appUpdateInfo != null) {
                int verCode = AppUtil.getVersionCode(App.getInstance());
                int newVer = appUpdateInfo.getCode();
                // A version code of -1 is skipped as unknown. Otherwise the row is marked only
                // when the cached code is higher: installed 12 with cached 13 marks it, while 13
                // and 13 does not.
                if (-1 != verCode && verCode < newVer) {
                    // The tag is the only link to showUpgradeDialog; without it, a tap on the row
                    // does nothing.
                    viewUpgrade.setTag(appUpdateInfo);

                    txtUpdateTips.setText("发现新版本啦！");
                    txtUpdateTips.setTextColor(getResources().getColor(R.color.red));
                }
            }
        }

        // Both account buttons start hidden, and at most one becomes visible once the account list
        // arrives. If the request fails or returns a null list, both stay hidden.
        btnBindAccount.setVisibility(View.GONE);
        btnLogout.setVisibility(View.GONE);

        ServiceApi.getDeviceAccounts(RequestHelper.getDevice(this), new ResultListener() {
            @Override
            public void onResult(boolean isOk, Object o) {
                List<?> users = (List<?>) o;
                if (isOk && users != null) {
                    // The size is copied into a final local so the Runnable can use it.
                    final int size = users.size();

                    // Visibility is changed inside a Runnable posted through getHandler rather
                    // than directly in the callback, so it runs on that handler's thread instead
                    // of whichever thread delivers the result.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // An empty list shows the bind button; one or more accounts show the
                            // logout button.
                            if (size <= 0) {
                                btnBindAccount.setVisibility(View.VISIBLE);
                            } else {
                                btnLogout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
        return true;
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    /**
     * Holds the open cancel-account dialog, or null when none is shown.
     */
    DialogCommonTips tipsDialog = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the dialog window from outliving the activity.
        if(tipsDialog != null){
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack: {
                goBack();
                break;
            }
            case R.id.viewAbout: {
                openAbout();
                break;
            }
            case R.id.viewUpgrade: {
                showUpgradeDialog();
                break;
            }
            case R.id.btnDestoryAccount: {
                showCancelAccountDialog();
                break;
            }

            case R.id.btnBindAccount: {
                bindAccount();
                break;
            }
            case R.id.btnLogout: {
                logout();
                break;
            }
            case R.id.viewContactUS: {
                openContactUs();
                break;
            }
        }
    }

    public void goBack() {
        finish();
    }

    public void openAbout() {
        Intent intent = new Intent(this, ActivityAbout.class);
        startActivity(intent);
    }

    public void showUpgradeDialog() {
        // Null unless setPageClass found a newer version, so taps are ignored when there is no
        // update.
        LiveApp info = (LiveApp) viewUpgrade.getTag();
        if (info != null) {
            final String url = info.getUrl();
            final String des = info.getDes();
            // The description is rendered with Html.fromHtml, so it may contain markup. The
            // upgrade button hands the captured url to the download receiver using the application
            // context.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("【版本更新】")
                    .setMessage(Html.fromHtml(des))
                    .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            UpdataBroadcastReceiver.downloadFile(App.getInstance(), url);
                        }
                    })
                    .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(true)
                    .create();
            dialog.show();
        }
    }

    public void showCancelAccountDialog() {

        // Any earlier dialog is dismissed first, so the field never loses track of a window that
        // is still on screen.
        if(tipsDialog != null){
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        tipsDialog = new DialogCommonTips(getActivity2(), "温馨提示","请确认申请撤销您的账号？", "撤销成功之后将不能继续使用该账号！");

        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if(tipsDialog != null){
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                // Confirming shows the toast, then closes and forgets the dialog in the same way
                // as cancelling.
                showToast("您的申请已提交！");

                if(tipsDialog != null){
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }
        });

        tipsDialog.setCancelButton(true, "放弃");
        tipsDialog.setOkButton(true, "申请");
        // Touches outside the dialog are ignored, but the dialog stays cancelable.
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    public void bindAccount() {
        // App handles the bind screen, and this settings screen then finishes.
        App.getInstance().openBindAccountScreen();
        finish();
    }

    public void logout() {
        // App performs the logout, and then this screen closes, the same way bindAccount does.
        App.getInstance().logout();
        finish();
    }

    public void openContactUs() {
        startActivity(new Intent(App.getInstance(), ActivityContactUs.class));
    }

}
