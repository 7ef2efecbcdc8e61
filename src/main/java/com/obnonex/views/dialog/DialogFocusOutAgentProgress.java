/*
 * Shows upload progress for a list of local images and reports the uploaded URLs to an
 * UploadCallback. The images are uploaded one at a time in a chain. UploadRunnable picks the next
 * path, uploadImage re-encodes it and asks the API for a MediaKey, uploadToCdn sends the file
 * through the app's upload manager, and on success addUploadedUrl posts the next UploadRunnable. A
 * failure at any step posts MSG_SHOW_ERROR, which ends the chain and shows retry. Every change to
 * the views goes through the handler's message switch, and uploadIndex and uploadedUrls are the
 * state shared along the chain.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.zennora.openapi.common.utils.Md5Util;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.media.MediaKey;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ImageUtils;

import cm.common.util.BitmapUtils;
import cm.common.util.Logger;
import cm.common.util.StringUtils;
import cm.common.util.UploadKeyGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DialogFocusOutAgentProgress extends Dialog implements View.OnClickListener
{
    /* ************************************************************************************************** */
    
    @BindView(R.id.btnClose)
    Button btnClose = null;
    @BindView(R.id.btnReport)
    Button btnReport = null;
    @BindView(R.id.imgSample)
    ImageView imgSample = null;
    @BindView(R.id.progressBarCircle)
    ProgressBar progressBarCircle = null;
    @BindView(R.id.progressBar)
    ProgressBar progressBar = null;
    @BindView(R.id.txtContent)
    TextView txtContent = null;
    @BindView(R.id.txtRetry)
    TextView txtRetry = null;
    
    // handle command
    final int MSG_SHOW_TEXT = 0;
    final int MSG_SHOW_ERROR = 1;
    final int MSG_PREPARE = 2;
    final int MSG_PROGRESS = 3;
    final int MSG_LOADING = 4;
    
    // private var
    Context context = null;
    
    /**
     * Local file paths, uploaded in list order. If this is null or empty, the "no images" text is
     * shown and no upload starts.
     */
    List<String> imagePaths = null; /* 上传文件路径 */
    /**
     * Starts at -1 and is replaced only by a non-zero arg1 from a MSG_SHOW_TEXT message, so it is
     * never 0. onConfirm passes it on as is.
     */
    int resultCode = -1; /* 上传结果 */
    
    Platform platform = null;
    /**
     * Position of the next image to take. It is incremented before that image uploads, so during
     * an upload it is one past the current image, which the MSG_PROGRESS formula relies on.
     */
    int uploadIndex = 0; /* 上传索引 */
    /**
     * This same list instance goes to onUploadComplete. startUpload clears it on retry, so a
     * caller that kept the reference sees it emptied.
     */
    List<String> uploadedUrls = new ArrayList<>(); /* 上传成功的 url */
    
    /* ************************************************************************************************** */
    
    // 构造函数
    public DialogFocusOutAgentProgress(Context context, Platform platform, List<String> imagePaths, UploadCallback listener)
    {
        // Field initializers (handler, uploadedUrls, listener = null) run after this super call
        // and before the next statement. So the handler already exists when setupContent posts to
        // it, and the listener assigned below is not reset to null.
        super(context, R.style.DialogThemeTransparent);
        
        this.context = context;
        this.listener = listener;
        this.imagePaths = imagePaths;
        this.platform = platform;
        
        setContentView(R.layout.dialog_focus_out_agent_progress);
        ButterKnife.bind(this);
        // checkState returns true here, so the toast branch runs only if a subclass overrides
        // checkState.
        if(checkState()) {
            setupContent();
        }else {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }
    
    /* ************************************************************************************************** */
    
    // on window created
    protected boolean setupContent()
    {
        btnClose.setOnClickListener(this);
        btnReport.setOnClickListener(this);
        txtRetry.setOnClickListener(this);
        
        // 设置范例
        String url = platform.getFansDiscernImage();
        // The sample image comes from the platform's URL. Its size is fixed later in
        // onWindowFocusChanged.
        DataUtils.loadImage(imgSample, url, 0, null);
        
        // 开始上传、显示进度
        progressBarCircle.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        txtContent.setText("正在准备上传，请稍后 ...");
        txtRetry.setVisibility(View.GONE);
        
        if(imagePaths != null && imagePaths.size() > 0)
        {
            startUpload();
        }
        else
        {
            // This message carries arg1 = 0, so only the close button appears and resultCode stays
            // -1.
            handler.obtainMessage(MSG_SHOW_TEXT, "没有待上传图片").sendToTarget();
        }
        
        // 隐藏软键盘，窗口平移
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        
        return true;
    }
    
    /**
     * Hook the constructor checks before setting up content. Returning false skips setupContent
     * entirely, so no listeners are attached and no upload starts.
     */
    protected boolean checkState()
    {
        return true;
    }
    
    /* ************************************************************************************************** */
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        
        //（在onWindowFocusChanged回调中，能获取控件的宽高）
        View view = findViewById(R.id.viewFrame);
        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the measured width is the
        // frame's preferred width, not a width limited by its parent.
        view.measure(0, 0);
        
        view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        
        ViewGroup.LayoutParams layoutParams = imgSample.getLayoutParams();

        // The sample keeps an aspect of 0.375 of the width. For example, a width of 800 gives a
        // height of 300, and 801 also gives 300 because the cast truncates 300.375.
        layoutParams.width = width;
        layoutParams.height = (int) (0.375 * layoutParams.width);
        imgSample.setLayoutParams(layoutParams);
    }
    
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }
    
    @Override
    public void onDetachedFromWindow()
    {
        // Detaching drops every queued message and runnable on the handler, including a pending
        // delayed UploadRunnable and the delayed onUploadComplete call, so those never run
        // afterwards.
        super.onDetachedFromWindow();
        
        // 注销 handler
        handler.removeCallbacksAndMessages(null);
    }
    
    /* ************************************************************************************************** */
    
    // on(Xxx) Event
    @Override
    public void onClick(View v)
    {
        // The close button's label depends on the last result shown. The report button is visible
        // only when that result was 2.
        switch (v.getId())
        {
            case R.id.btnClose:
                onConfirm();
                break;
            case R.id.txtRetry:
                onRetry();
                break;
            case R.id.btnReport:
                onReport();
                break;
        }
    }

    /**
     * This amounts to forwarding resultCode: -1 unless a non-zero result such as 2 arrived through
     * showMessageWithResult.
     */
    public void onConfirm()
    {
        int result = 0;
        if(resultCode != 0)
        {
            result = resultCode;
        }
        
        if (listener != null) {
            listener.onConfirm(this, result);
        }
    }

    /**
     * Reachable only through btnReport, which MSG_SHOW_TEXT shows only for result 2.
     */
    public void onReport()
    {
        if (listener != null) {
            listener.onReport(this);
        }
    }
    
    /**
     * Restarts the whole batch from the first image. URLs uploaded in the failed run are
     * discarded.
     */
    public void onRetry()
    {
        // 开始重试
        startUpload();
    }
    
    /* ************************************************************************************************** */
    
    // interface
    public interface UploadCallback {
        /**
         * Called about one second after every image has uploaded, with uploadedUrls. The shown
         * dialog code never dismisses itself, so each callback receives the dialog so the caller
         * can.
         */
        void onUploadComplete(Dialog dialog, List<String> fileUrls);
        void onReport(Dialog dialog);
        void onConfirm(Dialog dialog, int result);
    }
    
    private UploadCallback listener = null;
    
    /* ************************************************************************************************** */
    
    // UI 操作
    public void showMessage(final String message)
    {
        // Does nothing unless the dialog is showing. Otherwise the text is queued to the handler,
        // so it is applied on the handler's thread rather than the caller's.
        if(!isShowing()){
            return;
        }
        handler.obtainMessage(MSG_SHOW_TEXT, message).sendToTarget();
    }
    
    /**
     * The result travels in arg1. A value of -1 switches the close button to its finished label
     * and hides the sample, 2 shows the report button, and other non-zero values are only stored
     * in resultCode.
     */
    public void showMessageWithResult(final String message, final int result)
    {
        if(!isShowing()){
            return;
        }
        handler.obtainMessage(MSG_SHOW_TEXT, result, 0, message).sendToTarget();
    }
    
    /**
     * Switches to the circular spinner and hides every button until another message replaces this
     * state.
     */
    public void showLoading(final String message)
    {
        if(!isShowing()){
            return;
        }
        handler.obtainMessage(MSG_LOADING, message).sendToTarget();
    }
    
    /* ================================================================================================ */
    
    // 开始上传
    protected void startUpload()
    {
        // The prepare state is queued first, so the close and retry buttons are hidden before the
        // delayed first step runs.
        handler.obtainMessage(MSG_PREPARE).sendToTarget();
        
        // Each image gets a slot of 100 progress units. For example, 3 images give a maximum of
        // 300.
        progressBar.setMax(imagePaths.size() * 100);
        progressBar.setProgress(0);
        
        uploadIndex = 0;
        
        // The index and URL list are reset so that a retry starts over with the first image.
        uploadedUrls.clear();
        
        // 给个缓冲
        handler.postDelayed(new UploadRunnable(), 500);
    }
    
    /**
     * One step of the upload chain. It either starts the image at uploadIndex or, once every image
     * is done, shows completion and notifies the listener.
     */
    class UploadRunnable implements Runnable
    {
        public UploadRunnable()
        {
        }
        
        /**
         * The counter shows how many images have finished: "0 / 3" before the first, and "3 / 3"
         * just before it is replaced with the completion text.
         */
        @Override
        public void run()
        {
            // 显示进度
            txtContent.setText(String.format("正在上传中（%d / %d），请稍后 ...", uploadIndex, imagePaths.size()));
            
            if(imagePaths == null || imagePaths.size() <= 0)
            {
                handler.obtainMessage(MSG_SHOW_TEXT, "没有待上传图片").sendToTarget();
            }
            else
            {
                if(uploadIndex <= imagePaths.size() - 1)
                {
                    // 上传当前图片到 cdn
                    String path = imagePaths.get(uploadIndex++);
                    // The chain continues only through addUploadedUrl. An error message from any
                    // later step leaves uploadIndex where it stopped.
                    uploadImage(path);
                }else
                {
                    // 上传已完成，进入下一步
                    txtContent.setText("上传完成！");
                    // The one-second delay lets the completion text show before the listener runs.
                    // Detaching the window cancels this call.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onUploadComplete(DialogFocusOutAgentProgress.this, uploadedUrls);
                            }
                        }
                    }, 1000);
                }
            }
        }
    }
    
    // 上传当前图片到 cdn， 上传完成之后会调用 addUploadedUrl（url），然后执行下一个
    protected void uploadImage(String srcPath)
    {
        // 准备 cdn 凭据
        User user = PrefStore.getUser();

        // The MD5 is computed from the original source file, before any re-encoding, and is sent
        // with the key request.
        final String md5 = Md5Util.md5(new File(srcPath));

        int width = 0;
        int height = 0;

        final String uploadPath;

        String tmp = srcPath.toLowerCase();

        // The match is case-insensitive because it checks a lowercased copy. Files with these
        // extensions are decoded and re-saved as PNG; any other file is uploaded unchanged.
        if(tmp.endsWith(".jpg") || tmp.endsWith(".jpeg") || tmp.endsWith(".png") || tmp.endsWith(".bmp")){
            // One fixed temp file in the cache directory is overwritten for each image. This works
            // only because the next image is compressed after the previous upload has completed.
            uploadPath = String.format("%s/%s", StringUtils.getCachePath(getContext()), "~temp_compress.png");
            Bitmap bitmap = DataUtils.decodeSampledBitmap(srcPath);
            boolean saved = false;
            if(bitmap != null){
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                // 小图不降质量
                int quality = width > 720 && height > 720 ? 90 : 100;
                saved = ImageUtils.saveAsPng(bitmap, uploadPath, quality);
                BitmapUtils.recycle(bitmap);
            }
            // On failure a toast is shown and the error state is posted to the handler, so close
            // and retry become visible.
            if(!saved){
                Toast.makeText(getContext(), "处理图片失败！", Toast.LENGTH_SHORT).show();
                handler.obtainMessage(MSG_SHOW_ERROR, "处理图片失败！").sendToTarget();
                return;
            }
            // 压缩前后大小
            File f1 = new File(srcPath);
            File f2 = new File(uploadPath);
            int s1 = (int)f1.length();
            int s2 = (int)f2.length();
            Logger.info("compress", String.format("(%.1f%%) %d -> %d", s2 * 100.0f / s1, s1, s2));
        }else{
            // Width and height stay 0 for files that are not decoded, so their URL carries
            // width=0&height=0.
            uploadPath = srcPath;
        }
        // This locally generated key only goes into the key request. The upload itself uses the
        // key returned in the MediaKey.
        String key = UploadKeyGenerator.generateKey(uploadPath);
        
        String uid = "" + user.getId();
        final int fileWidth = width;
        final int fileHeight = height;

        ApiClient.getInstance().loadMediaKey(new ResponseCallback() {
            @Override
            public void onSuccess(Object result)
            {
                final MediaKey mediaKey = (MediaKey)result;
                // A null MediaKey is treated as a failure and shows retry instead of continuing.
                if(mediaKey != null){

                    // 上传文件
                    uploadToCdn(uploadPath, mediaKey, fileWidth, fileHeight);
                }else {
                    Logger.error("准备上传图片", "失败");
                    handler.obtainMessage(MSG_SHOW_ERROR, "图片上传失败").sendToTarget();
                }
            }

            @Override
            public void onError(Throwable throwable)
            {
                Logger.error("准备上传图片", "错误 -> " + throwable);
                // 提示错误
                handler.obtainMessage(MSG_SHOW_ERROR, "图片上传异常").sendToTarget();
            }
        }, key, uid, md5);

    }
    
    // 上传到 cdn
    protected void uploadToCdn(String uploadPath, final MediaKey mediaKey, final int width, final int height)
    {
        // Resets the bar to the start of the current image's slot before any upload progress
        // arrives.
        handler.obtainMessage(MSG_PROGRESS, 0, 0).sendToTarget();

        final File file = new File(uploadPath);

        App.getInstance().getUploadManager().put(file,
                mediaKey.getKey(),
                mediaKey.getCdnToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            // The URL is built from the host in the MediaKey and the key reported
                            // on completion, with the recorded dimensions appended as query
                            // parameters.
                            String fileUrl = String.format("http://%s/%s?width=%d&height=%d",
                                    mediaKey.getHost(),
                                    key,
                                    width,
                                    height);
                            // 加入成功列表
                            addUploadedUrl(fileUrl);
                        } else {
                            // 提示错误
                            handler.obtainMessage(MSG_SHOW_ERROR, "图片上传失败").sendToTarget();
                        }
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        // The fraction is scaled to 0-100 to fit the 100-unit slot. For example,
                        // 0.42 becomes 42.
                        handler.obtainMessage(MSG_PROGRESS, (int) (percent * 100), 0).sendToTarget();
                    }
                }, null));
    }
    
    // 加入成功列表，然后上传下一个
    protected void addUploadedUrl(String url)
    {
        // The URL is stored before the next step is posted, so the list is complete by the time
        // the final step reports it.
        uploadedUrls.add(url);
        handler.post(new UploadRunnable());
    }
    
    // handle command
    Handler handler = new Handler(new Handler.Callback() {
        // Every view change in this dialog goes through this callback. The Handler is built
        // without an explicit Looper, so it runs on the thread that constructed the dialog.
        // Returning false lets the Handler's own handleMessage run as well.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // The MSG_ fields are final ints initialized with literals, which makes them
                // constant expressions. That is why they can serve as case labels even though they
                // are instance fields.
                case MSG_SHOW_TEXT:
                {
                    // Concatenating with "" turns a null obj into the text "null" rather than
                    // throwing. The text is parsed as HTML.
                    String message = "" + msg.obj;
                    int result = msg.arg1;

                    progressBarCircle.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    txtContent.setText(Html.fromHtml(message));
                    txtRetry.setVisibility(View.GONE);
                    btnClose.setVisibility(View.VISIBLE);
                    btnReport.setVisibility(View.GONE);

                    // A result of 0 leaves resultCode and the button labels as they were. The -1
                    // and 2 branches also relabel buttons, and those labels persist into later
                    // states.
                    if(result != 0){
                        resultCode = result;
                        if(-1 == result){
                            imgSample.setVisibility(View.GONE);
                            btnClose.setText("完成");
                        }else if(2 == result){
                            btnClose.setText("传图错误重试");
                            btnReport.setText("传图正确");
                            btnReport.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }

                // The error state is the only one that shows retry. Close stays available, so the
                // user can either restart the batch or leave.
                case MSG_SHOW_ERROR:
                {
                    String message = "" + msg.obj;

                    progressBarCircle.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    txtContent.setText(Html.fromHtml(message));
                    txtRetry.setVisibility(View.VISIBLE);
                    btnClose.setVisibility(View.VISIBLE);
                    btnReport.setVisibility(View.GONE);
                    break;
                }

                // Hides close, retry and report while an upload runs. They come back with a text
                // or error message.
                case MSG_PREPARE:
                {
                    progressBarCircle.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    txtContent.setText("正在准备上传，请稍后 ...");
                    txtRetry.setVisibility(View.GONE);
                    btnClose.setVisibility(View.GONE);
                    btnReport.setVisibility(View.GONE);
                    break;
                }

                case MSG_PROGRESS:
                {
                    // uploadIndex is already one past the current image. For example, with 3
                    // images and the second at 40%, this gives (2 - 1) * 100 + 40 = 140 of 300.
                    progressBar.setProgress((uploadIndex - 1) * 100 + msg.arg1);
                    break;
                }

                case MSG_LOADING:
                {
                    String message = "" + msg.obj;

                    progressBarCircle.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    txtContent.setText(Html.fromHtml(message));
                    txtRetry.setVisibility(View.GONE);
                    btnClose.setVisibility(View.GONE);
                    btnReport.setVisibility(View.GONE);
                    break;
                }
            }

            return false;
        }
    });
}
