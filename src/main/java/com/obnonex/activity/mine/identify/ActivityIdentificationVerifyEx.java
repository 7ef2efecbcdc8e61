/*
 * Runs one account check for a game: the user adds a screenshot of their in-game profile, uploads
 * it, and waits while the server decides. setPageClass reads the Game and UserGame extras and
 * picks the step-3 DiscernConfig. pickScreenshot first gathers the screen-capture and overlay
 * grants, then broadcasts a capture request. The captured path returns through the broadcast
 * receiver to resultHandler and is kept as imgAdd's tag, which every later step reads. On commit,
 * the upload dialog, SubmitImageTask and ShowProgressTask run in turn, and CheckStateTask then
 * polls the server until the check succeeds, needs the user's choice, fails, or times out.
 */
package com.obnonex.activity.mine.identify;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.squareup.picasso.Picasso;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.app.DiscernConfig;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameRegion;
import com.obnonex.entity.internal.DiscernUserInfo;
import com.obnonex.entity.user.UserGame;
import com.obnonex.receiver.ServiceBroadcastReceiver;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.tools.ScreenUtils;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonProgress;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogUploadProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides handling clicks, the activity acts as the StatusListener for its status view;
 * refreshState is the hook that listener contract requires.
 */
public class ActivityIdentificationVerifyEx extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.imgGameIcon)
    ImageView imgGameIcon = null;
    @BindView(R.id.txtGameName)
    TextView txtGameName = null;
    @BindView(R.id.imgSample)
    ImageView imgSample = null;
    @BindView(R.id.imgAdd)
    ImageView imgAdd = null;
    @BindView(R.id.imgDelete)
    ImageView imgDelete = null;
    @BindView(R.id.txtCommit)
    TextView txtCommit = null;

    boolean busy = false;

    /**
     * Filled from the intent extras in setPageClass; until then these are null, and every task
     * below dereferences them without checking.
     */
    Game game = null;
    UserGame userGame = null;
    /**
     * Set only after a config with step 3 is found, so an upload never runs with a null config
     * through the normal flow.
     */
    DiscernConfig discernConfig = null;

    DialogCommonTips overlayTipsDialog = null;
    DialogCommonTips screenCaptureTipsDialog = null;
    /**
     * Both grant flags only ever move from false to true here; each permission callback re-runs
     * pickScreenshot once both are true.
     */
    boolean overlayGranted = false;
    boolean screenCaptureGranted = false;

    ServiceBroadcastReceiver screenShotReceiver = null;

    DialogCommonProgress progressDialog = null;
    DialogUploadProgress uploadDialog = null;

    /**
     * Holds the server's detected account details while a state-4 result is pending; the accept
     * button does nothing while it is null.
     */
    DiscernUserInfo discernUserInfo = null;

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity;
     * onCreate hands it to the screenshot receiver.
     */
    Handler resultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int action = message.what;
            // The 12 here is the message code carrying a screenshot path; it is unrelated to the
            // activity request code 12 used in onActivityResult.
            if (action == 12) {
                //1.截图回调
                String imagePath = (String) message.obj;
                // An empty path is ignored, so any screenshot already shown stays in place.
                if (!StringUtils.isEmpty(imagePath)) {
                    // The tag, not the drawable, is the source of truth: submitIdentify uploads
                    // it, pickScreenshot opens it in the viewer, and clearScreenshot nulls it.
                    imgAdd.setTag(imagePath);
                    imgDelete.setVisibility(View.VISIBLE);

                    // The preview is decoded at a quarter of the screen size, for example 270x585
                    // on a 1080x2340 screen, which keeps a full-screen capture from loading at
                    // full resolution.
                    int maxWidth = ScreenUtils.getScreenWidth(App.getInstance());
                    int maxHeight = ScreenUtils.getScreenHeight(App.getInstance());
                    Picasso.with(App.getInstance()).load(new File(imagePath)).resize(maxWidth / 4, maxHeight / 4).into(imgAdd);
                }
            }

            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing for this Handler.
            return false;
        }
    });

    /**
     * One instance is reused for every poll cycle, because run() reposts this same object. Its
     * start time therefore carries across the reposts.
     */
    CheckStateTask checkStateTask = new CheckStateTask();

    class CheckStateTask implements Runnable {

        /**
         * Polls stop once ten seconds have passed since startPolling. At one request per second
         * plus network time, that is at most about ten polls.
         */
        final long timeoutMillis = 10 * 1000;//10s
        long startTimeMillis = 0;

        int gameId = 0;

        /**
         * Must run before the first post. If startTimeMillis were still 0, the elapsed time would
         * be enormous and the first pending state would report failure at once.
         */
        public void startPolling(int gameId){
            this.startTimeMillis = System.currentTimeMillis();
            this.gameId = gameId;
        }

        @Override
        public void run() {
            // Stops the cycle once the activity is gone, so no further requests or reposts happen.
            if (!hasActivity()) return;

            // Cleared on each poll so the accept button cannot act on details left from an earlier
            // state-4 result.
            discernUserInfo = null;

            ResponseCallback rc = new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    final UserGame userGame2 = (UserGame) data;
                    if( userGame2 != null ){
                        // State 3 closes the activity with RESULT_OK, so the caller can tell the
                        // check passed.
                        if( 3 == userGame2.getState() ){
                            showToast("认证成功！");
                            setResult(Activity.RESULT_OK);
                            finish();
                        }else if( 4 == userGame2.getState() ){
                            //获取对方认证信息
                            ApiClient.getInstance().loadDiscernResult(new ResponseCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    final DiscernUserInfo discernUserInfo2 = (DiscernUserInfo) data;
                                    if( discernUserInfo2 != null ){
                                        discernUserInfo = discernUserInfo2;

                                        // Compares the region the user applied with against the
                                        // region the server detected. For example, two region
                                        // names A and B produce a message listing both, one per
                                        // labelled line.
                                        final GameRegion region1 = DataUtils.getGameRegion(game, userGame.getRegionId());
                                        final GameRegion region2 = DataUtils.getGameRegion(game, discernUserInfo2.getRegionId());
                                        // If either region id is not found in the game's region
                                        // list, no comparison can be shown, so the user sees the
                                        // generic failure text instead.
                                        if( region1 != null && region2 != null ){
                                            final String desc = String.format("申请认证：%s\n\n星盒识别：%s", region1.getName(), region2.getName());

                                            // Dialog updates go through the activity handler and
                                            // re-check hasActivity, because the callback can
                                            // arrive after the activity is finished.
                                            getHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if( !hasActivity() ) return;

                                                    if( progressDialog != null ) {
                                                        progressDialog.setRightButton(true, "接受认证");
                                                        progressDialog.showMessage(desc);
                                                    }
                                                }
                                            });
                                        }else{
                                            getHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if( !hasActivity() ) return;

                                                    if( progressDialog != null ) {
                                                        progressDialog.showMessage("认证失败，请稍后再试！");
                                                    }
                                                }
                                            });
                                        }
                                    }else{
                                        Logger.log("获取游戏认证信息", "失败");
                                        showToast("获取认证信息失败！");
                                    }
                                }

                                @Override
                                public void onFailure(Throwable error) {
                                    Logger.log("获取游戏认证信息", "错误 -> " + error);
                                    showToast("网络异常，请稍后重试！");
                                }
                            }, userGame2.getId(), 3);
                        }else{//其他状态
                            // Any other state keeps polling until the window ends. Past ten
                            // seconds the right button is hidden and only failure text remains.
                            // Left and middle stay, so the user can still give up or retry.
                            if(System.currentTimeMillis() - startTimeMillis >= timeoutMillis){
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!hasActivity()) return;

                                        if (progressDialog != null) {
                                            progressDialog.setRightButton(false, "");
                                            progressDialog.showMessage("认证失败，请稍后再试！");
                                        }
                                    }
                                });
                            }else{
                                // Reposting the same object keeps the start time, so the
                                // ten-second window counts from startPolling, not from each
                                // request.
                                getHandler().postDelayed(checkStateTask, 1000);
                            }
                        }
                    }else{
                        // A successful response with no data is treated as a hard error: both the
                        // retry and accept buttons are hidden, leaving only the give-up button.
                        Logger.log("获取认证的游戏信息", "失败");

                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if( !hasActivity() ) return;

                                if( progressDialog != null ) {
                                    progressDialog.setMiddleButton(false, "");
                                    progressDialog.setRightButton(false, "");
                                    progressDialog.showMessage("认证出现问题，请稍后再试！");
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Logger.log("获取认证的游戏信息", "错误 -> " + error);

                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if( !hasActivity() ) return;

                            if( progressDialog != null ) {
                                progressDialog.setRightButton(false, "");
                                progressDialog.showMessage("认证失败，请稍后再试！");
                            }
                        }
                    });
                }
            };

            // The server is queried by game.getId(); the gameId stored by startPolling is not read
            // in run().
            ApiClient.getInstance().getUserGame(rc, game.getId());
        }
    }

    /**
     * Runs after the upload dialog finishes; imagePath is the first entry that dialog returns, not
     * the local screenshot path.
     */
    class SubmitImageTask implements Runnable {

        String imagePath = "";

        public SubmitImageTask(String imagePath){
            this.imagePath = imagePath;
        }

        @Override
        public void run() {
            if (!hasActivity()) return;

            // Sends the game id, the uploaded image, the user's game record id and the step-3
            // config. The listener decides whether polling starts.
            ServiceApi.uploadAuthImage(game.getId(), imagePath, userGame.getId(),
                    discernConfig, new ResultListener() {
                @Override
                public void onResult(boolean result, Object data) {
                    // Both a true result and non-null data are required; anything else shows a
                    // network toast and starts no progress dialog.
                    if( result && data != null ){
                        getHandler().post(new ShowProgressTask(game.getId()));
                    }else{
                        showToast("网络异常，请稍后重试！");
                    }
                }
            });
        }
    }

    /**
     * Shows the waiting dialog and starts a fresh ten-second poll cycle; it is posted once after
     * each successful submission.
     */
    class ShowProgressTask implements  Runnable{
        int gameId = 0;

        public ShowProgressTask(int gameId){
            this.gameId = gameId;
        }

        @Override
        public void run() {
            if( !hasActivity() ) return;

            // The dialog is built once and reused across submissions. It is rebuilt only after a
            // left or middle click, or onDestroy, sets the field back to null.
            if( progressDialog == null ){
                progressDialog = new DialogCommonProgress(getActivity2(), new DialogCommonProgress.CommonProgressListener() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        if( progressDialog != null ){
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        finish();
                    }

                    @Override
                    public void onMiddleClick(Dialog dialog) {
                        if( progressDialog != null ){
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        clearScreenshot();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) {
                        // The right button is visible from the start, but it does nothing until a
                        // state-4 poll has stored the detected details.
                        if( discernUserInfo == null ) return;

                        // Accepting sends the detected details back. A non-null UserGame ends the
                        // activity with RESULT_OK; a null one or an error is only logged.
                        ApiClient.getInstance().acceptDiscern2(new ResponseCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                final UserGame userGame2 = (UserGame) data;
                                if( userGame2 != null ){
                                    showToast("认证成功！");
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }else{
                                    Logger.log("接受游戏认证信息", "失败");
                                }
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                Logger.log("接受游戏认证信息", "错误 -> " + error);
                            }
                        }, discernUserInfo);
                    }
                });
            }

            // Buttons are reset on every run, because polling outcomes hide some of them. Outside
            // touches cannot cancel the dialog, but the back key can.
            progressDialog.setLeftButton(true, "放弃认证");
            progressDialog.setMiddleButton(true, "重新认证");
            progressDialog.setRightButton(true, "接受认证");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
            progressDialog.showProgress("正在认证中，请稍后...");

            // The poll window is restarted before the first post, so each submission gets its own
            // full ten seconds.
            checkStateTask.startPolling(gameId);
            getHandler().post(checkStateTask);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isNeedImmersion returns true in this class, so setPageClass always runs here.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_identification_verify);
        ButterKnife.bind(this);

        if( isNeedImmersion() ){
            setPageClass(getClass());
        }else{
            showToast("Init UI Error !");
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("main.result.screen.shot");
        // The receiver gets resultHandler, and onDestroy unregisters it. Screenshot results arrive
        // under the action added above.
        screenShotReceiver = new ServiceBroadcastReceiver(resultHandler);
        registerReceiver(screenShotReceiver, intentFilter);
    }

    @Override
    protected boolean setPageClass(Class c) {
        super.setPageClass(c);

        imgBack.setOnClickListener(this);
        //imgGameIcon;不可点击
        //txtGameName;不可点击
        imgSample.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        txtCommit.setOnClickListener(this);

        // Both extras are looked up under their class names, so the caller must put them under
        // those same keys.
        game = (Game) getIntent().getSerializableExtra(Game.class.getName());
        userGame = (UserGame) getIntent().getSerializableExtra(UserGame.class.getName());

        if (game == null || userGame == null) {
            showToast("参数错误！");
            finish();
            return false;
        }

        DiscernConfig discernConfig2 = null;
        // getDiscernConfigs must return a list; a null list makes the loop throw a
        // NullPointerException.
        List<DiscernConfig> configList = game.getDiscernConfigs();
        for (DiscernConfig config : configList) {
            // The first config with step 3 wins; any later ones are ignored.
            if (config.getStep() == 3) {
                discernConfig2 = config;
                break;
            }
        }
        if (discernConfig2 == null) {
            showToast("该游戏配置错误！");
            return false;
        }
        this.discernConfig = discernConfig2;

        //显示游戏信息
        bindGameInfo();

        // Shows a one-time screenshot tip on one manufacturer's devices. Only the OK button raises
        // the stored count, so dismissing the tip any other way shows it again next time.
        if ("vivo".equalsIgnoreCase(Build.MANUFACTURER) &&
                PrefStore.getScreenShotCount("vivo") <= 0) {
            DialogCommonTips dialog = new DialogCommonTips(getActivity2(), "温馨提示", "请在<font color=\"#ff0000\">手机管家</font>中打开星盒的截屏权限，以便顺利截屏。");
            dialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onOk(Dialog dialog) {
                    dialog.dismiss();
                    PrefStore.saveScreenShotCount("vivo", PrefStore.getScreenShotCount("vivo") + 1);
                }
            });
            // Only the OK button is shown; back or an outside touch goes through onCancel, which
            // dismisses without counting.
            dialog.setCancelButton(false, "");
            dialog.setOkButton(true, "知道了");
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
        }

        return true;
    }

    /**
     * Uses the icon fallback only for the game icon. The sample path is stored as a tag for
     * openSample.
     */
    protected void bindGameInfo() {
        DataUtils.loadImageRounded(imgGameIcon, game.getIcon(), 1, R.drawable.logo_icon);
        txtGameName.setText(game.getName());

        DataUtils.loadImageRounded(imgSample, game.getIdentitySample(), 1, null);
        imgSample.setTag(game.getIdentitySample());

        // A screenshot already on the server is shown as a preview, but the tag is nulled below.
        // The user must still capture a new one before submitting.
        if (!StringUtils.isEmpty(userGame.getImagePath())) {
            DataUtils.loadImageRounded(imgAdd, userGame.getImagePath(), 1, null);
        }
        imgAdd.setTag(null);
        imgDelete.setVisibility(View.GONE);
    }

    @Override
    public void refreshState() {
        // Reads busy without acting on it; onStart calls this each time the activity becomes
        // visible.
        boolean isBusy = busy;
    }

    @Override
    public void onStart() {
        super.onStart();

        refreshState();
    }

    @Override
    public void onDestroy() {
        // The receiver registered in onCreate is unregistered here. Every dialog still open is
        // dismissed before the window goes away.
        super.onDestroy();

        if (screenShotReceiver != null) {
            unregisterReceiver(screenShotReceiver);
            screenShotReceiver = null;
        }

        if( overlayTipsDialog != null ){
            overlayTipsDialog.dismiss();
            overlayTipsDialog = null;
        }

        if( screenCaptureTipsDialog != null ){
            screenCaptureTipsDialog.dismiss();
            screenCaptureTipsDialog = null;
        }

        if( progressDialog != null ){
            progressDialog.dismiss();
            progressDialog = null;
        }

        if( uploadDialog != null ){
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Taps in quick succession are dropped, so one double tap cannot start two uploads or
        // permission requests.
        if (ClickGuard.isFastClick()) return;

        switch (view.getId()) {
            case R.id.imgBack:
                onBackClick();
                break;
            case R.id.imgSample:
                openSample();
                break;
            case R.id.imgAdd:
                pickScreenshot();
                break;
            case R.id.imgDelete:
                clearScreenshot();
                break;
            case R.id.txtCommit:
                submitIdentify();
                break;
        }
    }

    public void onBackClick() {
        finish();
    }

    public void openSample() {
        // The sample path comes from the tag set in bindGameInfo; with no sample nothing opens.
        String imagePath = (String) imgSample.getTag();
        if (StringUtils.isEmpty(imagePath)) return;

        ArrayList<String> images = new ArrayList<String>();
        images.add(imagePath);

        Intent intent = new Intent(App.getInstance(), ActivityImages.class);
        intent.putStringArrayListExtra("list", images);
        // The sample opens read-only; the screenshot viewer in pickScreenshot does not pass this
        // flag.
        intent.putExtra("is-editable", false);
        startActivity(intent);
    }

    /**
     * Can be re-entered: each permission callback calls it again once both grants are known. If
     * the projection data is already cached, the capture grant is set at once and only the overlay
     * check can stop the flow.
     */
    public void pickScreenshot() {
        if( !screenCaptureGranted ){
            try {
                requestScreenCapture();
            }catch (Exception e){
                e.printStackTrace();
                showToast(e.getMessage());
            }
        }

        if( !overlayGranted ){
            // When the overlay was already granted and capture is too, requestOverlayPermission
            // has already re-entered this method, so returning here stops a second pass.
            if( requestOverlayPermission() && screenCaptureGranted ) return;
        }

        // Reached while either system request is still open or was refused. The toast then asks
        // for both grants, and the callbacks resume the flow later.
        if( !overlayGranted || !screenCaptureGranted ){
            showToast("请运行授权\"截屏\"和\"悬浮窗\"权限后，再添加截图认证");
            return;
        }

        String imagePath = (String) imgAdd.getTag();
        // An existing screenshot is opened in the viewer instead of being replaced; the delete
        // button is the way to capture again.
        if (!StringUtils.isEmpty(imagePath)) {
            ArrayList<String> images = new ArrayList<String>();
            images.add(imagePath);

            Intent intent = new Intent(App.getInstance(), ActivityImages.class);
            intent.putStringArrayListExtra("list", images);

            startActivity(intent);
        } else {
            // The capture request carries the game's package name under "key"; the resulting path
            // comes back as a main.result.screen.shot broadcast.
            Intent intent = new Intent();
            intent.setAction("main.request.screen.shot");
            intent.putExtra("key", game.getPkgName());
            App.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * Restores the add placeholder and nulls the tag, which submitIdentify then treats as having
     * no screenshot.
     */
    public void clearScreenshot() {
        Picasso.with(App.getInstance()).load(R.drawable.img_add).into(imgAdd);
        imgAdd.setTag(null);
        imgDelete.setVisibility(View.GONE);
    }

    public void submitIdentify() {
        //1.验证上传数据合法性
        String imagePath = (String) imgAdd.getTag();
        // Without a tagged screenshot nothing is uploaded; this is the only check before upload.
        if (StringUtils.isEmpty(imagePath)) {
            showToast("请添加游戏的用户信息截图");
            return;
        }

        //2.上传图片
        final List<String> images = new ArrayList<String>();
        images.add(imagePath);

        // Any upload dialog still open is dismissed first, so only one upload callback stays live.
        if(uploadDialog != null){
            uploadDialog.dismiss();
            uploadDialog = null;
        }

        uploadDialog = new DialogUploadProgress(this, images, new DialogUploadProgress.UploadCallback() {
            @Override
            public void onFinished(Dialog dialog, List<String> data) {
                // Only the first uploaded entry is used, since exactly one image is queued.
                if( data != null && data.size() > 0){
                    getHandler().post(new SubmitImageTask(data.get(0)));
                }else{
                    showToast("上传图片失败！");
                }

                // The dialog closes itself on both outcomes; the submit task was already posted,
                // so the order here does not matter.
                if(uploadDialog != null){
                    uploadDialog.dismiss();
                    uploadDialog = null;
                }
            }
        });
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setCancelable(true);
        uploadDialog.show();
    }

    @SuppressLint("NewApi")
    public void requestScreenCapture() throws Exception{
        if (Build.VERSION.SDK_INT < 21) {
            throw new Exception("当前系统不支持截屏API\n请先升级到Android5.0");
        }
        // The consent result cached by onActivityResult is reused, so the system prompt appears
        // once per cache lifetime.
        if( CacheData.getInstance().getMediaProjectionData() != null ) {
            screenCaptureGranted = true;
            return;
        }
        //申请系统截屏服务
        try {
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent intent = mediaProjectionManager.createScreenCaptureIntent();
            startActivityForResult(intent, 12);
        }catch (Exception e){
            showToast("尝试开启截屏权限遇到问题!");
        }
    }

    /**
     * Returns true only when the overlay grant is already held. It returns false when a request
     * was just launched or an exception was shown as a toast.
     */
    protected boolean requestOverlayPermission() {
        try {
            Activity activity = getActivity2();

            // From API 23 the grant comes from a settings screen, and its outcome arrives in
            // onActivityResult with code 11. Below that, a runtime request answers in
            // onRequestPermissionsResult with the same code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //6.0才用动态权限
                if (!Settings.canDrawOverlays(activity)) {
                    Toast toast = Toast.makeText(activity, "APP无悬浮窗权限，请根据提示授权！", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();

                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                    startActivityForResult(intent, 11);
                    return false;
                } else {
                    overlayGranted = true;
                    if( overlayGranted && screenCaptureGranted ) {
                        pickScreenshot();
                    }
                    return true;
                }
            } else {
                //检测权限
                String[] permissions = {Manifest.permission.SYSTEM_ALERT_WINDOW};
                if (ContextCompat.checkSelfPermission(activity,
                        permissions[0])
                        == PackageManager.PERMISSION_GRANTED) {
                    overlayGranted = true;
                    if( overlayGranted && screenCaptureGranted ) {
                        pickScreenshot();
                    }
                    return true;
                } else {
                    ActivityCompat.requestPermissions(activity, permissions, 11);
                }
            }
        }catch (Exception e){
            showToast("尝试开启悬浮窗权限遇到问题!");
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 11) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                overlayGranted = true;
                if( overlayGranted && screenCaptureGranted ) {
                    pickScreenshot();
                }
            } else {
                Toast.makeText(getActivity2(), "权限被拒绝了", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 11:
                boolean canDraw;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    canDraw = Settings.canDrawOverlays(getActivity2());
                } else {
                    canDraw = ContextCompat.checkSelfPermission(getActivity2(),
                            Manifest.permission.SYSTEM_ALERT_WINDOW)
                            == PackageManager.PERMISSION_GRANTED;
                }
                if (canDraw){
                    overlayGranted = true;
                    if( overlayGranted && screenCaptureGranted ) {
                        pickScreenshot();
                    }
                }else{
                    //请求没有通过，提示
                    if(overlayTipsDialog != null){
                        overlayTipsDialog.dismiss();
                        overlayTipsDialog = null;
                    }

                    overlayTipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", "悬浮窗授权失败，请允许授权后再试");
                    overlayTipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            if(overlayTipsDialog != null){
                                overlayTipsDialog.dismiss();
                                overlayTipsDialog = null;
                            }
                        }

                        @Override
                        public void onOk(Dialog dialog) {
                            if(overlayTipsDialog != null){
                                overlayTipsDialog.dismiss();
                                overlayTipsDialog = null;
                            }

                            // Going to authorise re-runs the request, which reopens the settings
                            // screen if the grant is still missing.
                            if(!requestOverlayPermission()) return;
                        }
                    });
                    overlayTipsDialog.setCancelButton(true, "取消");
                    overlayTipsDialog.setOkButton(true, "前往授权");
                    overlayTipsDialog.show();
                }
                break;
            case 12:
                // The consent intent is cached so later requestScreenCapture calls skip the
                // prompt; a cancel or null intent opens the retry dialog.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    CacheData.getInstance().setMediaProjectionData(intent);
                    screenCaptureGranted = true;
                    if( overlayGranted && screenCaptureGranted ) {
                        pickScreenshot();
                    }
                }else{
                    //请求没有通过，提示
                    if(screenCaptureTipsDialog != null){
                        screenCaptureTipsDialog.dismiss();
                        screenCaptureTipsDialog = null;
                    }

                    screenCaptureTipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", "截屏授权失败，请允许授权后再试");
                    screenCaptureTipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            if(screenCaptureTipsDialog != null){
                                screenCaptureTipsDialog.dismiss();
                                screenCaptureTipsDialog = null;
                            }
                        }

                        @Override
                        public void onOk(Dialog dialog) {
                            if(screenCaptureTipsDialog != null){
                                screenCaptureTipsDialog.dismiss();
                                screenCaptureTipsDialog = null;
                            }

                            // Retrying runs the same request as the first tap, including the
                            // API-level check that may throw.
                            try {
                                requestScreenCapture();
                            }catch (Exception e){
                                e.printStackTrace();
                                showToast(e.getMessage());
                            }
                        }
                    });
                    screenCaptureTipsDialog.setCancelButton(true, "取消");
                    screenCaptureTipsDialog.setOkButton(true, "前往授权");
                    screenCaptureTipsDialog.show();
                }
                break;
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
