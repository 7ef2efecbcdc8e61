/*
 * Runs a screen for users who hold role 7: it shows counters, sends taps to other screens, and
 * builds and shows a QR code. onCreate binds the layout and calls setPageClass, which wires the
 * click listeners, caches the stored user, and closes the screen if the role check fails. onStart
 * reloads the medium list each time to refresh the gongdou counter. Network callbacks hand their
 * results to Runnables posted on the handler, which check hasActivity before they touch views or
 * start screens. Dialog fields are dismissed and cleared in onDestroy.
 */
package com.obnonex.activity.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityCommonReadme;
import com.obnonex.activity.home.ActivityCrowdFunding;
import com.obnonex.activity.kaihei.FragmentKaiheiShop;
import com.obnonex.activity.mine.FragmentMyLogerAccount;
import com.obnonex.activity.people.ActivityPeople;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.interactive.CrowdTask;
import com.obnonex.entity.interactive.CrowdTaskItem;
import com.obnonex.entity.medium.UserMedium;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ImageUtils;
import com.obnonex.views.dialog.DialogAgentForUser;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogQrcode;
import com.obnonex.views.dialog.DialogTeachGroupManager;

import cm.common.util.BitmapUtils;
import cm.common.util.Logger;
import cm.common.util.StringUtils;

import java.io.File;
import java.util.List;

/**
 * Inner Runnable classes below read this activity's views and dialog fields directly, so they are
 * only useful while the activity exists.
 */
