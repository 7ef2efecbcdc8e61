/*
 * Form for creating or editing a merchant: name, description, URL, an icon, an ID field, and a
 * poster with an optional video. setPageClass fills the fields from a Merchant passed as a
 * serializable extra. The icon (request 7) and a poster image (19) are picked with
 * MultiImageSelector, and a video (20) with PickerActivity. onActivityResult uploads the chosen
 * files through DialogUploadProgress and keeps the returned names in imageSelect's tag and in
 * posterPath and mediaPath. submit reads these, fills the passed Merchant or a new one, and calls
 * updateMerchant or saveMerchant; on a non-null reply it sets RESULT_OK and finishes.
 */
package com.obnonex.activity.mine.administrator.merchant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.BitmapUtils;
import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.merchant.Merchant;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ImageUtils;
import com.obnonex.views.dialog.DialogUploadProgress;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ActivityMerchantForPublish extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnCommit)
    Button btnCommit = null;

    @BindView(R.id.edtName)
    EditText edtName = null;
    @BindView(R.id.edtDesc)
    EditText edtDesc = null;
    @BindView(R.id.edtURL)
    EditText edtURL = null;
    @BindView(R.id.imageSelect)
    ImageView imageSelect = null;
    @BindView(R.id.edtKuaishouId)
    EditText edtKuaishouId = null;
    @BindView(R.id.mediaSelect)
    ImageView mediaSelect = null;

    /**
     * Non-null means edit mode: submit changes this very object and sends it to updateMerchant
     * instead of saveMerchant.
     */
    Merchant merchant = null;
    /**
     * Video frame shown in mediaSelect; it is recycled before each replacement and in onDestroy.
     */
    Bitmap thumbnail = null;
    /**
     * Uploaded poster name; submit refuses to send without it.
     */
    String posterPath = null;
    /**
     * Uploaded video name, or null when the poster is a plain image.
     */
    String mediaPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_publish);
        ButterKnife.bind(ActivityMerchantForPublish.this);

        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BitmapUtils.recycle(thumbnail);
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        imageSelect.setOnClickListener(this);
        mediaSelect.setOnClickListener(this);

        Intent intent = getIntent();
        merchant = (Merchant) intent.getSerializableExtra(Merchant.class.getName());
        if (merchant != null) {
            if (!StringUtils.isEmpty(merchant.getName())) {
                // Stored text is shown literally, so any markup in it is kept as typed.
                edtName.setText(merchant.getName());
            }
            if (!StringUtils.isEmpty(merchant.getInfo())) {
                edtDesc.setText(merchant.getInfo());
            }
            if (!StringUtils.isEmpty(merchant.getUrl())) {
                edtURL.setText(merchant.getUrl());
            }
            DataUtils.loadImage(imageSelect, merchant.getIcon(), 0, null);
            // The stored icon name goes into the tag, so submit accepts the icon without a new
            // pick.
            imageSelect.setTag(merchant.getIcon());

            if (!StringUtils.isEmpty(merchant.getKuaiId())) {
                edtKuaishouId.setText(merchant.getKuaiId());
            }

            posterPath = merchant.getPoster();
            mediaPath = merchant.getMedia();

            DataUtils.loadImage(mediaSelect, posterPath, 0, null);
            // submit reads posterPath and mediaPath from the fields, not from this tag.
            mediaSelect.setTag(Pair.create(posterPath, mediaPath));
        }

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {

        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack: {
                goBack();
            }
            break;
            case R.id.btnCommit: {
                submit();
            }
            break;
            case R.id.imageSelect: {
                pickImage();
            }
            break;
            case R.id.mediaSelect: {
                showSourceDialog();
            }
            break;
        }
    }

    public void goBack() {
        finish();
    }

    public void pickImage() {
        pickMedia(7);
    }

    public void showSourceDialog() {
        // Choice 0 picks an image under code 19; any other choice picks a video under code 20. The
        // dialog closes after either.
        final String[] SOURCES = {"图片", "视频"};
        final AlertDialog dialog = new AlertDialog.Builder(getActivity2())
                .setTitle("【资源来源】")
                .setSingleChoiceItems(SOURCES, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == 0) {
                            pickMedia(19);
                        } else {
                            pickVideo(20);
                        }

                        dialog.dismiss();
                    }
                })
                .show();
        dialog.setCanceledOnTouchOutside(true);
    }


    /**
     * Checks name, description, icon and poster in that order and stops at the first one missing
     * with a toast. The two text fields show their hint as the toast. URL and the ID field are
     * optional, and the ID field is not trimmed.
     */
    public void submit() {

        //名称
        String name = edtName.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            showToast(edtName.getHint().toString());
            return;
        }
        //介绍
        String desc = edtDesc.getText().toString().trim();
        if (StringUtils.isEmpty(desc)) {
            showToast(edtDesc.getHint().toString());
            return;
        }
        //图标图片文件
        String imagePath = (String) imageSelect.getTag();
        // The tag is null unless an icon was prefilled or uploaded.
        if (imagePath == null) {
            showToast("请选择图标！");
            return;
        }
        //图片海报
        if (StringUtils.isEmpty(posterPath)) {
            showToast("请选择视频或海报！");
            return;
        }
        //资源网址
        String url = edtURL.getText().toString().trim();
        String kuaishouId = edtKuaishouId.getText().toString();

        // In edit mode the passed object itself is overwritten, so anything else it holds goes to
        // updateMerchant unchanged.
        Merchant merchant_data = null;
        if (merchant != null) {
            merchant_data = merchant;
        } else {
            merchant_data = new Merchant();
        }
        merchant_data.setName(name);
        merchant_data.setInfo(desc);
        merchant_data.setUrl(url);
        merchant_data.setIcon(imagePath);
        merchant_data.setKuaiId(kuaishouId);
        merchant_data.setPoster(posterPath);
        merchant_data.setMedia(mediaPath);

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null reply counts as failure, and the screen stays open for another try.
                if (result != null) {
                    showToast("发布成功！");
                    setResult(RESULT_OK, null);
                    finish();
                } else {
                    showToast("发布失败！");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showToast("网络异常，请稍后重试！");
            }
        };

        if (merchant != null) {
            ApiClient.getInstance().updateMerchant(callback, merchant_data);
        } else {
            ApiClient.getInstance().saveMerchant(callback, merchant_data);
        }
    }


    /**
     * Opens a one-picture selector with a camera option and nothing preselected. The result comes
     * back in onActivityResult under the given code.
     */
    private void pickMedia(int code) {

        MultiImageSelector config = MultiImageSelector.create(this);
        config.showCamera(true);
        config.count(1);
        config.multi();

        config.origin((ArrayList) null);
        config.start(this, code);
    }

    /**
     * Asks PickerActivity for at most one item, with no preselected paths, returned under the
     * given code.
     */
    private void pickVideo(int code) {

        Intent intent = new Intent(App.getInstance(), PickerActivity.class);
        intent.putExtra("select_mode", 102);
        intent.putExtra("max_select_duration", -1);
        intent.putExtra("max_select_size", -1);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("default_list", new ArrayList<String>());
        startActivityForResult(intent, code);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both image codes return the chosen paths in "select_result". Only the first uploaded
        // name is used: code 7 sets the icon, and code 19 sets the poster and clears mediaPath,
        // because an image replaces any earlier video.
        if (7 == requestCode || 19 == requestCode) {

            if (resultCode == RESULT_OK) {

                List<String> select = data.getStringArrayListExtra("select_result");
                if (select != null && select.size() > 0) {

                    DialogUploadProgress dialog = new DialogUploadProgress(getActivity2(), select, new DialogUploadProgress.UploadCallback() {
                        @Override
                        public void onFinished(Dialog dlg, List<String> ossNames) {
                            dlg.dismiss();

                            // The upload can finish after the screen has closed; in that case the
                            // views are left alone.
                            if (!hasActivity()) {
                                return;
                            }

                            if (ossNames == null || ossNames.size() <= 0) {
                                showToast("上传图片失败！");
                                return;
                            }

                            String path = ossNames.get(0);
                            if (7 == requestCode) {
                                DataUtils.loadImage(imageSelect, path, 0, R.drawable.default_image);
                                imageSelect.setTag(path);
                            } else {
                                DataUtils.loadImage(mediaSelect, path, 0, R.drawable.default_image);
                                mediaSelect.setTag(path);

                                posterPath = path;
                                mediaPath = null;
                            }
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
        } else if (20 == requestCode) {

            // The video picker reports success with result code 19901026 rather than RESULT_OK, so
            // any other code is ignored.
            if (19901026 == resultCode) {

                ArrayList<Media> select = data.getParcelableArrayListExtra("select_result");
                Logger.log("select", "select.size" + select.size());
                if (select.size() > 0) {
                    Media media = select.get(0);
                    Logger.log("media", media.path);
                    Logger.log("media", "s:" + media.size);

                    // The old frame is recycled before the new one is made, so only one is held at
                    // a time.
                    BitmapUtils.recycle(thumbnail);
                    thumbnail = ThumbnailUtils.createVideoThumbnail(media.path, MediaStore.Video.Thumbnails.MINI_KIND);
                    mediaSelect.setImageBitmap(thumbnail);

                    // The frame is saved as a JPEG at quality 90 under a fixed name in the disk
                    // cache dir, overwritten on each pick.
                    String thumbFilename = String.format("%s/%s", StringUtils.getDiskCacheDir(App.getInstance()), "~video_cover_merchant.jpg");
                    ImageUtils.saveAsJpeg(thumbnail, thumbFilename, 90);

                    // The order matters: the callback reads index 0 as the poster and index 1 as
                    // the video, so fewer than two names counts as failure.
                    List<String> filenames = new ArrayList<String>();
                    filenames.add(thumbFilename);
                    filenames.add(media.path);
                    DialogUploadProgress dialog = new DialogUploadProgress(getActivity2(), filenames, new DialogUploadProgress.UploadCallback() {
                        @Override
                        public void onFinished(Dialog dlg, List<String> ossNames) {
                            dlg.dismiss();

                            if (!hasActivity()) {
                                return;
                            }

                            if (ossNames == null || ossNames.size() < 2) {
                                showToast("上传图片失败！");
                                return;
                            } else {
                                String thumbPath = ossNames.get(0);
                                String mediaPath = ossNames.get(1);

                                DataUtils.loadImage(mediaSelect, thumbPath, 0, R.drawable.default_image);
                                mediaSelect.setTag(thumbPath);

                                posterPath = thumbPath;
                                // Qualified because the local mediaPath shadows the field.
                                ActivityMerchantForPublish.this.mediaPath = mediaPath;
                            }
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
        }
    }
}
