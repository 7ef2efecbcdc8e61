/*
 * A dialog for posting a video with optional text: the picked video is transcoded at once, a
 * thumbnail and up to three cover frames are shown, and submit hands the text, the transcoded path
 * and the chosen cover to the listener. Readiness is tracked through view tags. The image view's
 * tag holds the output path only after progress reached 100. The stop icon's tag holds the source
 * path when a transcode ended early, so submit can restart it. Transcoder callbacks are posted
 * through one handler, and stop, failure and reset all clear the same state.
 */
package com.obnonex.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.BitmapUtils;
import cm.common.util.StringUtils;

import com.dmcbig.mediapicker.entity.Media;
import com.qiniu.pili.droid.shortvideo.ItransStatus;
import com.qiniu.pili.droid.shortvideo.VideoTranscode;
import com.obnonex.R;
import com.obnonex.adapter.ChooseAdapter;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Views are injected by ButterKnife, so they are null until bind runs in the constructor.
 */
public class DialogVideoCreate extends Dialog implements View.OnClickListener {

    public interface VideoCreateListener {
        void onSelectVideo();
        void onCancel(Dialog dlg);
        void onSubmit(Dialog dlg, String content, String videoPath, String imagePath);
    }

    @BindView(R.id.btnCancel)
    Button btnCancel = null;

    @BindView(R.id.btnOk)
    Button btnOk = null;

    @BindView(R.id.edtContent)
    EditText edtContent = null;

    @BindView(R.id.imageVideoSelect)
    ImageView imageVideoSelect = null;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    @BindView(R.id.progressBar)
    ProgressBar progressBar = null;

    @BindView(R.id.imgStop)
    ImageView imgStop = null;

    @BindView(R.id.txtStatus)
    TextView txtStatus = null;

    @BindView(R.id.viewContent)
    View viewContent = null;

    @BindView(R.id.txtNotices)
    TextView txtNotices = null;

    Activity activity = null;
    /**
     * Shown in the notice view only when non-empty; otherwise the layout's own text stays.
     */
    String notice = "";
    /**
     * False hides the text area and lets submit skip the content check.
     */
    boolean showContent = true;
    ChooseAdapter adapter = null;
    /**
     * Set when a cover is tapped; null or empty makes submit ask for a cover.
     */
    String coverPath = null;
    /**
     * Non-null means a video was picked, which submit checks before anything else.
     */
    Bitmap thumbnail = null;
    /**
     * Holds the last grabbed cover frame until the next grab or detach.
     */
    Bitmap frame = null;

    /**
     * Bound to the looper of the thread that builds the dialog; every transcoder callback and the
     * delayed reset go through it, so view updates run there.
     */
    Handler handler = new Handler();
    VideoTranscode transcoder = null;
    /**
     * Source path of the current video, kept so a stopped transcode can be restarted.
     */
    String videoPath = "";

    VideoCreateListener listener = null;

    public DialogVideoCreate(Activity activity, String notice, boolean showContent, VideoCreateListener listener) {
        super(activity, R.style.DialogThemeTransparent);
        this.activity = activity;
        this.listener = listener;
        this.showContent = showContent;
        this.notice = notice;

        // The content view must be set before binding, since ButterKnife looks the views up in it.
        setContentView(R.layout.dialog_video_create);
        ButterKnife.bind(this);

        if (initListeners()) {
            initViews();
        }
        else {
            Toast.makeText(activity, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Any running transcoder is stopped and released, then pending handler posts are dropped, so a
     * delayed reset or transcode callback can't touch views after the dialog leaves the window.
     * Bitmaps are then recycled and nulled so they
     * aren't recycled twice.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (null != transcoder) {
            transcoder.stop();
            transcoder.release();
            transcoder = null;
        }
        handler.removeCallbacksAndMessages(null);
        BitmapUtils.recycle(thumbnail);
        thumbnail = null;
        BitmapUtils.recycle(frame);
        frame = null;
    }

    protected boolean initListeners() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        imageVideoSelect.setOnClickListener(this);
        imgStop.setOnClickListener(this);

        if (null != transcoder) {
            transcoder.release();
            transcoder = null;
        }

        return true;
    }

