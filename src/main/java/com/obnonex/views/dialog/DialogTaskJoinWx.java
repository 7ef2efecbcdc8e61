/*
 * Shows a barcode image loaded from a URL and lets the user save it to the device gallery or share
 * it; taps on the close control go to a JoinWxListener. The constructor sets the layout, binds the
 * views, wires the clicks in initUi and loads the image in initData. Save and share are shown only
 * when a URL was given. Both take a snapshot of the ImageView's drawing cache as a copied Bitmap,
 * so they capture what is currently displayed rather than fetching the URL again.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.BitmapUtils;
import cm.common.util.StringUtils;

import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.tools.ImageUtils;

import java.io.File;

/**
 * 加入微信任务
 */
public class DialogTaskJoinWx extends Dialog implements View.OnClickListener {

    Context context = null;
    JoinWxListener listener = null;
    /**
     * An empty or null value leaves only default_image in view and keeps the save and share
     * actions hidden.
     */
    String barcodeUrl = "";

    @BindView(R.id.txtTitle)
    TextView txtTitle = null;

    @BindView(R.id.edtCode)
    EditText edtCode = null;

    @BindView(R.id.imgClose)
    ImageView imgClose = null;

    @BindView(R.id.imgBarcode)
    ImageView imgBarcode = null;

    @BindView(R.id.txtImgSave)
    TextView txtImgSave = null;

    @BindView(R.id.txtImgShare)
    TextView txtImgShare = null;


    public DialogTaskJoinWx(Context context, String barcodeUrl, JoinWxListener listener) {
        super(context, R.style.DialogThemeTransparent);
        this.context = context;
        this.listener = listener;
        this.barcodeUrl = barcodeUrl;

        setContentView(R.layout.dialog_task_join_wx);
        ButterKnife.bind(this);

        if (initUi()) {
            initData();
        } else {
            Toast.makeText(context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean initUi() {

        imgClose.setOnClickListener(this);
        txtImgSave.setOnClickListener(this);
        txtImgShare.setOnClickListener(this);
        return true;
    }

    protected boolean initData() {

        // Hidden first, so a blank URL leaves them gone; they are made visible below only when
        // barcodeUrl is non-empty.
        txtImgSave.setVisibility(View.GONE);
        txtImgShare.setVisibility(View.GONE);

        DataUtils.loadImage(imgBarcode, barcodeUrl, 0, R.drawable.default_image);
        if (!StringUtils.isEmpty(barcodeUrl)) {
            // The URL is stored as the view's tag so click handlers can read it later.
            imgBarcode.setTag(barcodeUrl);
            txtImgSave.setVisibility(View.VISIBLE);
            txtImgShare.setVisibility(View.VISIBLE);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.imgClose: //关闭
                // Hides the soft keyboard, which edtCode may have raised, before handing the
                // dialog to the listener.
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                if (null != listener)
                    listener.onClose(this);
                break;
            case R.id.txtImgSave:
                saveImage();
                break;
            case R.id.txtImgShare:
                shareImage();
                break;

            default:
                break;
        }
    }

    protected void saveImage() {

        Object obj = imgBarcode.getTag();
        if (null != imgBarcode) {
            String fileName = System.currentTimeMillis() + ".jpg";
            // Pictures go under DCIM/Camera on one device brand and under DCIM elsewhere. The file
            // name is the current time in milliseconds plus ".jpg".
            if (Build.BRAND.equals("Xiaomi")) { // 小米手机
                fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
            } else {
                fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + fileName;
            }
            File file = new File(fileName);
            // On success, the file built above is passed to addImageToGallery; on failure, a toast
            // reports it.
            if (saveBarcode()) {
                addImageToGallery(file);
            } else {
                Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void shareImage() {

        Object obj = imgBarcode.getTag();
        if (null != imgBarcode) {
            // Passes true as bShareTimeline to shareBarcode.
            shareBarcode(true);
        }
    }

    public boolean saveBarcode() {
        // Enabling the cache lets getDrawingCache render the view. createBitmap copies the pixels
        // so they do not depend on the view's cache, which is turned off right after.
        imgBarcode.setDrawingCacheEnabled(true);
        Bitmap cache = imgBarcode.getDrawingCache();
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        imgBarcode.setDrawingCacheEnabled(false);
        if (bitmap != null) {
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = null;
            if (Build.BRAND.equals("Xiaomi")) { // 小米手机
                fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
            } else {
                fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + fileName;
            }
            file = new File(fileName);
            // The bitmap is written with quality 90. Only if that write succeeds is the file added
            // to the gallery, and that result is returned. A failed write returns false silently,
            // while a null snapshot shows a toast.
            if (ImageUtils.saveBitmap(bitmap, fileName, 90)) {
                return addImageToGallery(file);
            }

        } else {
            Toast.makeText(context, "二维码保存失败！", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    protected boolean addImageToGallery(File file) {
        try {
            // insertImage adds the file to the media store under its file name, and the scanner
            // broadcast asks the system to index the file at its own path. Any exception is
            // printed and yields false with no toast.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
            Toast.makeText(context, "图片保存成功\n" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    public boolean shareBarcode(boolean bShareTimeline) {
        imgBarcode.setDrawingCacheEnabled(true);
        Bitmap cache = imgBarcode.getDrawingCache();
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        imgBarcode.setDrawingCacheEnabled(false);
        if (bitmap == null)
            return false;
        DataUtils.shareImageToWeChat(bShareTimeline, bitmap);
        // The snapshot is recycled as soon as DataUtils.shareImageToWeChat returns, so that call
        // must not keep using the bitmap afterwards.
        BitmapUtils.recycle(bitmap);
        return true;
    }

    public interface JoinWxListener {

        void onClose(Dialog dialog);

    }
}
