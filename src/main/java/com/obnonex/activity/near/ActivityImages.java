/*
 * Shows a list of local file paths or web addresses as a swipeable, zoomable image pager and saves
 * the current image into the device's DCIM folder. onCreate binds the views, then setPageClass
 * reads the "title", "list" and "is-editable" extras and finishes at once if the list is missing.
 * saveImage either copies a local file or, for addresses starting with "http", downloads it on an
 * OkHttp call whose state onDestroy checks so an unfinished download gets cancelled. Both paths
 * end in saveToGallery, which adds the file to the media store and requests a media scan.
 */
package com.obnonex.activity.near;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.BitmapUtils;
import cm.common.util.StringUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.HackyViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

// 图片预览，可保存到相册
public class ActivityImages extends BaseActivity implements View.OnClickListener {

    // 标题栏
    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.txtTitle)
    TextView txtTitle = null;

    // 图片分页
    @BindView(R.id.hackyViewPager)
    HackyViewPager hackyViewPager = null;

    @BindView(R.id.btnSave)
    Button btnSave = null;

    // 标题
    String title = "";

    // 图片列表
    // 1. 本地文件路径
    // 2. 在线的网址格式：http://
    List<String> images = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        ButterKnife.bind(this);

        // setPageClass must run after ButterKnife.bind because it uses the bound views;
        // isNeedImmersion here always returns true, so the toast branch is not reached.
        if(isNeedImmersion()){
            setPageClass(getClass());
        }else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected boolean setPageClass(Class page){
        super.setPageClass(page);

        // 事件监听
        imgBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // 如果指定为不可编辑则不显示保存按钮
        if(!getIntent().getBooleanExtra("is-editable", true)){
            btnSave.setVisibility(View.GONE);
        }

        // 标题图片列表
        String title = getIntent().getStringExtra("title");
        List<String> images = null;
        try {
            // A failure while reading the list is only logged and leaves images null, which the
            // check below treats like a missing extra.
            images = getIntent().getStringArrayListExtra("list");
        }catch (Exception e){
            e.printStackTrace();
        }

        // 判断数据是否存在
        if(null == images){
            showToast("参数错误！");
            finish();
            return false;
        }

        // 记录数据
        this.images = images;
        this.title = title;

        // 标题内容
        if (StringUtils.isEmpty(this.title)) this.title = "图片预览";
        txtTitle.setText(this.title);

        // 图片列表
        hackyViewPager.setAdapter(new PhotoPagerAdapter(images));
        hackyViewPager.setCurrentItem(0);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a download still in progress is cancelled; idle or finished states leave
        // downloadCall alone.
        if(STATE_DOWNLOADING == downloadState){
            if(null != downloadCall){
                downloadCall.cancel();
                downloadCall = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so a double tap does not start two saves.
        if(ClickGuard.isFastClick()) return;

        int vId = v.getId();
        switch (vId) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnSave:
                saveImage();
                break;
        }
    }

    // 返回
    public void goBack(){
        finish();
    }

    // 保存
    public void saveImage(){
        int nPos = hackyViewPager.getCurrentItem();
        // Keeps the pager position inside the list, e.g. an empty list gives position 0 and size
        // 0, so nothing is saved.
        if(nPos < 0 || nPos >= images.size()){
            return;
        }
        String srcName = images.get(nPos);

        // The millisecond timestamp gives each save a new name, so saving the same image twice
        // produces two separate files.
        String filename = System.currentTimeMillis() + ".jpg";
        String destPath;
        // 写入指定目录下
        if (Build.BRAND.equals("Xiaomi") ) { // 小米手机
            destPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + filename;
        } else { // 其它手机
            destPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + filename;
        }

        // 复制文件
        File destFile = new File(destPath);

        // 判断链接是否包括HTTP
        if(srcName.startsWith("http")){
            downloadImage(srcName, destFile);
        }else{
            File srcFile = new File(srcName);
            // A missing source file or a failed copy ends with no message and no gallery entry.
            if(srcFile.exists()) {
                if (DataUtils.copyFile(srcFile, destFile)) {
                    saveToGallery(destFile);
                }
            }
        }
    }

    // 下载状态
    final int STATE_IDLE = 0;
    final int STATE_DOWNLOADING = 1;
    final int STATE_DONE = 2;
    int downloadState = STATE_IDLE;
    Call downloadCall = null;
    public void downloadImage(String srcName, File destFile){
        downloadState = STATE_DOWNLOADING;

        OkHttpClient client = new OkHttpClient();
        // The call is kept in downloadCall so that onDestroy can cancel it.
        downloadCall = client.newCall(new Request.Builder()
                .get()
                .url(srcName)
                .build());
        // enqueue runs the request asynchronously, so both callbacks run on an OkHttp worker
        // thread rather than the UI thread.
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadState = STATE_DONE;
                showToast("图片保存失败");
            }
            @Override
            public void onResponse(Call call, Response response) {
                downloadState = STATE_DONE;
                // The whole body is decoded into a bitmap, then re-encoded as JPEG at quality 90
                // into destFile; the gallery is updated only when compress reports success.
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                try {
                    FileOutputStream fos = new FileOutputStream(destFile);
                    if(bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)){
                        fos.flush();
                        fos.close();
                        saveToGallery(destFile);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The bitmap is released after the write attempt whether or not it succeeded.
                BitmapUtils.recycle(bitmap);
            }
        });
    }

    // 保存文件到相册
    protected boolean saveToGallery(File destFile){
        try {
            // insertImage adds a media store entry from the file path, using the file name as
            // title and no description; the scan broadcast then indexes the file at destPath
            // itself.
            MediaStore.Images.Media.insertImage(getContentResolver(), destFile.getAbsolutePath(), destFile.getName(), null);

            // 通知图库更新
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(destFile));
            sendBroadcast(mediaScanIntent);

            showToast("图片保存成功\n" + destFile.getAbsolutePath());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates one PhotoView per position and uses that view as the page key, so isViewFromObject
     * is an identity check and destroyItem removes exactly that view.
     */
    class PhotoPagerAdapter extends PagerAdapter{

        // 图片列表
        List<String> images = null;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = createPage(container, position);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        public PhotoPagerAdapter(List<String> images){
            this.images = images;
        }

        @Override
        public int getCount() {
            if(null == images){
                return 0;
            }
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // 创建单页视图
        public View createPage(ViewGroup container, int positon){

            PhotoView view = new PhotoView(container.getContext());
            // The attacher adds pinch zoom; update is called once the image has loaded so it
            // measures the new drawable.
            final PhotoViewAttacher viewAttacher = new PhotoViewAttacher(view);
            String uriPath = images.get(positon);

            // 判断是否为网络图片
            if(uriPath.startsWith("http")){
                // Both branches bypass Picasso's memory cache for reading and writing; on error
                // the page simply stays blank.
                Picasso.with(container.getContext()).load(uriPath).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(view, new com.squareup.picasso.Callback(){
                    @Override
                    public void onSuccess() {
                        viewAttacher.update();
                    }
                    @Override
                    public void onError() {}
                });
            }
            // 本地文件
            else{
                Picasso.with(container.getContext()).load(new File(uriPath)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(view, new com.squareup.picasso.Callback(){
                    @Override
                    public void onSuccess() {
                        viewAttacher.update();
                    }
                    @Override
                    public void onError() {}
                });
            }

            // The page is attached to the container here because the pager expects instantiateItem
            // to add the view it returns.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // The counter appears only with two or more images, e.g. title "Photos" on the second
            // of 3 pages reads "Photos 2 / 3 " with a trailing space.
            if(images.size() > 1){
                txtTitle.setText(String.format("%s %d / %d ", title, position + 1, images.size()));
            }
        }
    }
}
