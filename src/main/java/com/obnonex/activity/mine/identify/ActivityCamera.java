/*
 * Runs a timed camera capture and verification flow. A countdown posted on the activity's handler
 * steps through prompt stages and flags three preview frames for capture, and a background loop
 * saves the newest flagged frame as a JPEG in the cache directory. A repeating upload task
 * compresses each JPEG, fetches an upload key and sends the file to storage. Each uploaded URL is
 * submitted for recognition, and the loop then polls the user profile every two seconds until it
 * has role 0, which finishes with RESULT_OK, or until eight seconds after the last stage, which
 * shows the failure view with a retry button.
 */
package com.obnonex.activity.mine.identify;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.BitmapUtils;
import cm.common.utils.FpsCounter;
import cm.common.util.Logger;
import cm.common.util.StringUtils;
import cm.common.util.UploadKeyGenerator;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.zennora.openapi.common.utils.Md5Util;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.app.DiscernConfig;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.media.MediaKey;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ImageUtils;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.CountDownView;
import com.obnonex.views.camera.CameraHelper;
import com.obnonex.views.camera.view.CameraSurfaceView;
import com.obnonex.views.camera.view.CameraTouchListener;

import java.io.File;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class ActivityCamera extends BaseActivity implements Camera.PreviewCallback, View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.surfaceView)
    CameraSurfaceView surfaceView = null;
    @BindView(R.id.imgMask)
    ImageView imgMask = null;
    @BindView(R.id.txtMsg)
    TextView txtMsg = null;
    @BindView(R.id.btnRetry)
    Button btnRetry = null;
    @BindView(R.id.countDownView)
    CountDownView countDownView = null;
    @BindView(R.id.viewProgress)
    View viewProgress = null;

    Game game = null;
    DiscernConfig discernConfig = null;

    CameraHelper cameraHelper = null;
    /**
     * Set in onDestroy and checked after every sleep in the loop, so the thread exits even while
     * running is still true.
     */
    volatile boolean destroyed = false;
    Thread processThread = null;
    /**
     * Set to true by the processing thread itself. onPreviewFrame drops frames while it is false,
     * and stopProcessThread clears it to end the loop.
     */
    volatile boolean running = false;
    /**
     * One-slot handoff between threads: the camera callback overwrites it with the newest frame
     * and processFrame takes and clears it, so frames that arrive between passes are dropped, not
     * queued.
     */
    volatile byte[] pendingFrame = null;

    boolean started = false;
    /**
     * Countdown stage, from 0 to 4; it is also the number in the capture file name.
     */
    int stage = 0;
    /**
     * Set when stages 1, 2 and 3 end. The next frame processed is saved and the flag is cleared,
     * so a full run yields up to three images.
     */
    boolean captureNext = false;
    /**
     * Vectors because the processing thread, handler tasks and upload callbacks all add or remove
     * entries; a Vector synchronizes each single call.
     */
    Vector<String> capturedPaths = new Vector<String>();
    Vector<String> uploadedUrls = new Vector<String>();
    /**
     * Cleared while an image upload is in flight and set again by onUploaded, so only one image
     * uploads at a time.
     */
    boolean canUpload = true;
    boolean canDiscern = true;
    /**
     * Gates queryResult. The recognition callback sets it, and each profile callback sets it again
     * so polling goes on.
     */
    boolean waitingResult = false;
    /**
     * Zero means the eight-second timeout in queryResult is not armed; it is set when the last
     * countdown stage ends.
     */
    long discernStartTime = 0;
    long lastResultQueryTime = 0;
    long lastDiscernTime = 0;

    /**
     * Body of processThread. Each pass sleeps about a millisecond, then converts a pending frame,
     * may submit one URL for recognition and may poll for the result, in that order. An exception
     * in a pass is logged and the loop continues.
     */
    protected Runnable processRunnable = new Runnable() {
        @Override
        public void run() {
            if(!hasActivity()) {
                return;
            }
            Logger.log("Thread", "start ...");
            running = true;
            while(running) {
                try {
                    Thread.sleep(1);
                }catch(InterruptedException e) { }
                if(destroyed) {
                    break;
                }

                try {
                    processFrame();

                    discernFrame();

                    queryResult();
                }catch(Exception e) {
                    Logger.log("onPreviewFrame", "异常:" + e);
                    e.printStackTrace();
                }
            }
            Logger.log("Thread", "stop ...");
        }
    };

    CountdownTask countdownTask = new CountdownTask();

    /**
     * Posted through the handler by the timeout check and by upload failures, so the view changes
     * happen there and not on the processing thread or in a network callback. It stops the preview
     * and shows the retry button.
     */
    Runnable recognizeFailedTask = new Runnable() {
        @Override
        public void run() {
            if(!hasActivity()) {
                return;
            }

            txtMsg.setText("识别失败，请稍候重试！");
            countDownView.setVisibility(View.GONE);
            viewProgress.setVisibility(View.GONE);
            cameraHelper.stopPreview();
            if(btnRetry != null) {
                btnRetry.setVisibility(View.VISIBLE);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the countdown and recognition run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);

        // isNeedImmersion returns true in this class, so setPageClass always runs here.
        if(this.isNeedImmersion()) {
            setPageClass(getClass());
        }else {
            showToast("Init UI error !");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        if(cameraHelper != null) {
            cameraHelper.stopPreview();
            cameraHelper = null;
        }
        stopProcessThread();
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Makes the mask square at screen width and keeps the preview's aspect ratio in the
        // surface height. For example, a preview of 1280x720 on a 1080-wide screen gives ram ≈
        // 1.778 and a height of (int)(1.778*1080) = 1920.
        if(hasFocus) {
            // 动态修改视图尺寸
            Point point = StringUtils.getScreenSize(this);
            ViewGroup.LayoutParams lp = imgMask.getLayoutParams();
            lp.width = point.x;
            lp.height = lp.width;
            imgMask.setLayoutParams(lp);

            Point previewSize = cameraHelper.getPreviewSize(true);
            double ram =  ((double)previewSize.x) / ((double)previewSize.y) * 1.0;
            double width = point.x;
            ViewGroup.LayoutParams lpp = surfaceView.getLayoutParams();
            lpp.height = (int)(ram / 1.0 * width);
            surfaceView.setLayoutParams(lpp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Needs a Game extra holding a DiscernConfig with step 3; otherwise it shows a toast, finishes
     * and returns false before cameraHelper exists. It then attaches the camera helper to the
     * surface, starts the processing thread, starts the countdown once permission is held and
     * starts the upload loop.
     */
    @Override
    public boolean setPageClass(Class cls) {
        // 动态获取摄像头权限（6.0以上）
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is the only one onRequestPermissionsResult acts on.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            }
        }

        imgBack.setOnClickListener(this);
        btnRetry.setOnClickListener(this);

        game = (Game) getIntent().getSerializableExtra(Game.class.getName());
        if(game == null) {
            showToast("参数错误！");
            finish();
            return false;
        }
        List<DiscernConfig> discernConfigs = game.getDiscernConfigs();
        if(discernConfigs == null || discernConfigs.size() <= 0) {
            showToast("配置异常！");
            finish();
            return false;
        }
        // The first config with step 3 wins; later ones are ignored.
        for(DiscernConfig config : discernConfigs) {
            if(3 == config.getStep()) {
                discernConfig = config;
                break;
            }
        }
        if(discernConfig == null) {
            showToast("配置信息不存在！");
            finish();
            return false;
        }
        boolean ret = false;
        // The do-while(false) body runs once, so ret is true whenever this point is reached.
        do {
            cameraHelper = new CameraHelper(this, this, null);
            surfaceView.getHolder().addCallback(cameraHelper);
            surfaceView.setCameraTouchListener(new CameraTouchListener() {
                @Override
                public void onTouch(MotionEvent event) {
                }
            });
            ret = true;
        }while(false);
        startProcessThread();

        // The countdown is started only once per activity instance even if setPageClass runs
        // again. Without the camera permission it waits for onRequestPermissionsResult.
        if(!started && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            started = true;
            retry();
        }

        // UploadTask reposts itself every second until hasActivity fails.
        getHandler().post(new UploadTask());

        return ret;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A null cameraHelper means setPageClass returned early, so a late grant must not start
        // the countdown. A denial finishes the screen.
        if(1 != requestCode || cameraHelper == null) {
            return;
        }
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(!started) {
                started = true;
                retry();
            }
        }else {
            showToast("未获得摄像头权限！");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // ClickGuard drops rapid repeat clicks, so a double tap on retry does not restart the
        // countdown twice.
        if(ClickGuard.isFastClick()) {
            return;
        }

        switch(v.getId()){
            case R.id.imgBack:
                exit();
            break;

            case R.id.btnRetry:
                retry();
            break;
        }
    }

    public void exit() {
        finish();
    }

    /**
     * Shared by the first start and the retry button. It reopens both gates, empties both queues
     * and restarts the countdown from stage 0.
     */
    public void retry() {
        txtMsg.setText("");
        btnRetry.setVisibility(View.GONE);
        countDownView.setVisibility(View.VISIBLE);
        viewProgress.setVisibility(View.GONE);
        canUpload = true;
        canDiscern = true;

        capturedPaths.clear();
        uploadedUrls.clear();

        startCountdown();
    }

    protected void startProcessThread() {
        // The null check keeps a second loop from starting while one is referenced.
        if(processThread == null) {
            try{
                processThread = new Thread(processRunnable);
                processThread.start();
            }catch(Exception e) {
            }
        }
    }

    /**
     * Clears running and drops the reference without joining, so the loop ends at its own next
     * check.
     */
    protected void stopProcessThread() {
        if(processThread != null) {
            try {
                running = false;
                Thread.sleep(1);
                processThread = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stores only the newest buffer and leaves decoding to the processing thread.
     */
    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        if(bytes == null || !running) {
            return;
        }
        previewFps.tick();
        pendingFrame = bytes;
    }

    FpsCounter previewFps = new FpsCounter("预览帧率", 5);
    FpsCounter processFps = new FpsCounter("处理帧率", 5);

    // 处理画面
    protected void processFrame() {
        // Frames are taken and counted on every pass, but only decoded when captureNext is set.
        if(pendingFrame == null) {
            return;
        }
        byte[] bytes = pendingFrame;
        pendingFrame = null;

        processFps.tick();

        Point previewSize = cameraHelper.getPreviewSize(true);
        if(captureNext) {
            captureNext = false;

            int[] rgba = BitmapUtils.decodeToArgb(bytes, previewSize.x, previewSize.y);
            Bitmap bitmap = Bitmap.createBitmap(rgba, previewSize.x, previewSize.y, Bitmap.Config.ARGB_8888);
            rgba = null;

            // 横屏不需要旋转，否则需要旋转画面
            int orientation = this.getResources().getConfiguration().orientation;
            // Outside landscape the bitmap is turned by 180 plus the display orientation; for
            // example, an orientation of 90 gives 270 degrees.
            if(Configuration.ORIENTATION_LANDSCAPE != orientation) {
                float angle = 180 + cameraHelper.getDisplayOrientation();
                bitmap = BitmapUtils.rotate(bitmap, (int)angle, true, false);
            }

            int jpgW, jpgH;
            jpgW = bitmap.getWidth();
            jpgH = bitmap.getHeight();

            // The file name comes from stage as read at this point, such as vfy_2.jpg. If the save
            // fails the path is not queued, so fewer than three images may be sent.
            String filePath = String.format("%s/vfy_%d.jpg", StringUtils.getCacheDir(App.getInstance()), stage);
            boolean isOk = ImageUtils.saveBitmap(bitmap, filePath, 90);
            if(isOk) {
                capturedPaths.add(filePath);
            }

            BitmapUtils.recycle(bitmap);
            bitmap = null;
        }
    }

    /**
     * Runs at most once every 5 seconds and only when no request is pending. It pops the oldest
     * uploaded URL and submits it with the game id and the step-3 config. The callback reopens the
     * gate and starts polling whatever the outcome. The timestamp is updated even when no URL
     * waits, so a URL that arrives just afterwards can wait up to 5 seconds.
     */
    protected void discernFrame() {
        if(!canDiscern) {
            return;
        }
        if(System.currentTimeMillis() - lastDiscernTime < 5000) {
            return;
        }
        lastDiscernTime = System.currentTimeMillis();

        if(uploadedUrls.size() > 0) {
            String url = uploadedUrls.get(0);
            uploadedUrls.remove(0);

            canDiscern = false;
            Logger.log("识别", "Begin - " + url);
            ServiceApi.uploadAuthImage(game.getId(), url, "", discernConfig, new ResultListener() {
                @Override
                public void onResult(boolean b, Object o) {
                    canDiscern = true;
                    waitingResult = true;
                    Logger.log("识别", "End ");
                }
            });
        }
    }

    /**
     * Runs only while waitingResult is set, and at most once every 2 seconds.
     */
    protected void queryResult() {
        if(!waitingResult) {
            return;
        }

        if(System.currentTimeMillis() - lastResultQueryTime < 2000) {
            return;
        }
        lastResultQueryTime = System.currentTimeMillis();

        // 8秒内没有返回则提前结束
        if(discernStartTime > 0 && System.currentTimeMillis() - discernStartTime > 8000) {
            discernStartTime = 0;
            waitingResult = false;
            getHandler().post(recognizeFailedTask);
            return;
        }

        Logger.log("获取结果", "start");
        // Cleared before the request so that a response slower than 2 s does not overlap a second
        // request. The callback sets it again unless the user now has role 0, which saves the
        // user, reports RESULT_OK and finishes.
        waitingResult = false;
        ServiceApi.getUserInfo(new ResultListener() {
            @Override
            public void onResult(boolean b, Object o) {
                waitingResult = true;
                if(b && o != null) {
                    User user = (User)o;
                    boolean has = DataUtils.hasUserRole(user, 0);
                    Logger.log("获取结果", "end = " + has);
                    if(has) {
                        PrefStore.saveUser(user);
                        waitingResult = false;
                        showToast("认证成功！");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Restarts the preview and posts the single shared countdownTask from stage 0.
     */
    public void startCountdown() {
        cameraHelper.startPreview();

        stage = 0;
        capturedPaths.clear();
        getHandler().post(countdownTask);
    }

    /**
     * One instance shared by all stages that reposts itself. A stage posts it at once with remain
     * 5, which drops to 4 on that run and reaches -1 five seconds later, so each stage lasts about
     * 5 s. Stage 0 starts with remain at 0 or below, so it ends on the first run.
     */
    class CountdownTask implements Runnable {
        int remain = 0;
        String tip = "";

        public CountdownTask() {

        }

        public void setCountdown(int sec, String tip) {
            this.remain = sec;
            this.tip = tip;
        }

        @Override
        public void run() {
            if(!hasActivity()) {
                return;
            }

            if(txtMsg != null) {
                txtMsg.setText(tip);
            }

            remain--;
            if(remain < 0) {
                // Stages 1 to 3 each set captureNext when they end. Stage 3 adds a one-second
                // final tick, and the last branch stops the preview and arms the eight-second
                // timeout.
                if(0 == stage) {
                    stage++;
                    countdownTask.setCountdown(5, "请对准屏幕人脸框");
                    getHandler().post(countdownTask);
                    countDownView.startCountDown(5, Color.RED);
                }else if(1 == stage) {
                    captureNext = true;
                    stage++;
                    countdownTask.setCountdown(5, "请眨眨眼");
                    getHandler().post(countdownTask);
                    countDownView.startCountDown(5, 0);
                }else if(2 == stage) {
                    captureNext = true;
                    stage++;
                    countdownTask.setCountdown(5, "请转转头");
                    getHandler().post(countdownTask);
                    countDownView.startCountDown(5, 0);
                }else if(3 == stage) {
                    captureNext = true;
                    stage++;
                    countdownTask.setCountdown(0, "正在识别，请稍候...");
                    getHandler().postDelayed(countdownTask, 1000);
                }else {
                    countDownView.setVisibility(View.GONE);
                    viewProgress.setVisibility(View.VISIBLE);
                    cameraHelper.stopPreview();

                    discernStartTime = System.currentTimeMillis();
                }
                return;
            }
            getHandler().postDelayed(this, 1000);
        }
    }

    /**
     * Each second, if the gate is open, it removes the oldest captured path and starts its upload.
     * The gate closes only when uploadImage returns true; on false the path is already gone and is
     * not retried.
     */
    class UploadTask implements Runnable {
        public UploadTask() {

        }

        @Override
        public void run() {
            if(!hasActivity()) {
                return;
            }

            if(canUpload && capturedPaths != null && capturedPaths.size() > 0) {
                String path = capturedPaths.get(0);
                capturedPaths.remove(0);
                Logger.log("上传begin", "" + path);
                boolean has = uploadImage(path);
                if(has) {
                    canUpload = false;
                }
            }
            getHandler().postDelayed(this, 1000);
        }
    }

    /**
     * Returns true once the upload-key request is sent. It returns false without a saved user or
     * when compression fails. The MD5 is taken from the original file. The compressed copy always
     * goes to the same temp file, which canUpload keeps to one upload at a time. The log line
     * shows 400000 -> 100000 bytes as (25.0%). A null key or an error posts the failure view.
     */
    protected boolean uploadImage(String originPath) {
        User selfUser = PrefStore.getUser();
        if(selfUser == null) {
            return false;
        }
        String md5 = Md5Util.md5(new File(originPath));
        String compressedPath = String.format("%s/%s", StringUtils.getCacheDir(App.getInstance()), "~temp_compress.jpg");
        Bitmap bitmap = DataUtils.decodeSampledBitmap(originPath);
        if(bitmap != null && ImageUtils.saveBitmap(bitmap, compressedPath, 90)) {
            BitmapUtils.recycle(bitmap);
            bitmap = null;

            // 计算压缩率
            File originFile = new File(originPath);
            File compressedFile = new File(compressedPath);
            int wh = (int)originFile.length();
            int wh2 = (int)compressedFile.length();
            Logger.debug("compress", String.format("(%.1f%%) %d -> %d", 100.f*wh2/wh, wh, wh2));

            String uploadPath = compressedPath;

            // 待上传的key
            String uploadKey = UploadKeyGenerator.generate(uploadPath);
            ApiClient.getInstance().loadMediaKey(new ResponseCallback() {
                @Override
                public void onSuccess(Object o) {
                    MediaKey mediaKey = (MediaKey)o;
                    do{
                        if(mediaKey == null) {
                            Logger.log("准备上传图片", "失败");
                            getHandler().post(recognizeFailedTask);
                            break;
                        }
                        uploadToQiniu(uploadPath, mediaKey);
                    }while(false);
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.log("准备上传图片", "错误 -> " + throwable);
                    getHandler().post(recognizeFailedTask);
                }
            }, uploadKey, "" + selfUser.getId(), md5);

            return true;
        }else {
            showToast("处理图片失败！");
        }
        return false;
    }

    /**
     * Sends the file with the key's name and token. On success the URL is built from the key's
     * host and the returned key; any other response posts the failure view. Progress reports are
     * ignored.
     */
    protected void uploadToQiniu(String path, final MediaKey key) {
        App.getInstance().getUploadManager().put(new File(path), key.getKey(), key.getCdnToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                        if (responseInfo.isOK()) {
                            String url = String.format("http://%s/%s", key.getHost(), s);
                            onUploaded(url);
                        } else {
                            getHandler().post(recognizeFailedTask);
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String s, double v) {
                            }
                        }, null));
    }

    /**
     * Queues the URL for discernFrame, reopens the upload gate and posts another self-repeating
     * UploadTask.
     */
    protected void onUploaded(String url) {
        Logger.log("上传end", "" + url);
        uploadedUrls.add(url);
        canUpload = true;
        getHandler().post(new UploadTask());
    }

    /**
     * Returning true makes onCreate take the setPageClass path.
     */
    @Override
    public boolean isNeedImmersion() {
        return true;
    }
}
