/*
 * Runs a certification screen for the platform of a UserAgent passed in the intent. The user sees
 * a sample screenshot, picks one image of their own, and commits it. The image is uploaded, its
 * URL is saved through saveAgentFans, and then a progress dialog appears while auditPoller polls
 * getAgentFans2 once a second. Polling ends when the state is approved or ten seconds have passed,
 * and either way the agent's "state" field is updated and a closing tip finishes the activity. The
 * shared userPlatform field is reloaded on each onStart and gates picking and committing. Each
 * dialog lives in one field, and an old dialog is dismissed before it is replaced and again in
 * onDestroy.
 */
package com.obnonex.activity.beaner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.message.ActivityPrivateMsgIm;
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.interactive.AgentFans;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.tools.ScreenUtils;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonProgress;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogUploadProgress;
import cm.common.util.Logger;
import cm.common.util.StringUtils;
import me.nereo.multi_image_selector.MultiImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * refreshState is the override that onStart uses to reload the platform state. Every click on a
 * bound view goes through the single onClick dispatcher.
 */
public class ActivityIdentificationBeaner2 extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * ButterKnife fills these views in onCreate. They are null before ButterKnife.bind runs, so
     * listeners can only be attached after it.
     */
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnContact)
    Button btnContact = null;

    /**
     * The tag of imgSample holds the sample image URL that loadSampleImage set, and previewSample
     * reads it back.
     */
    @BindView(R.id.imgSample)
    ImageView imgSample = null;
    /**
     * The tag of imgAdd holds the local path of the chosen screenshot, or null when none is
     * chosen. pickImage and commitIdentification both test this tag to decide what to do.
     */
    @BindView(R.id.imgAdd)
    ImageView imgAdd = null;
    @BindView(R.id.imgDelete)
    ImageView imgDelete = null;
    @BindView(R.id.txtCommit)
    TextView txtCommit = null;
    @BindView(R.id.txtOpenPlatform)
    TextView txtOpenPlatform = null;

    /**
     * userPlatform is filled asynchronously by loadPlatformInfo. Null means it is not loaded yet,
     * or no certification was returned. Only state 1 lets the user pick or commit a screenshot.
     */
    UserPlatform userPlatform = null;
    boolean started = false;
    /**
     * agent comes from the intent in setPageClass, which finishes the activity when the extra is
     * missing. The later methods therefore dereference agent without a null check.
     */
    UserAgent agent = null;
    /**
     * Keeping each dialog in a field lets code dismiss the previous instance before showing a new
     * one, and lets onDestroy dismiss whatever is still open.
     */
    DialogUploadProgress uploadDialog = null;
    DialogCommonProgress progressDialog = null;
    DialogCommonTips tipsDialog = null;
    /**
     * A single poller instance is reused. It reposts itself with postDelayed, so startTime
     * survives across ticks until ShowProgressRunnable resets it.
     */
    AuditPollRunnable auditPoller = new AuditPollRunnable();
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bean_identification2);
        // Views must be bound before setPageClass runs, because setPageClass attaches listeners to
        // them right away.
        ButterKnife.bind(this);

        // This class's own isNeedImmersion returns true, so the setup path is taken here.
        if (true == isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);
        btnContact.setOnClickListener(this);
        imgSample.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        txtCommit.setOnClickListener(this);
        txtOpenPlatform.setOnClickListener(this);

        // The extra is keyed by the UserAgent class name. Without it the screen has no platform
        // id, so it shows a toast, finishes, and returns false.
        UserAgent agent2 = (UserAgent) getIntent().getSerializableExtra(UserAgent.class.getName());
        if (null == agent2) {
            showToast("参数错误！");
            finish();
            return false;
        }
        this.agent = agent2;

        // loadSampleImage reads agent, so it must run after the field has been assigned.
        loadSampleImage();

        return true;
    }

    /**
     * Looks up the Platform by the agent's platform id to get its sample image URL. When the
     * platform is unknown, the URL stays empty and previewSample ignores taps. The method also
     * clears any chosen screenshot and hides the delete icon.
     */
    protected void loadSampleImage() {
        String url = "";
        Platform bean = DataUtils.getPlatformById(agent.getPlatformId());
        if (null != bean) {
            String homePage = bean.getName();
            url = bean.getDirectDiscernImage();
        }
        UserPlatform p = agent.getUserPlatform();
        String uid = "";
        if (null != p) {
            uid = "" + p.getPlatformUserId();
        }
        DataUtils.loadImage(imgSample, url, 1, null);
        imgSample.setTag(url);

        imgAdd.setTag(null);
        imgDelete.setVisibility(View.GONE);
    }

    /**
     * Reloading on every onStart means that coming back from ActivityPlatformAuth picks up a newly
     * created or changed certification.
     */
    @Override
    public void refreshState() {
        boolean UinLogined = (true == started);
        loadPlatformInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshState();
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialogs here keeps them from outliving the activity window. Setting the
        // fields to null also makes later null checks in callbacks skip them.
        super.onDestroy();
        if (null != uploadDialog) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // ClickGuard drops rapid repeat taps before dispatch, so a double tap cannot start two
        // uploads or two dialogs.
        if (true == ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnContact:
                contactService();
                break;
            case R.id.imgSample:
                previewSample();
                break;
            case R.id.imgAdd:
                pickImage();
                break;
            case R.id.imgDelete:
                clearImage();
                break;
            case R.id.txtCommit:
                commitIdentification();
                break;
            case R.id.txtOpenPlatform:
                openLivePlatform();
                break;
        }
    }

    public void goBack() {
        finish();
    }

    /**
     * Asks loadGm for a service user. The result is handled on the handler only while the activity
     * is still alive. A table_msg_user pairs the logged-in user's id with the service user's id,
     * nickname and avatar, and is passed serialized to the private chat screen. With no logged-in
     * user in PrefStore, a busy toast is shown instead.
     */
    public void contactService() {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                final User user = (User) response;
                if (null != user) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (false == hasActivity()) {
                                return;
                            }
                            User user2 = PrefStore.getUser();
                            if (null == user2) {
                                showToast("客服繁忙，请稍后再试！");
                                return;
                            }
                            table_msg_user user3 = new table_msg_user("" + user2.getId(), "" + user.getId(), user.getNickname(), user.getAvatar());
                            Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                            intent.putExtra(table_msg_user.class.getName(), DataUtils.serialize(user3));
                            startActivity(intent);
                        }
                    });

                } else {
                    Logger.log("获取客服", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取客服", "错误 -> " + error);
            }
        };
        ApiClient.getInstance().loadGm(callback);
    }

    /**
     * Opens the sample URL read-only in ActivityImages. An empty tag, which means no platform
     * sample was found, does nothing.
     */
    public void previewSample() {
        String url = (String) (imgSample.getTag());
        if (true == StringUtils.isEmpty(url)) {
            return;
        }
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(url);

        Intent intent = new Intent(App.getInstance(), ActivityImages.class);
        intent.putStringArrayListExtra("list", urls);
        intent.putExtra("is-editable", false);
        startActivity(intent);
    }

    /**
     * Only works when the certification state is 1. If a screenshot is already chosen, tapping it
     * opens a viewer instead of the picker, so replacing it needs imgDelete first. Any other state
     * shows the go-certify tip.
     */
    public void pickImage() {
        if ((null != userPlatform) && (1 == userPlatform.getState())) {
            String url = (String) (imgAdd.getTag());
            if (false == StringUtils.isEmpty(url)) {
                ArrayList<String> urls = new ArrayList<String>();
                urls.add(url);

                Intent intent = new Intent(App.getInstance(), ActivityImages.class);
                intent.putStringArrayListExtra("list", urls);
                startActivity(intent);
                return;
            }
            openImageSelector();
        } else {
            showAuthRequiredTip();
        }
    }

    /**
     * Resets the add slot to its placeholder and clears the tag. This is the state that
     * commitIdentification rejects with its "add a screenshot" toast.
     */
    public void clearImage() {
        Picasso.with(App.getInstance()).load(R.drawable.img_add).into(imgAdd);
        imgAdd.setTag(null);
        imgDelete.setVisibility(View.GONE);
    }

    /**
     * The checks run in order: no platform shows the certify tip, a state other than 1 shows the
     * under-review toast, and a missing screenshot shows a toast. Only then does the upload start.
     */
    public void commitIdentification() {
        if (null == userPlatform) {
            showAuthRequiredTip();
            return;
        }
        if (1 != userPlatform.getState()) {
            showToast("您的平台认证正在审核，请等通过后再试！");
            return;
        }

        // The current userPlatform is copied to a final local so the anonymous upload callback can
        // capture it.
        final UserPlatform platform = userPlatform;

        String url = (String) (imgAdd.getTag());
        if (true == StringUtils.isEmpty(url)) {
            showToast("请添加截图");
            return;
        }

        List<String> files = new ArrayList<String>();
        files.add(url);
        if (null != uploadDialog) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
        // The upload dialog sends the single local file and reports the uploaded URLs. The first
        // URL is posted to SubmitInfoRunnable, an empty or null result shows a failure toast, and
        // in both cases the dialog is dismissed and cleared.
        uploadDialog = new DialogUploadProgress(this, files, new DialogUploadProgress.UploadCallback() {
            @Override
            public void onFinished(Dialog dlg, List<String> images) {
                if ((null != images) && (images.size() > 0)) {
                    getHandler().post(new SubmitInfoRunnable(images.get(0), platform));
                } else {
                    showToast("上传图片失败！");
                }

                if (null != uploadDialog) {
                    uploadDialog.dismiss();
                    uploadDialog = null;
                }
            }
        });
        // The user can cancel with Back, but a stray touch outside the dialog does not cancel the
        // upload.
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setCancelable(true);
        uploadDialog.show();
    }

    /**
     * If the platform is not loaded yet, this starts a load and asks the user to wait, and the
     * next tap proceeds. Otherwise a confirm dialog explains the screenshot step, and OK calls
     * openPlatform with the field's current value.
     */
    public void openLivePlatform() {
        if (null == userPlatform) {
            loadPlatformInfo();
            showToast("正在获取平台信息，请稍候！");
            return;
        }
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        tipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", "前往直播平台，打开个人主页截图");
        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dlg) {
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dlg) {
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                openPlatform(userPlatform);
            }
        });
        tipsDialog.setCancelButton(true, "取消");
        tipsDialog.setOkButton(true, "确定");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    /**
     * Copies the platform user id to the clipboard first, so the user can search for it even if no
     * app opens. A numeric id such as "12345" parses to a long and opens the profile URI with
     * ACTION_VIEW. A non-numeric id such as "abc" yields the -1 default and falls back to
     * launching the platform app by package.
     */
    protected void openPlatform(UserPlatform p) {
        if (null == p) {
            return;
        }
        String uid = p.getPlatformUserId();
        if (true == DataUtils.copyToClipboard(App.getInstance(), "" + uid)) {
            showToast("直播平台ID已复制！");
        }
        if (-1L != StringUtils.toLong(uid, -1L)) {
            try {
                Uri uri = DataUtils.getPlatformProfileUri(p.getPlatformId(), uid);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                showToastDelayed("请检查是否安装了直播平台！", 1000);
            }
        } else {
            Platform pf = DataUtils.getPlatformById(p.getPlatformId());

            if (null != pf) {
                String pkg = pf.getPkg();
                DataUtils.launchApp(App.getInstance(), pkg, false);
            }

        }
    }

    /**
     * Opens ActivityPlatformAuth for the agent's platform only when no certification exists. A
     * pending state gets a toast, and state 1 does nothing.
     */
    public void startAuth() {
        if (null == userPlatform) {
            Intent intent = new Intent(App.getInstance(), ActivityPlatformAuth.class);
            intent.putExtra("target-id", agent.getPlatformId());
            startActivity(intent);
        } else if (1 != userPlatform.getState()) {
            showToast("您的平台认证正在审核，请等通过后再试！");
        }
    }

    /**
     * Replaces any open tips dialog with a two-button prompt whose confirm button leads to
     * startAuth.
     */
    protected void showAuthRequiredTip() {
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        tipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", "您还未认证直播平台，请先前往认证！");
        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dlg) {
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dlg) {
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                startAuth();
            }
        });
        tipsDialog.setCancelButton(true, "放弃");
        tipsDialog.setOkButton(true, "前往认证");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    /**
     * The response is stored directly, so a null response clears userPlatform. Errors are only
     * logged and leave the previous value in place.
     */
    protected void loadPlatformInfo() {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                UserPlatform up = (UserPlatform) response;
                userPlatform = up;
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("查询平台认证", "错误 -> " + error);
            }
        };
        ApiClient.getInstance().getUserPlatform2(callback, agent.getPlatformId());
    }

    /**
     * A posted runnable that replaces the tips dialog with a close-only message. When
     * finishOnClose is set, closing the dialog also finishes the activity, which ends the flow
     * after the audit result.
     */
    class ShowTipRunnable implements Runnable {
        String message = "";
        boolean finishOnClose = false;

        public ShowTipRunnable(String msg, boolean fnishOnClose) {
            message = msg;
            finishOnClose = fnishOnClose;
        }

        public ShowTipRunnable(String msg) {
            this(msg, false);
        }

        @Override
        public void run() {
            if (false == hasActivity()) {
                return;
            }
            if (null != tipsDialog) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            tipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", message);
            tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dlg) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                    if (true == finishOnClose) {
                        finish();
                    }
                }

                @Override
                public void onOk(Dialog dlg) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
            });
            tipsDialog.setCancelButton(true, "关闭");
            tipsDialog.setOkButton(false, "");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }

    // Polls the audit state once a second until it is approved or the timeout has passed.
    class AuditPollRunnable implements Runnable {
        /**
         * The time limit is 10 seconds, measured from startTime. With one-second reposts, this
         * gives about ten checks plus network time. The first tick after 10000 ms have passed
         * without state 2 takes the timeout branch.
         */
        final long timeoutMillis = 10*1000;
        long startTime = 0;

        public AuditPollRunnable() {
            super();
            resetStartTime();
        }

        /**
         * ShowProgressRunnable calls this before each polling round, so the limit counts from the
         * latest submission and not from when the activity was created.
         */
        public void resetStartTime() {
            startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            if (false == hasActivity()) {
                return;
            }

            final UserAgent agent2 = agent;
            // getAgentFans2 is queried by the agent's uid, the same uid under which
            // SubmitInfoRunnable saved the screenshot.
            long uid = agent2.getUid();

            // If userPlatform has been cleared by a reload, polling stops here and the certify tip
            // is shown instead.
            if (null == userPlatform) {
                showAuthRequiredTip();
                return;
            }

            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    final AgentFans fans = (AgentFans) response;
                    // Fan state 2 ends polling: the agent's state field is set to 1, then the
                    // progress dialog closes and a success tip finishes the activity. The listener
                    // shows that tip without checking its success flag.
                    if ((null != fans) && (2 == (fans.getState()))) {
                        ResultListener listener = new ResultListener() {
                            @Override
                            public void onResult(boolean sucess, Object o) {
                                UserAgent agent = (UserAgent) o;
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (false == hasActivity()) {
                                            return;
                                        }
                                        if (null != progressDialog) {
                                            progressDialog.dismiss();
                                            progressDialog = null;
                                        }
                                        getHandler().post(new ShowTipRunnable("申请豆播认证成功！", true));
                                    }
                                });
                            }
                        };
                        updateAgentInfo(listener, 1);
                    } else if ((System.currentTimeMillis() - startTime) >= timeoutMillis) {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (false == hasActivity()) {
                                    return;
                                }
                                ResultListener listener = new ResultListener() {
                                    @Override
                                    public void onResult(boolean sucess, Object o) {
                                        UserAgent agent = (UserAgent) o;
                                        getHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (false == hasActivity()) {
                                                    return;
                                                }
                                                if (null != progressDialog) {
                                                    progressDialog.dismiss();
                                                    progressDialog = null;
                                                }
                                                getHandler().post(new ShowTipRunnable("提交认证信息成功，请耐心等待审核结果！", true));
                                            }
                                        });
                                    }
                                };
                                updateAgentInfo(listener, 4);
                            }
                        });
                    } else {
                        // Reposting the same instance keeps startTime, so the elapsed check keeps
                        // measuring from the reset in ShowProgressRunnable.
                        getHandler().postDelayed(auditPoller, 1*1000);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    // On a query error the retry button is hidden and an error message is shown in
                    // the progress dialog. Nothing is reposted, so polling ends.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (false == hasActivity()) {
                                return;
                            }
                            if (null != progressDialog) {
                                progressDialog.setRightButton(false, "");
                                progressDialog.showMessage("审核出现问题，请稍后再试！");
                            }
                        }
                    });
                }
            };
            ApiClient.getInstance().getAgentFans2(callback, uid);
        }
    }

    /**
     * Creates the progress dialog only when none exists, so a second submission reuses it. Close
     * only dismisses it. Re-certify dismisses it and clears the screenshot so the user can pick
     * again.
     */
    class ShowProgressRunnable implements Runnable {
        @Override
        public void run() {
            if (false == hasActivity()) {
                return;
            }
            if (null == progressDialog) {
                progressDialog = new DialogCommonProgress(getActivity2(), new DialogCommonProgress.CommonProgressListener() {
                    @Override
                    public void onLeftClick(Dialog dlg) {
                        if (null != progressDialog) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }

                    @Override
                    public void onRightClick(Dialog dlg) {
                        if (null != progressDialog) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        clearImage();
                    }

                    @Override
                    public void onMiddleClick(Dialog dlg) {

                    }
                });
            }
            progressDialog.setMiddleButton(false, "");
            progressDialog.setLeftButton(true, "关闭");
            progressDialog.setRightButton(true, "重新认证");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
            // The buttons are configured on every run, because the error path in the poller hides
            // the right button.
            progressDialog.showProgress("正在审核中，请稍后...");

            // Polling starts only after the dialog is visible. Closing the dialog does not remove
            // auditPoller from the handler, and the later branches check progressDialog for null
            // before touching it.
            auditPoller.resetStartTime();
            getHandler().post(auditPoller);
        }
    }

    /**
     * Saves the uploaded image URL against the agent's uid. A non-null response starts the
     * progress dialog and polling, while a null response or an error only shows a toast.
     */
    class SubmitInfoRunnable implements Runnable {
        String imageUrl = "";
        UserPlatform platform = null;
        public SubmitInfoRunnable(String url, UserPlatform p) {
            imageUrl = url;
            platform = p;
        }

        @Override
        public void run() {
            if (false == hasActivity()) {
                return;
            }
            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    if (null != response) {
                        getHandler().post(new ShowProgressRunnable());
                    } else {
                        showToast("提交资料失败！");
                    }
                }

                @Override
                public void onError(Throwable error) {
                    showToast("网络异常，请稍后重试！");
                }
            };
            ApiClient.getInstance().saveAgentFans(callback, agent.getUid(), imageUrl);
        }
    }

    /**
     * Opens the picker for one image with the camera option on. Request code 7 is what
     * onActivityResult matches to recognise the result.
     */
    private void openImageSelector() {
        MultiImageSelector selector = MultiImageSelector.create(getActivity2());
        selector.showCamera(true);
        selector.count(1);
        selector.multi();
        selector.origin(null);
        selector.start(this, 7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Handles the picker result. Only the first path in "select_result" is kept: it goes
            // into the imgAdd tag, the delete icon appears, and a thumbnail is loaded at a quarter
            // of the screen size, for example 270x480 on a 1080x1920 screen.
            case 7:
                if (Activity.RESULT_OK == resultCode) {
                    List<String> list = data.getStringArrayListExtra("select_result");
                    if ((null != list) && (list.size() > 0)) {
                        String url = list.get(0);
                        imgAdd.setTag(url);
                        imgDelete.setVisibility(View.VISIBLE);
                        int width = ScreenUtils.getScreenWidth(App.getInstance());
                        int height = ScreenUtils.getScreenHeight(App.getInstance());
                        Picasso.with(App.getInstance()).load(new File(url)).resize(width / 4, height / 4).into(imgAdd);
                    }
                }
                break;
        }
    }

    /**
     * Writes the given value into the agent's "state" field as a string. A non-null UserAgent
     * calls the listener with true. A null response shows a tip and calls it with false. An error
     * only logs and shows a toast without calling the listener, so the progress dialog stays open.
     */
    protected void updateAgentInfo(final ResultListener listener, int state) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                UserAgent ga = (UserAgent) response;
                if (null != ga) {
                    if (null != listener) {
                        listener.onResult(true, ga);
                    }
                } else {
                    getHandler().post(new ShowTipRunnable("网络异常，请稍后重试！"));
                    if (null != listener) {
                        listener.onResult(false, null);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("豆播信息修改", "错误 -> " + error);
                showToast("网络异常，请稍后重试！");
            }
        };
        ApiClient.getInstance().updateUserAgentField(callback, agent.getUid(), "state", "" + state);
    }

    /**
     * Returning true makes onCreate go on to setPageClass.
     */
    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