public class ActivityMyInnerAgent extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnRoleReadme)
    View btnRoleReadme = null;
    @BindView(R.id.txtNumMans)
    TextView txtNumMans = null;
    @BindView(R.id.txtNumGongdou)
    TextView txtNumGongdou = null;
    @BindView(R.id.txtNumDoubi)
    TextView txtNumDoubi = null;
    @BindView(R.id.txtNumDoubao)
    TextView txtNumDoubao = null;
    @BindView(R.id.viewNumMans)
    View viewNumMans = null;
    @BindView(R.id.viewNumGongdou)
    View viewNumGongdou = null;
    @BindView(R.id.viewNumDoubi)
    View viewNumDoubi = null;
    @BindView(R.id.viewNumDoubao)
    View viewNumDoubao = null;
    @BindView(R.id.viewAgentShop)
    View viewAgentShop = null;
    @BindView(R.id.viewManager)
    View viewManager = null;
    @BindView(R.id.viewActs)
    View viewActs = null;

    //dialog
    DialogCommonTips tipsDialog = null;
    /**
     * Holds the QR dialog that is currently shown; ShowQrcodeRunnable dismisses any earlier one
     * before it creates a new one, and onDestroy clears it.
     */
    DialogQrcode qrcodeDialog = null;
    DialogAgentForUser agentDialog = null;
    DialogTeachGroupManager groupManagerDialog = null;

    //data
    User user = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_inner_agent);
        ButterKnife.bind(this);

        // isNeedImmersion is overridden below to return true, so setPageClass runs on every
        // create.
        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected boolean setPageClass(Class pclass) {
        super.setPageClass(pclass);

        // Listeners are attached before the user checks, so they are in place even when the method
        // returns false.
        imgBack.setOnClickListener(this);
        btnRoleReadme.setOnClickListener(this);
        viewAgentShop.setOnClickListener(this);
        viewNumMans.setOnClickListener(this);
        viewNumGongdou.setOnClickListener(this);
        viewNumDoubi.setOnClickListener(this);
        viewNumDoubao.setOnClickListener(this);
        viewManager.setOnClickListener(this);
        viewActs.setOnClickListener(this);

        User user = PrefStore.getUser();
        // With no stored user, a toast is shown and false is returned, and the activity stays open
        // with the layout's default counter text.
        if (user == null) {
            showToast("请先登陆用户！");
            return false;
        }
        this.user = user;

        // Without role 7 the screen is closed at once rather than shown.
        if (!DataUtils.hasUserRole(PrefStore.getUser(), 7)) {
            showToast("您还未成为大使！");
            finish();
            return false;
        }

        txtNumMans.setTypeface(App.getInstance().getIconTypeface());
        // Placeholder until loadGongdouCount posts the real count, and it stays "0" if no medium
        // of type 11 comes back.
        txtNumGongdou.setText("0");
        // Concatenating with "" turns the count into text, for example a count of 3 shows as "3".
        txtNumDoubi.setText("" + user.getCountBillInviteAgent());

        // The doubao counter is hidden, and its click handler does nothing.
        viewNumDoubao.setVisibility(View.GONE);

        return true;
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialogs here keeps them from outliving the activity's window.
        super.onDestroy();

        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        if (qrcodeDialog != null) {
            qrcodeDialog.dismiss();
            qrcodeDialog = null;
        }

        if (agentDialog != null) {
            agentDialog.dismiss();
            agentDialog = null;
        }

        if (groupManagerDialog != null) {
            groupManagerDialog.dismiss();
            groupManagerDialog = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from another screen refreshes the gongdou count.
        loadGongdouCount();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after an earlier one are dropped, so a double tap opens only
        // one screen.
        if (ClickGuard.isFastClick()) {
            return;
        }

        // Any view id not listed here is ignored.
        switch (v.getId()) {
            case R.id.imgBack:
                onBackClick();
                break;
            case R.id.btnRoleReadme:
                openReadme();
                break;
            case R.id.viewNumMans:
                openPeople();
                break;
            case R.id.viewNumGongdou:
                openGongdouAccount();
                break;
            case R.id.viewNumDoubi:
                openDoubiBill();
                break;
            case R.id.viewNumDoubao:
                openDoubiBillPlaceholder();
                break;
            case R.id.viewManager:
                openManager();
                break;
            case R.id.viewQrcode:
                showQrcode();
                break;
            case R.id.viewAgentShop:
                openAgentShop();
                break;
            case R.id.viewActs:
                openActs();
                break;
        }
    }

    public void onBackClick() {
        finish();
    }

    public void openReadme() {
        Intent intent = new Intent(App.getInstance(), ActivityCommonReadme.class);
        intent.putExtra("type", 7);
        startActivity(intent);
    }

    public void openPeople() {
        Intent intent = new Intent(ActivityMyInnerAgent.this, ActivityPeople.class);
        intent.putExtra("type", 9);
        startActivity(intent);
    }

    public void openGongdouAccount() {
        // ActivityFragment hosts the fragment class named in "key". The type value 11 is the same
        // medium type that loadGongdouCount matches.
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentMyLogerAccount.class.getName());
        intent.putExtra("type", 11);
        intent.putExtra("title", "贡豆");
        startActivity(intent);
    }

    public void openDoubiBill() {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        // Reuses the same account fragment as openGongdouAccount, but with bill-type 1 and type
        // 205.
        intent.putExtra("key", FragmentMyLogerAccount.class.getName());
        intent.putExtra("bill-type", 1);
        intent.putExtra("type", 205);
        intent.putExtra("title", "奖励");
        startActivity(intent);
    }

    public void openDoubiBillPlaceholder() {

    }

    public void openManager() {
        Intent intent = new Intent(App.getInstance(), ActivityMyInnerAgentManager.class);
        startActivity(intent);
    }

    public void showQrcode() {
        if (DataUtils.hasUserRole(user, 7)) {
            User user = this.user;
            // Client config 35 supplies the base link. If it is empty, the user gets a toast and
            // no code is built.
            String ownUrl = PrefStore.getClientConfig(35).getValue();

            if (TextUtils.isEmpty(ownUrl)) {
                showToast("您的专属链接还未生成，请联系客服处理！");
                return;
            }

            // Appends the user id as a query parameter, for example base "B" and id 42 give
            // "B?uid=42".
            String url = String.format("%s?uid=%d", ownUrl, user.getId());

            if (StringUtils.isEmpty(url)) {
                return;
            }

            Context ctx = getActivity2();
            // The QR bitmap is square: 88dp wide and 88dp tall, converted to pixels for this
            // device.
            int size = BitmapUtils.dp2px(ctx, 88.0F);

            //logo
            Bitmap logo = null;
            String logoPath = ctx.getCacheDir().getAbsolutePath() + "/logo_icon.png";
            File logoFile = new File(logoPath);
            // The logo is copied from assets into the cache directory only on first use, and later
            // calls reuse that file.
            if (!logoFile.exists()) {
                DataUtils.copyAssetToFile(App.getInstance(), "logo_icon.png", ctx.getCacheDir().getAbsolutePath());
            }
            // If the copy or the decode fails, logo is null and the plain encoder below is used.
            logo = ImageUtils.decodeFile(logoPath);

            Bitmap bDecoded = null;
            if (logo != null) {
                // The logo bitmap is recycled as soon as the logo version has been encoded.
                bDecoded = com.zxing.client.QrEncoder.encodeQrCodeWithLogo(url, size, size, logo);
                BitmapUtils.recycle(logo);
            }

            // Falls back to a QR code without a logo when there was no logo or the logo encoding
            // returned null.
            if (null == bDecoded) {
                bDecoded = com.zxing.client.QrEncoder.encodeQrCode(url, size, size);
            }

            if (null == bDecoded) {
                showToast("您的二维码生成出现问题，请联系客服处理！");
                return;
            }

            // The file name depends only on the user id, so each call overwrites the earlier
            // image. The JPEG is saved at quality 90.
            String path = StringUtils.getSaveDir(ctx) + "/" + String.format("inner_agent_%d.jpg", user.getId());
            boolean ok = ImageUtils.saveAsJpeg(bDecoded, path, 90);
            if (ok) {
                File file = new File(path);
                // Only the file path goes to the dialog, so the bitmap can be recycled right after
                // this.
                getHandler().post(new ShowQrcodeRunnable(file));
            }

            // The bitmap is recycled whether or not the save worked. If the save fails, no dialog
            // appears.
            BitmapUtils.recycle(bDecoded);

        } else {
            showToast("您还未成为大使！");
        }
    }

    public void openAgentShop() {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentKaiheiShop.class.getName());
        intent.putExtra("type", 11);
        intent.putExtra("title", "贡豆商店");
        startActivity(intent);
    }

    public void openActs() {
        ResponseCallback callback = new ResponseCallback() {

            @Override
            public void onSuccess(Object result) {
                // The cast assumes this request returns a CursorPage. Its content list is passed
                // to OpenActivityTaskRunnable, which opens the first task.
                CursorPage cursorPage = (CursorPage) result;
                if (cursorPage != null) {
                    List taskFeeds = cursorPage.getContent();
                    getHandler().post(new OpenActivityTaskRunnable(taskFeeds));
                } else {
                    showToast("获取数据失败！");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A network error shows a toast directly, without going through the handler.
                ActivityMyInnerAgent.this.showToast("网络异常，请稍后重试！");
            }
        };

        // Asks for crowd tasks under the key "role_inner_agent". The result arrives in the
        // callback above.
        ApiClient.getInstance().cursorCrowdTasks(callback, "role_inner_agent", 2, 1, null);
    }

    protected void loadGongdouCount() {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                List userMediums = (List) result;
                if (userMediums != null) {
                    UserMedium gongdou = null;
                    // The first medium whose type is 11 wins, and any later matches are ignored.
                    for (UserMedium m : (List<UserMedium>) userMediums) {
                        if (m.getMediumType() == 11) {
                            gongdou = m;
                            break;
                        }
                    }
                    // If no medium matches, nothing is posted and the counter keeps its current
                    // text.
                    if (gongdou != null) {
                        getHandler().post(new SetGongdouCountRunnable(gongdou));
                    }
                } else {
                    // A null result is only logged, and the counter is left unchanged.
                    Logger.log("获取Money", "失败");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.log("获取Money", "异常");
            }
        };

        ApiClient.getInstance().loadAllMedium(callback);
    }

    class SetGongdouCountRunnable implements Runnable {
        UserMedium medium = null;

        public SetGongdouCountRunnable(UserMedium medium) {
            this.medium = medium;
        }

        @Override
        public void run() {
            // The post may run after the activity has gone, so views are touched only while it
            // still exists.
            if (!hasActivity()) {
                return;
            }

            txtNumGongdou.setText("" + medium.getCount());
        }
    }

    class ShowQrcodeRunnable implements Runnable {

        File file = null;

        public ShowQrcodeRunnable(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            // Dismisses any dialog still showing, so only one QR dialog is open at a time.
            if (qrcodeDialog != null) {
                qrcodeDialog.dismiss();
                qrcodeDialog = null;
            }
            // Shows the saved JPEG from its absolute path. The second text argument is empty.
            qrcodeDialog = new DialogQrcode(getActivity2(), "大使专属二维码", "", file.getAbsolutePath());
            // Tapping outside the dialog or pressing back closes it.
            qrcodeDialog.setCanceledOnTouchOutside(true);
            qrcodeDialog.setCancelable(true);
            qrcodeDialog.show();
        }
    }

    class OpenActivityTaskRunnable implements Runnable {

        List<DataFeed<CrowdTask, CrowdTaskItem>> tasks = null;

        public OpenActivityTaskRunnable(List<DataFeed<CrowdTask, CrowdTaskItem>> tasks) {
            this.tasks = tasks;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            // A null or empty task list gives a toast instead of opening a screen.
            if (tasks == null || tasks.size() <= 0) {
                showToast("您还未参加任何活动！");
                return;
            }

            // Only the first feed's task is opened. getK supplies the CrowdTask whose id is passed
            // to ActivityCrowdFunding.
            CrowdTask crowdTask = tasks.get(0).getK();

            Intent intent = new Intent(App.getInstance(), ActivityCrowdFunding.class);
            intent.putExtra("title", "活动详情");
            intent.putExtra("id", crowdTask.getId());
            startActivity(intent);
        }
    }

}
