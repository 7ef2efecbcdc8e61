/*
 * Shows an agent's contact details in a full-width dialog: info text, a platform nickname, a qq
 * code and an image loaded from the wx code URL. Each of the three actions is shown only when its
 * value is non-empty. The copy actions read their value back from the view tag and put it on the
 * clipboard. Saving downloads the URL with OkHttp, re-encodes it as JPEG under external storage
 * DCIM, registers it with MediaStore and broadcasts a media scan. downloadState and call let
 * onDetachedFromWindow cancel a request still in flight, and toasts are posted through a handler
 * whose pending posts are dropped on detach.
 */
package com.obnonex.views.dialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.tools.ScreenUtils;

import cm.common.util.BitmapUtils;
import cm.common.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

public class DialogOutAgentFansGroup extends Dialog implements
        View.OnClickListener {
    @BindView(R.id.imgClose)
    ImageView imgClose = null;
    @BindView(R.id.imgIcon)
    ImageView imgIcon = null;
    @BindView(R.id.txtInfo)
    TextView txtInfo = null;
    @BindView(R.id.txtNickname)
    TextView txtNickname = null;
    @BindView(R.id.txtQQ)
    TextView txtQQ = null;
    @BindView(R.id.photoViewWeixin)
    PhotoView photoViewWeixin = null;
    @BindView(R.id.txtCopyName)
    TextView txtCopyName = null;
    @BindView(R.id.txtCopyQQ)
    TextView txtCopyQQ = null;
    @BindView(R.id.txtSaveWeixin)
    TextView txtSaveWeixin = null;

    Context context = null;
    UserAgent agent = null;
    Handler handler = new Handler();

    /**
     * The close icon only calls this listener and the dialog never dismisses itself, so the owner
     * must dismiss it in onClose; with a null listener the icon does nothing.
     */
    public interface CloseListener {
        public void onClose(Dialog dialog);
    }

    CloseListener closeListener = null;

    public DialogOutAgentFansGroup(Context context, UserAgent agent, CloseListener closeListener) {
        super(context, R.style.DialogThemeTransparent);
        this.context = context;
        this.closeListener = closeListener;
        this.agent = agent;
        setContentView(R.layout.dialog_out_agent_group);
        ButterKnife.bind(this);
        // setupWindow sizes the window to the full screen width with wrapped height and returns
        // true, so initViews always follows.
        if (setupWindow()) {
            initViews();
        } else {
            Toast.makeText(context,
                    "Init UI Error !",
                    Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean setupWindow() {
        int width = ScreenUtils.getScreenWidth(App.getInstance());
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return true;
    }

    protected boolean initViews() {
        imgClose.setOnClickListener(this);
        txtCopyName.setOnClickListener(this);
        txtCopyQQ.setOnClickListener(this);
        txtSaveWeixin.setOnClickListener(this);

        imgIcon.setVisibility(View.GONE);

        // agent is dereferenced directly here and below, so the constructor needs a non-null
        // agent.
        txtInfo.setText(agent.getInfo());

        UserPlatform up = agent.getUserPlatform();
        // A null platform gives an empty name; otherwise a null getPlatformUserName becomes the
        // text "null", which counts as non-empty below.
        String name = (up == null) ? "" : ("" + up.getPlatformUserName());
        txtNickname.setText(name);
        // The tags hold the values that copyNickname, copyQq and saveWeixinImage read back,
        // independent of the text later shown in the views.
        txtNickname.setTag(name);

        String qqCode = agent.getQqCode();
        txtQQ.setText(qqCode);
        txtQQ.setTag(qqCode);

        txtCopyName.setVisibility(StringUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        txtCopyQQ.setVisibility(StringUtils.isEmpty(qqCode) ? View.GONE : View.VISIBLE);
        txtSaveWeixin.setVisibility(StringUtils.isEmpty(agent.getWxCode()) ? View.GONE : View.VISIBLE);

        // The wx code is used as an image URL: the same value is loaded into the photo view here
        // and downloaded later by saveWeixinImage.
        DataUtils.loadImage(photoViewWeixin, agent.getWxCode(), 0, null);
        photoViewWeixin.setTag(agent.getWxCode());

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        );
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose: {
                if (closeListener != null) {
                    closeListener.onClose(this);
                }
                break;
            }

            case R.id.txtCopyName: {
                copyNickname();
                break;
            }

            case R.id.txtCopyQQ: {
                copyQq();
                break;
            }

            case R.id.txtSaveWeixin: {
                saveWeixinImage();
                break;
            }

            default:
                break;
        }
    }

    /**
     * An empty or missing tag returns silently; the success toast appears only when
     * copyToClipboard reports true.
     */
    public void copyNickname() {
        String nickname = (String) txtNickname.getTag();
        if (StringUtils.isEmpty(nickname)) return;

        boolean ret = DataUtils.copyToClipboard(App.getInstance(), nickname);
        if (ret) {
            Toast.makeText(context,
                    "复制昵称成功！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void copyQq() {
        String qq = (String) txtQQ.getTag();
        if (StringUtils.isEmpty(qq)) return;

        boolean ret = DataUtils.copyToClipboard(App.getInstance(), qq);
        if (ret) {
            Toast.makeText(context,
                    "复制QQ号成功！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The file name is the current time in milliseconds plus ".jpg", and the folder is chosen by
     * an exact, case-sensitive comparison of Build.BRAND.
     */
    public void saveWeixinImage() {
        String url = (String) photoViewWeixin.getTag();
        if (StringUtils.isEmpty(url)) return;

        String name = System.currentTimeMillis() + ".jpg";
        String path = null;
        if (Build.BRAND.equals("Xiaomi")) // 小米手机
        {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" +
                    name;
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + name;
        }

        // This only names the target; the file is created when the response arrives and
        // FileOutputStream opens it.
        File file = new File(path);
        downloadImage(url, file);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * A request is cancelled only while downloading; once either callback has set STATE_SAVED
     * there is nothing left to cancel. Removing all callbacks drops toasts that are still pending.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (STATE_DOWNLOADING == downloadState) {
            if (call != null) {
                call.cancel();
                call = null;
            }
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * STATE_SAVED is set on both failure and response, so it means the request finished, not that
     * an image was written.
     */
    final int STATE_IDLE = 0;
    final int STATE_DOWNLOADING = 1;
    final int STATE_SAVED = 2;
    int downloadState = STATE_IDLE;
    Call call = null;

    /**
     * The path parameter is the image URL. A new OkHttpClient is built for each download, and the
     * Call is kept in the field so detach can cancel it.
     */
    public void downloadImage(String path, final File file) {
        downloadState = STATE_DOWNLOADING;

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().get().url(path).build();
        call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Marks the download finished before posting the failure toast, so a later detach
                // does not try to cancel it.
                downloadState = STATE_SAVED;
                // callback runs on a worker thread, show the toast on the main thread
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                downloadState = STATE_SAVED;
                // Decodes the whole body into one Bitmap and writes it as JPEG at quality 90,
                // whatever the source format was.
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                try {
                    FileOutputStream output = new FileOutputStream(file);
                    boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
                    // The gallery step runs only when compress reports success; any exception is
                    // printed and swallowed, with no toast shown to the user.
                    if (success) {
                        output.flush();
                        output.close();
                        saveToGallery(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Frees the decoded bitmap whether or not writing succeeded.
                BitmapUtils.recycle(bitmap);
            }
        });
    }

    /**
     * Inserts the saved file into MediaStore and broadcasts a scan for its file URI, then posts a
     * toast showing the absolute path; any exception returns false without a toast.
     */
    protected boolean saveToGallery(final File file) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(
                            context,
                            "图片保存成功\n" + file.getAbsolutePath(),
                            Toast.LENGTH_SHORT).show();
                }
            });
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
