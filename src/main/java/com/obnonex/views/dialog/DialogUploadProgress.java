/*
 * Shows a progress dialog that uploads a list of local files one at a time to Qiniu cloud storage
 * and hands back their URLs. The constructor binds the views and starts the chain at once. Each
 * UploadStepTask run takes the next path and calls uploadFile, which shrinks images and asks the
 * server for a key and token. uploadToCloud then sends the file, and onUploaded stores the URL and
 * posts the next step. The steps share uploadIndex, uploadedUrls and one Handler, and any failure
 * switches to the error view, where Retry starts again from the first path.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.BitmapUtils;
import cm.common.util.Logger;
import cm.common.util.StringUtils;
import cm.common.util.UploadKeyGenerator;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.norratec.ResponseCallback;
import com.norratec.ApiClient;
import com.zennora.openapi.common.utils.Md5Util;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.media.MediaKey;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DialogUploadProgress extends Dialog implements View.OnClickListener {

  /**
   * These fields are null until ButterKnife.bind runs in the constructor.
   */
  @BindView(R.id.txtInfo)
  TextView txtInfo = null;
  @BindView(R.id.btnClose)
  Button btnClose = null;
  @BindView(R.id.viewProgress)
  View viewProgress = null;
  @BindView(R.id.progressBar)
  ProgressBar progressBar = null;
  @BindView(R.id.viewError)
  View viewError = null;
  @BindView(R.id.txtRetry)
  TextView txtRetry = null;

  // fields
  Context context = null;
  /**
   * The list's order is the upload order. A null or empty list goes straight to the error view.
   */
  List <String> paths = null;

  // upload
  int uploadIndex = 0;
  /**
   * This list is cleared on every start and passed to the callback as it stands, not as a copy.
   */
  List<String> uploadedUrls = new ArrayList<>();
  Handler handler = new Handler(
    new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        switch (msg.what) {
          case 6: {
            // uploadIndex was already advanced past the current file, so uploadIndex - 1 is that
            // file's slot. For example, the second of three files at 40% gives (2 - 1) * 100 + 40
            // = 140 out of 300.
            int value = (uploadIndex - 1) * 100 + msg.arg1;
            progressBar.setProgress(value);
            break;
          }
        }
        // Returning false lets the message fall through to the Handler's own handleMessage.
        return false;
      }
    }
  );

  // user callback
  UploadCallback callback = null;
  /**
   * onFinished receives the URL list when the upload succeeds, or null when the user presses
   * Close.
   */
  public interface UploadCallback {
      public void onFinished(Dialog dlg, List<String> uploadedUrls);
  }

  public DialogUploadProgress(Context context, List <String> paths, UploadCallback callback) {
    super(context, R.style.DialogThemeTransparent);

    this.context = context;
    this.callback = callback;
    this.paths = paths;

    // The layout must be set before bind, since binding looks the views up in the dialog's
    // content.
    setContentView(R.layout.dialog_upload_progress);

    ButterKnife.bind(this);

    if(isInitialized()) {
      setupListeners();
    }
    else{
      Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * The upload starts here, inside the constructor, before show() is ever called.
   */
  protected boolean setupListeners() {
    btnClose.setOnClickListener(this);
    txtRetry.setOnClickListener(this);

    // Empty input posts the error task instead of calling startUpload, because startUpload calls
    // paths.size(), which fails on null.
    if (paths == null || paths.size() <= 0) {    // safe check
      // nothing to upload, show the error view
      handler.post(hideProgressTask);
    } else {
      // prepare upload
      startUpload();
    }

    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |  // 隐藏软键盘,避免弹出
      WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);                               // 软键盘不会挡着输入框

    // ok
    return true;
  }

  protected boolean isInitialized() {
    return true;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // This drops any steps, delayed finish and progress messages still queued when the dialog
    // leaves its window.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnClose: { close(); break; }
      case R.id.txtRetry: { retry(); break; }
    }
  }

  /**
   * Close does not dismiss the dialog. The null list lets the caller tell a cancel from a success,
   * and the caller gets the dialog to dismiss it.
   */
  public void close() {
    if (callback != null) {
      callback.onFinished(this, null);
    }
  }

  /**
   * A retry uploads every file again, including ones already sent before the failure.
   */
  public void retry() {
    startUpload();
  }

  // ----------------------------------------------------------------
  // upload image stuff
  protected void startUpload() {
    viewProgress.setVisibility(View.VISIBLE);
    viewError.setVisibility(View.INVISIBLE);
    // Close stays hidden while an upload runs and only reappears through hideProgressTask.
    btnClose.setVisibility(View.INVISIBLE);

    // Each file gets 100 units of the bar, so three paths give a maximum of 300.
    progressBar.setMax(paths.size() * 100);
    progressBar.setProgress(0);

    uploadIndex = 0;
    uploadedUrls.clear();
    handler.postDelayed(new UploadStepTask(), 500);
  }

  // UploadStepTask 起到回调作用
  class UploadStepTask implements Runnable {
    /**
     * Each run either uploads the path at uploadIndex and advances the index, or, once the index
     * is past the last path, reports the collected URLs.
     */
    public void run() {
      // The label shows how many files have finished: "0 / 3" before the first upload and "3 / 3"
      // on the final run.
      txtInfo.setText(String.format("%d / %d", uploadIndex, paths.size()));

      if (paths == null || paths.size() <= 0) {    // safe check
        // nothing to upload, show the error view
        handler.post(hideProgressTask);
      } else {
        if (uploadIndex <= paths.size() - 1) {
          // The index is advanced before the upload, which the Handler's progress formula relies
          // on.
          String path = paths.get(uploadIndex++);
          uploadFile(path);

        } else {
          // all upload finished
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (callback != null) {
                callback.onFinished(DialogUploadProgress.this, uploadedUrls);
              }
            }
          }, 1000);
        }
      }
    }
  }

  // Task 起到回调作用
  Runnable hideProgressTask = new Runnable() {
    // This task is the single failure path for every step. It leaves uploadIndex as it is, because
    // startUpload resets it on retry.
    @Override
    public void run() {
      // progress hide, show error
      if(viewProgress != null){
        viewProgress.setVisibility(View.INVISIBLE);
      }
      if(viewError != null){
        viewError.setVisibility(View.VISIBLE);
      }
      if(btnClose != null){
        btnClose.setVisibility(View.VISIBLE);
      }
    }
  };

  // ----------------------------------------------------------------
  // 上传操作具体实现
  // upload image use qiu niu cloud service sdk
  // 1. Compress image.
  // 2. Get token.
  // 3. Upload image.

  // 上传图片 并生成地址
  protected void uploadFile(final String filePath) {

    // compress, ?% quality
    final User user = PrefStore.getUser();
    // The MD5 comes from the original file, taken before any compression, and is sent with the key
    // request.
    String md5 = Md5Util.md5(new File(filePath));

    int compressWidth = 720;
    String path = filePath;
    String ltr = path.toLowerCase();
    final int width, height;
    // Only these extensions, matched case-insensitively, are re-encoded. Other files are uploaded
    // unchanged with a width and height of 0.
    if (ltr.endsWith(".jpg") || ltr.endsWith(".jpeg") || ltr.endsWith(".png") || ltr.endsWith(".bmp")) {
      // save a temp file
      path = String.format("%s/%s", StringUtils.getCachePath(getContext()), "~temp_compress.png");
      int quality = 100;
      boolean ok = false;
      // here must -> get original file width, height
      final Bitmap bmp = DataUtils.decodeSampledBitmap(filePath);
      // The width and height recorded here are those of the decoded bitmap, and they end up in the
      // URL.
      if (bmp != null) {
        width = bmp.getWidth();
        height = bmp.getHeight();
        // if image size larger than 720-720, compress 90%, else just compress 100%
        if (bmp.getWidth() > compressWidth && bmp.getHeight() > compressWidth) {
          quality = 90;
        }
        ok = ImageUtils.saveAsPng(bmp, path, quality);

        BitmapUtils.recycle(bmp);

      } else {
        // decode error
        width = 0;
        height = 0;
      }
      // When decoding or saving fails, a toast and the error view are shown and no further step is scheduled.
      if (!ok) {
        Toast.makeText(getContext(), "处理图片失败！", Toast.LENGTH_SHORT).show();
        handler.post(hideProgressTask);
        return;
      }

      // log out the compress ratio
      final File file0 = new File(filePath);
      final File file1 = new File(path);
      // The sizes are only logged. For example, 2000000 bytes shrinking to 500000 logs "(25.0%)
      // 2000000 -> 500000".
      final int l0 = (int) file0.length();
      final int l1 = (int) file1.length();
      float ratio = l1 * 100.f / l0;
      String info = String.format("(%.1f%%) %d -> %d", ratio, l0, l1);
      Logger.debug("compress", info);

    } else {
      // zero here means no special size
      width = height = 0;
    }

    // request for get key & token(host, key, cdn_token)
    // 请求key 服务器返回 host,key,token
    String imgKey = UploadKeyGenerator.generate(path);
    final String uploadPath = path;
    final int finalWidth = width;
    final int finalHeight = height;
    // A non-null MediaKey moves on to the upload. A null result or an error shows the error view.
    ApiClient.getInstance().loadMediaKey(new ResponseCallback() {     //Object 是MediaKey 对象
      @Override
      public void onSuccess(Object obj) {
        MediaKey mediaKey = (MediaKey) obj;
        if (mediaKey != null) {
          // got the key & token, start upload file
          uploadToCloud(uploadPath, mediaKey, finalWidth, finalHeight); // 上传实现操作
        } else {
          Logger.error("准备上传图片", "失败");
          // show the error view
          handler.post(hideProgressTask);
        }
      }

      @Override
      public void onError(Throwable e) {
        Logger.error("准备上传图片", "错误 -> " + e);
        // show the error view
        handler.post(hideProgressTask);
      }
    }, imgKey, "" +  user.getId(), md5);
  }

  // 根据key和token上传文件
  protected void uploadToCloud(final String filePath, final MediaKey mediaKey, final int width, final int height) {
    // upload file
    handler.obtainMessage(6, 0, 0).sendToTarget();

    App.getInstance().getUploadManager().put(
      new File(filePath),
      mediaKey.getKey(),
      mediaKey.getCdnToken(),
      new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
          if (info.isOK()) {
            // make the url, encode image size into url
            String url = String.format("http://%s/%s?width=%d&height=%d", mediaKey.getHost(), key, width, height);
            onUploaded(url);

          } else {
            // show the error view
            handler.post(hideProgressTask);
          }
        }
      },
      new UploadOptions(null, null, false, new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
          // percent is scaled by 100 and truncated, so 0.456 becomes 45.
          int val = (int) (percent * 100);
          // Progress is sent through the Handler, so the bar is updated on the Handler's thread.
          handler.obtainMessage(6, val, 0).sendToTarget();
        }
      }, null)
    );
  }

  /**
   * Steps run one after another, so the URLs are added in path order before the next step is
   * posted.
   */
  protected void onUploaded(String uploadedUrl) {
    // keep sorted
    uploadedUrls.add(uploadedUrl);
    // start next step
    handler.post(new UploadStepTask());
  }

}
