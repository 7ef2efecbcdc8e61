/*
 * Lets the user pick one image, crop it to a square and upload it as a new avatar, then returns
 * the avatar URL to the opener. The flow runs from chooseImage to the image selector (request 7),
 * then UCrop, then displayImage, which enables Save. save compresses the image to a cache JPEG,
 * fetches a MediaKey from ApiClient, uploads through the app's upload manager and passes the
 * resulting URL to saveAvatar. saveAvatar writes it either to a passed-in user through
 * updateRobot2 or to the stored profile through ServiceApi, then sets the key/value result and
 * finishes. progressDialog is shared by these steps, and the failure paths dismiss and clear it.
 */
package com.obnonex.activity.mine.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.progress.DialogProgress;
import cm.common.util.BitmapUtils;
import cm.common.util.Logger;
import cm.common.util.StringUtils;
import cm.common.util.UploadKeyGenerator;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.zennora.openapi.common.utils.Md5Util;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropFragment;
import com.yalantis.ucrop.UCropFragmentCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.media.MediaKey;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ImageUtils;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.PinchImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONObject;

/**
 * Crop results can also arrive from a UCrop fragment through UCropFragmentCallback; they go to the
 * same handlers as activity results.
 */
public class ActivityMineEditPicture extends BaseActivity implements View.OnClickListener,
        UCropFragmentCallback {

    /**
     * These views are injected by ButterKnife.bind in onCreate, after setContentView has inflated
     * the layout.
     */
    @BindView(R.id.imgBack)     ImageView imgBack = null;
    @BindView(R.id.txtTitle)    TextView txtTitle = null;
    @BindView(R.id.btnSave)     Button btnSave = null;
    @BindView(R.id.imgChooose)  ImageView imgChooose = null;
    @BindView(R.id.imageView)   PinchImageView imageView = null;

    /**
     * User passed in by the opener; null means the stored profile is edited, which also selects
     * the ServiceApi save path in saveAvatar.
     */
    User user = null;
    /**
     * Holds the intent key only when it is avatar. saveAvatar checks it before changing the user's
     * avatar and echoes it back in the result.
     */
    String imageKey = "";

    // 进度框
    DialogProgress progressDialog = null;
    // 选择的图片路径
    String imagePath = "";
    // 图片
    Bitmap bitmap = null;
    // 已经选择的图片
    ArrayList<String> selectedPaths = null;


    // ----------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_edit_picture);
        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        }
        else {
            showToast("Init UI Error !");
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

        imgBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        imgChooose.setOnClickListener(this);

        // 获取参数
        this.user = (User)getIntent().getSerializableExtra(User.class.getName());
        String key = getIntent().getStringExtra("key");

        // Only the avatar key is accepted; any other key finishes the page with a parameter-error
        // toast.
        if ("avatar".equals(key)) {
            txtTitle.setText("设置头像");

            String value = getIntent().getStringExtra("value");
            this.imageKey = key;

            // 加载图片
            DataUtils.loadImage(imageView, value, 0, null);

            // Save stays disabled until displayImage shows a newly chosen image.
            btnSave.setEnabled(false);
            btnSave.setTextColor(getResources().getColor(R.color.gray_dark));
            updateSaveButtonColor();
        }
        else {
            showToast("参数错误！");
            finish();
            return false;
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the progress dialog from outliving the activity when the page
        // closes mid-upload.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        BitmapUtils.recycle(bitmap);
        bitmap = null;
    }

    protected void updateSaveButtonColor() {
        // The colour follows the enabled state, green_dark when enabled and gray_dark when
        // disabled, and overrides any colour set just before the call.
        btnSave.setTextColor(getResources().getColor(btnSave.isEnabled() ? R.color.green_dark : R.color.gray_dark));
    }

    // ----------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.imgBack: {
                goBack();
                break;
            }
            case R.id.btnSave: {
                save();
                break;
            }
            case R.id.imgChooose: {
                chooseImage();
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
     * 保存图片
     */
    public void save() {
        // imagePath is filled only after a crop or the crop-error fallback, so tapping Save before
        // choosing an image only shows a toast.
        if (StringUtils.isEmpty(imagePath)) {
            showToast("未选取新图片");
            return;
        }

        // 压缩上传
        compressAndUpload(imagePath);
    }

    /**
     * 选择图片
     */
    public void chooseImage() {
        openImageSelector();
    }

    // 打开图片选择器
    private void openImageSelector()
    {
        // Allows one image with a camera option. Passing selectedPaths pre-selects the previous
        // choice, and the result comes back under request code 7.
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.showCamera(true);// 图片显示、相机拍照
        selector.count(1);// 最大选择图片数量
        selector.multi();
        selector.origin(selectedPaths); // 接着上次的结果选择图片
        selector.start(this, 7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 选择图片
        if (requestCode == 7)
        {
            // -1 is the value of Activity.RESULT_OK. The selector returns paths under the
            // select_result extra, and only the first one is cropped.
            if (resultCode == -1)
            {
                selectedPaths = data.getStringArrayListExtra("select_result");
                // 剪切图片
                if (selectedPaths != null && selectedPaths.size() > 0)
                {
                    startCrop(selectedPaths.get(0));
                }
            }
        }
        // 剪切图片
        else if (requestCode == UCrop.REQUEST_CROP) {
            // This is a successful crop from the activity flow.
            if (resultCode == RESULT_OK) {
                handleCropResult(data);
            }
        }
        // 剪切图片失败
        else if (resultCode == UCrop.RESULT_ERROR) {
            // Reached for a RESULT_ERROR from any request code other than 7 and the crop request.
            handleCropError(data);
        }
    }

    protected void displayImage(String path) {
        // Loads from the file with memory caching off in both directions. The crop output reuses
        // one fixed file name, so a cached bitmap would show the previous crop.
        Picasso.with(App.getInstance())
                .load(new File(path))
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(imageView);

        btnSave.setEnabled(true);
        btnSave.setTextColor(getResources().getColor(R.color.green_half));
        updateSaveButtonColor();
    }

    // 开始剪切图片
    private void startCrop(String path) {
        Uri sourceUri = Uri.fromFile(new File(path));
        // The destination has a fixed name in the app cache path, so each crop overwrites the last
        // one.
        Uri destinationUri = Uri.fromFile(new File(StringUtils.getCachePath(App.getInstance()), "~temp_crop.jpg"));
        UCrop uCrop = UCrop.of(sourceUri, destinationUri);

        // Crop options are applied on top of the 1:1 ratio before the crop activity starts.
        applyCropOptions(applyAspectRatio(uCrop)).start(getActivity2());
    }

    private UCrop applyAspectRatio(@NonNull UCrop uCrop) {
        // 正方形
        return uCrop.withAspectRatio(1, 1);
    }

    private UCrop applyCropOptions(@NonNull UCrop uCrop) {
        final UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // Output is JPEG at quality 90. With free-style crop disabled, the user cannot change the
        // square ratio.
        options.setCompressionQuality(90);

        // 不隐藏控制
        options.setHideBottomControls(false);
        // 固定比例
        options.setFreeStyleCropEnabled(false);

        return uCrop.withOptions(options);
    }

    private void handleCropResult(@NonNull Intent data) {
        final Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
            // Converts the result Uri to a file path through ImageUtils, because compressAndUpload
            // works with file paths.
            imagePath = ImageUtils.getPath(App.getInstance(), resultUri);
            displayImage(imagePath);
        }
        else {
            showToast("Cannot retrieve cropped image");
        }
    }

    private void handleCropError(@NonNull Intent data) {
        // When cropping fails but an image was selected, the uncropped first selection is used as
        // is; the error is shown only when there is no selection.
        if (selectedPaths.size() > 0) {
            imagePath = selectedPaths.get(0);
            displayImage(imagePath);
        }
        else {
            final Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                Logger.error("handleCropError: ", cropError.getMessage());
                showToast(cropError.getMessage());
            }
            else {
                showToast("Unexpected error");
            }
        }
    }

    // 裁剪完成
    @Override
    public void onCropFinish(UCropFragment.UCropResult result) {
        // Fragment results go to the same handlers as activity results; other result codes are
        // ignored.
        switch (result.mResultCode) {
            case RESULT_OK:
                handleCropResult(result.mResultData);
                break;
            case UCrop.RESULT_ERROR:
                handleCropError(result.mResultData);
                break;
        }
    }

    @Override
    public void loadingProgress(boolean showLoader) {

    }

    /**
     * 压缩上传
     */
    protected void compressAndUpload(String filePath) {
        User objUser = null;
        if (this.user != null) {
            objUser = this.user;
        }
        else {
            objUser = PrefStore.getUser();
        }

        // The MD5 is taken from the cropped file before compression, while the upload key is
        // generated from the compressed copy.
        final String md5 = Md5Util.md5(new File(filePath));
        // The compressed output also has a fixed cache name and is overwritten by each save.
        final String compressPath = String.format("%s/%s", StringUtils.getCachePath((Context) this), "~temp_compress.jpg");

        Bitmap tempBitmap = DataUtils.decodeSampledBitmap(filePath);
        // Decoding and JPEG writing must both succeed; otherwise no network call is made and a
        // processing-failure toast is shown.
        if (tempBitmap != null
                && ImageUtils.saveAsJpeg(tempBitmap, compressPath, 90)) {
            BitmapUtils.recycle(tempBitmap);

            File originFile = new File(filePath);
            File compressFile = new File(compressPath);
            int originSize = (int)originFile.length();
            int compressSize = (int)compressFile.length();
            // This is the logged size ratio as a percent: 400000 bytes compressed to 100000 gives
            // 25.0%. Because this is float division, a zero original size yields Infinity or NaN
            // instead of throwing.
            float rate = 100.0f * compressSize / originSize;
            Logger.debug("compress", String.format("(%.1f%%) %d -> %d", rate, originSize, compressSize));

            // The dialog is created once and reused. Failure paths set it to null, so a later save
            // creates a fresh one.
            if (progressDialog == null) {
                progressDialog = new DialogProgress(this);
                progressDialog.setMessage("");
            }
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // 上传
            final String uploadKey = UploadKeyGenerator.generate(compressPath);
            // loadMediaKey supplies the key, CDN token and host that uploadImage needs. A null key
            // or a failure closes the progress dialog and stops the flow.
            ApiClient.getInstance().loadMediaKey(new ResponseCallback() {
                @Override
                public void onSuccess(Object obj) {
                    MediaKey mediaKey = (MediaKey)obj;
                    if (mediaKey != null) {
                        uploadImage(compressPath, mediaKey);
                    }
                    else {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // 关闭进度框
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                            }
                        });

                        Logger.error("准备上传图片", "失败");
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // 关闭进度框
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }
                    });

                    Logger.error("准备上传图片", "错误 -> " + error);
                    showToast("网络异常，请稍后重试！");
                }
            }, uploadKey, "" + objUser.getId(), md5);
        }
        else {
            showToast("处理图片失败！");
        }
    }

    // 上传图片
    protected void uploadImage(String uploadPath, final MediaKey mediaKey) {
        File fileUploadPath = new File(uploadPath);
        // Uploads the compressed file under the media key's key and token. The progress handler is
        // empty, so the dialog is the only progress indication.
        App.getInstance().getUploadManager().put(fileUploadPath, mediaKey.getKey(), mediaKey.getCdnToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            // The public URL joins the media key host and the key reported by the
                            // upload, under an http scheme.
                            String resourceUrl = String.format("http://%s/%s", mediaKey.getHost(), key);
                            saveAvatar(resourceUrl);
                        }
                        else {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // 关闭进度框
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }
                            });

                            showToast("上传图片失败！");
                        }
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        // 进度

                    }
                }, null));
    }

    // 保存头像
    protected void saveAvatar(final String avatarUrl) {
        // Closes the progress dialog; it is posted as soon as a save API reports a result.
        final Runnable dismissTask = new Runnable() {
            @Override
            public void run() {
                // 关闭进度框
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        };

        // Applies the new URL locally: it sets the avatar on the current user and stores the logo
        // icon. It writes PrefStore only for the stored profile, then returns key and URL to the
        // opener and finishes.
        final Runnable updateTask = new Runnable() {
            @Override
            public void run() {
                // 更新本地数据
                User objUser = null;
                if (user != null) {
                    objUser = user;
                }
                else {
                    objUser = PrefStore.getUser();
                }

                if (objUser != null) {
                    if ("avatar".equals(imageKey)) {
                        objUser.setAvatar(avatarUrl);
                        App.getInstance().saveLogoIcon(avatarUrl);
                    }

                    // 保存
                    if (user == null) {
                        PrefStore.saveUser(objUser);
                    }
                    final User finalUser = objUser;

                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // 关闭页面
                            Intent intent = new Intent();
                            intent.putExtra("key", imageKey);
                            intent.putExtra("value", finalUser.getAvatar());
                            // ActivityMineEdit reads this key and value under request code 2 to
                            // refresh its avatar.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
                else {
                    Logger.error("上传头像", "失败");
                }
            }
        };

        if (user != null) {
            // 保存
            Map<String, String> params = new HashMap<String, String>();
            params.put("avatar", "" + avatarUrl);
            // A passed-in user is saved with updateRobot2 and the avatar param. A non-null
            // returned User replaces user before updateTask runs, so updateTask edits the server's
            // copy.
            ApiClient.getInstance().updateRobot2(new ResponseCallback() {
                @Override
                public void onSuccess(Object obj) {
                    // 关闭等待提示框
                    getHandler().post(dismissTask);

                    User objUser = (User)obj;
                    if (objUser != null) {
                        // 更新数据
                        user = objUser;

                        // 更新头像
                        getHandler().post(updateTask);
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
            // The stored profile is saved through ServiceApi.uploadAvatar; on failure the page
            // stays open and shows a toast.
            ServiceApi.uploadAvatar(avatarUrl, new ResultListener() {
                @Override
                public void onResult(boolean ok, Object obj) {
                    // 关闭等待提示框
                    getHandler().post(dismissTask);

                    if (ok) {
                        // 更新头像
                        getHandler().post(updateTask);
                    }
                    else {
                        showToast("网络异常，请稍后重试！");
                    }
                }
            });
        }
    }
}