    protected boolean initViews() {
        if (!StringUtils.isEmpty(notice)) {
            txtNotices.setText(notice);
        }

        viewContent.setVisibility(showContent ? View.VISIBLE : View.GONE);

        edtContent.setText("");
        // An empty tag means no transcoded file yet, which blocks submit.
        imageVideoSelect.setTag("");
        progressBar.setVisibility(View.INVISIBLE);
        imgStop.setVisibility(View.INVISIBLE);
        txtStatus.setText("");

        // Three columns fit the at most three cover candidates in one row.
        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(manager);
        adapter = new ChooseAdapter(activity, true, new ChooseAdapter.ChooseListener() {
            @Override
            public void onItemClick(TypeData item) {
                // Items carry the saved JPEG path as data, so the tap stores that path as the
                // cover.
                coverPath = (String)item.getData();
            }
        });
        recyclerView.setAdapter(adapter);

        // The keyboard starts hidden and the window pans instead of resizing when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return true;
    }

    /**
     * Returns silently on null media, a missing file or unbound views. Otherwise it starts the
     * transcode, shows a thumbnail and rebuilds the cover choices.
     */
    public void setMedia(Media media) {
        if (null == media) {
            return;
        }

        File file = new File(media.path);
        if (!file.exists()) {
            return;
        }

        if (null == imageVideoSelect) {
            return;
        }

        // Clears any earlier output path so submit waits for this video's transcode.
        imageVideoSelect.setTag("");
        // The assignment stores the source path in videoPath before the transcode starts, so a
        // later restart uses the same file.
        transcode(videoPath = file.getPath());

        BitmapUtils.recycle(thumbnail);
        thumbnail = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
        imageVideoSelect.setImageBitmap(thumbnail);

        List<String> cps = new ArrayList<>();
        String dir = StringUtils.getTempDir(activity);
        final MediaMetadataRetriever media_metadata_retriever = new MediaMetadataRetriever();
        media_metadata_retriever.setDataSource(media.path);

        String covPath;
        // Each frame bitmap is recycled before the next grab, so only the latest stays alive.
        BitmapUtils.recycle(frame);
        // getFrameAtTime takes microseconds, so the three grabs are at 0 s, 3 s (3000000) and 6 s
        // (6000000), each at the nearest sync frame.
        frame = media_metadata_retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        // Fixed file names mean each new video overwrites the previous covers in the temp
        // directory.
        covPath = String.format("%s/%s", dir, "~video_cover_tmp_1.jpg");
        // Only frames that save are offered, so the list can hold fewer than three covers.
        if (ImageUtils.saveAsJpeg(frame, covPath, 90)) {
            cps.add(covPath);
        }

        BitmapUtils.recycle(frame);
        frame = media_metadata_retriever.getFrameAtTime(3000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        covPath = String.format("%s/%s", dir, "~video_cover_tmp_2.jpg");
        if (ImageUtils.saveAsJpeg(frame, covPath, 90)) {
            cps.add(covPath);
        }

        BitmapUtils.recycle(frame);
        frame = media_metadata_retriever.getFrameAtTime(6000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        // The retriever is released once the last frame is fetched, before that frame is saved.
        try {
            media_metadata_retriever.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        covPath = String.format("%s/%s", dir, "~video_cover_tmp_3.jpg");
        if (ImageUtils.saveAsJpeg(frame, covPath, 90)) {
            cps.add(covPath);
        }

        List<TypeData> datas = new ArrayList<>();
        for (String cp : cps) {
            // Type 1 items with the path as data; the click handler casts that data back to
            // String.
            datas.add(new TypeData(1, cp, null));
        }

        adapter.clear();
        adapter.addItems(datas);
    }

    @Override
    public void onClick(View v) {
        // Taps arriving too soon after the previous one are dropped.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btnCancel:
                notifyCancel();
                break;

            case R.id.btnOk:
                submit();
                break;

            case R.id.imageVideoSelect:
                selectVideo();
                break;

            case R.id.imgStop:
                stopTranscode();
                break;
        }
    }

    protected void notifyCancel() {
        if (null != listener) {
            listener.onCancel(this);
        }
    }

    protected void submit() {
        String content = "";
        if (showContent) {
            // Whitespace-only text counts as empty after trim.
            content = edtContent.getText().toString().trim();
            if (StringUtils.isEmpty(content)) {
                Toast.makeText(activity, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
        }


        if (null == thumbnail) {
            Toast.makeText(activity, "请选择视频", Toast.LENGTH_SHORT).show();
            return;
        }

        // 取视频路径
        String vp = (String)imageVideoSelect.getTag();
        if (StringUtils.isEmpty(vp)) {
            // A non-empty stop-icon tag marks an early end, so the same source is transcoded again
            // and the tag is cleared to avoid a repeat restart.
            if (!StringUtils.isEmpty((String)imgStop.getTag())) {
                transcode(videoPath);
            }

            imgStop.setTag(null);
            Toast.makeText(activity, "请等待视频处理完成", Toast.LENGTH_SHORT).show();
            return;
        }

        String covPath = coverPath;
        if (StringUtils.isEmpty(covPath)) {
            Toast.makeText(activity, "请选择封面", Toast.LENGTH_SHORT).show();
            return;
        }

        if (null != listener) {
            listener.onSubmit(this, content, vp, covPath);
        }
    }

    protected void selectVideo() {
        if (null != listener) {
            listener.onSelectVideo();
        }
    }

    /**
     * Stops the transcoder, then resets the UI 100 ms later through the handler.
     */
    protected void stopTranscode() {
        if (null != transcoder) {
            transcoder.stop();
        }

        // 延迟重置界面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 100);
    }

    /**
     * Clears the thumbnail, progress views, output tag and covers, so submit asks for a new video
     * again.
     */
    public void reset() {
        BitmapUtils.recycle(thumbnail);
        thumbnail = null;

        progressBar.setVisibility(View.INVISIBLE);
        imgStop.setVisibility(View.INVISIBLE);
        txtStatus.setText("");

        imageVideoSelect.setTag(null);
        imageVideoSelect.setImageResource(R.drawable.img_add);

        adapter.clear();
        adapter.notifyDataSetChanged();
        // Empty rather than null, which the isEmpty check in submit treats the same way.
        coverPath = "";
    }


    protected void transcode(String in) {
        // The bar doubles as completion state: success callbacks compare its value with 100.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressBar.setMax(100);

        // Any previous transcoder is released first, so only one runs at a time.
        if (null != transcoder) {
            transcoder.release();
            transcoder = null;
        }

        transcoder = new VideoTranscode(activity, new ItransStatus() {
            @Override
            public void onTransSuccessed(final String file) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stopped transcode also reports success. For example, stopping at 40
                        // leaves the bar at 40, so this takes the cancelled branch and stores the
                        // source path for a restart.
                        int progress = progressBar.getProgress();
                        if (100 == progress) {
                            imageVideoSelect.setTag(file);
                            imgStop.setVisibility(View.INVISIBLE);
                            imgStop.setTag(null);
                            txtStatus.setText("压缩完成");
                            Log.e("+++test", "完成");
                        }
                        else {
                            imgStop.setVisibility(View.INVISIBLE);
                            imgStop.setTag(videoPath);
                            txtStatus.setText("压缩取消");
                            Log.e("+++test", "未完成");
                        }
                    }
                });
            }

            @Override
            public void onTransFailed(final int errorCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reset runs first because it clears the status text; the error text is
                        // set after it.
                        reset();

                        txtStatus.setText("压缩异常");
                        Log.e("+++test", "转码失败, 错误：" + errorCode);
                        Toast.makeText(activity, String.format("压缩出现问题(错误码%d)，请稍后再试！", errorCode), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onProgressUpdate(final int progress) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The stop icon appears with the first progress update.
                        imgStop.setVisibility(View.VISIBLE);

                        progressBar.setProgress(progress);
                        txtStatus.setText("正在压缩");
                        Log.e("+++test", "进度 = " + progress);
                    }
                });
            }
        });

        transcoder.startTranscode(in);
    }

}
