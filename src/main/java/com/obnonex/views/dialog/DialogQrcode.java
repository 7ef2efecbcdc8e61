/*
 * Shows a dialog with a title, some text and a code image that Picasso loads from either an http
 * URL or a local file path. Its buttons close the dialog, pass the shown image to
 * DataUtils.shareImageToWeChat, save it under external DCIM storage and register it with the
 * gallery, or call an optional upload listener. ButterKnife binds the views in the constructor
 * before any listener or content is set, so the order of constructor steps matters. Saving and
 * sharing both take a snapshot of the image view's drawing cache, so they capture what is on
 * screen rather than reading the source file.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.BitmapUtils;

import com.squareup.picasso.Picasso;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.tools.ImageUtils;

import java.io.File;

public class DialogQrcode extends Dialog implements View.OnClickListener {

    /**
     * Called on each click of the upload button. It carries no data about the dialog or its image.
     */
    public interface UploadListener{
        void onUpload();
    }

    @BindView(R.id.btnCancel)
    Button btnCancel = null;
    @BindView(R.id.btnOk)
    Button btnOk = null;
    @BindView(R.id.btnSave)
    Button btnSave = null;
    @BindView(R.id.btnUpload)
    Button btnUpload = null;
    @BindView(R.id.imgBarcode)
    ImageView imgBarcode = null;
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.txtContent)
    TextView txtContent = null;

    Context context = null;
    String title = "";
    String content = "";
    /**
     * Either an http(s) URL or a local file path. It must be non-null when the constructor runs,
     * because fillContent calls startsWith on it.
     */
    String imagePath = null;
    /**
     * Created on the constructing thread, so loadImage posts its work to that thread's looper.
     */
    Handler handler = new Handler();
    UploadListener uploadListener = null;

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public DialogQrcode(Context context, String title, String content, String imagePath) {
        super(context,R.style.DialogThemeTransparent);

        this.context = context;
        this.title = title;
        this.content = content;
        this.imagePath = imagePath;

        // setContentView must come before ButterKnife.bind so the bound ids exist in the dialog's
        // view. bind must come before bindClickListeners, which uses the fields.
        setContentView(R.layout.dialog_teach_qrcode);
        ButterKnife.bind(this);

        // bindClickListeners always returns true as written, so the error toast is reached only if
        // a subclass overrides it to return false.
        if(bindClickListeners()) {
            fillContent();
        }else {
            Toast.makeText(this.context, "Init UI Error !",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does the same setup and then adds the upload button. Its click listener is attached only
     * here, so with the four-argument constructor the upload button has no listener.
     */
    public DialogQrcode(Context context, String title, String content, String imagePath,boolean hasupload) {
        this(context,title,content,imagePath);
        btnUpload.setOnClickListener(this);
        // When hasupload is false, GONE is used so the button takes no layout space.
        btnUpload.setVisibility(hasupload?View.VISIBLE:View.GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    protected boolean bindClickListeners(){
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        return true;
    }

    protected boolean fillContent() {

        txtTitle.setText(this.title);
        txtContent.setText(this.content);

        // Any path starting with "http", https included, is loaded as a URL. Anything else is
        // treated as a file path, so "/sdcard/qr.png" becomes new File("/sdcard/qr.png").
        if(imagePath.startsWith("http")) {
            Picasso.with(App.getInstance()).load(imagePath).into(imgBarcode);
        }else {
            Picasso.with(App.getInstance()).load(new File(imagePath)).into(imgBarcode);
        }

        // Keeps the keyboard hidden when the dialog opens, and pans the window instead of resizing
        // it if the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                onCancel();
                break;
            case R.id.btnOk:
                onOk();
                break;
            case R.id.btnSave:
                saveImage();
                break;
            case R.id.btnUpload:
                onUpload();
                break;
        }
    }

    protected void onCancel(){
        dismiss();
    }

    protected void onOk(){
        // Passes fortimeline=true to the share. The dialog closes whether or not the export
        // succeeded.
        exportBarcode(true);
        dismiss();
    }

    protected void saveImage(){
        // Millisecond-timestamp names keep successive saves from overwriting one another.
        String saveFileName = System.currentTimeMillis() + ".jpg";
        String filePath = "";
        String deviceBrand = Build.BRAND;
        // Xiaomi devices keep camera pictures under DCIM/Camera
        if(deviceBrand.equals("Xiaomi")){
            filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + saveFileName;
        }else {
            filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + saveFileName;
        }

        File file = new File(filePath);

        // saveBarcode writes and registers its own timestamped file. The dialog closes only when
        // it reports success; otherwise it stays open and shows a failure toast.
        if (saveBarcode()) {
            insertIntoGallery(file);
            dismiss();
        } else {
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    protected void onUpload(){
        if(uploadListener!=null){
            uploadListener.onUpload();
        }
    }

    public void loadImage(final String path){

        // Posting defers the update to the handler's thread instead of touching views on the
        // calling thread.
        handler.post(new Runnable() {
            @Override
            public void run() {

                // If the dialog is not currently shown, the new path is dropped entirely: it is
                // neither stored nor loaded.
                if (!ViewCompat.isAttachedToWindow(getWindow().getDecorView())) {
                    return;
                }

                imagePath = path;

                if(imagePath.startsWith("http")) {
                    Picasso.with(App.getInstance()).load(imagePath).into(imgBarcode);
                }else {
                    Picasso.with(App.getInstance()).load(new File(imagePath)).into(imgBarcode);
                }
            }
        });
    }

    public boolean saveBarcode() {

        // Turning on the drawing cache renders the view into a bitmap. createBitmap copies it so
        // the copy stays valid after caching is turned off on the next line.
        imgBarcode.setDrawingCacheEnabled(true);
        Bitmap cache = imgBarcode.getDrawingCache();
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        imgBarcode.setDrawingCacheEnabled(false);
        // A null cache, for example from a view with zero width or height, means nothing is
        // written and false is returned.
        if (bitmap == null) {
            Toast.makeText(context, "二维码保存失败！", Toast.LENGTH_SHORT).show();
            return false;
        }

        String saveFileName = System.currentTimeMillis() + ".jpg";
        String filePath = "";
        String deviceBrand = Build.BRAND;
        if (deviceBrand.equals("Xiaomi")) {
            filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + saveFileName;
        } else {
            filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + saveFileName;
        }

        File file = new File(filePath);

        // Writes a JPEG at quality 90. Gallery registration runs only after the write succeeds,
        // and its result becomes the return value.
        boolean result = ImageUtils.saveAsJpeg(bitmap, filePath, 90);
        if (result) {
            return insertIntoGallery(file);
        }
        return false;
    }

    protected boolean insertIntoGallery(File file) {

        try {

            // insertImage adds an entry to the media store, and the scan broadcast asks the media
            // scanner to index the file at its own path. Any exception from these steps is printed
            // and reported as false.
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

    /**
     * Passes fortimeline straight through to DataUtils.shareImageToWeChat. Returns false without
     * sharing when the view has no drawing cache.
     */
    public boolean exportBarcode(boolean fortimeline) {
        imgBarcode.setDrawingCacheEnabled(true);
        Bitmap cache = imgBarcode.getDrawingCache();
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        imgBarcode.setDrawingCacheEnabled(false);
        if(bitmap == null){
            return false;
        }

        DataUtils.shareImageToWeChat(fortimeline,bitmap);

        // The copy is recycled right after the share call, so that call has to finish with the
        // bitmap before it returns.
        BitmapUtils.recycle(bitmap);

        return true;
    }

}
