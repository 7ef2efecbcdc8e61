/*
 * Shows an invite poster and lets the user save it to the gallery, preview it full screen, or
 * share it through two share actions. An int extra "key" of -1 means display-only mode, where an
 * image file passed as "url-image" is shown. Any other value becomes the media position that
 * selects a poster template. The template Media is taken from the media group of the logged-in
 * user's first preferred hero, or else from the first group the API returns. Its background is
 * downloaded, and a QR code, the logo asset and the user's platform icon are drawn onto the
 * patches it defines. The result is kept in posterBitmap, which the save, preview and share
 * actions read and onDestroy recycles; while it is null, those actions restart loading.
 */
package com.obnonex.activity.mine;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.BitmapUtils;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.zennora.openapi.common.utils.Md5Util;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.app.GameHero;
import com.obnonex.entity.media.Media;
import com.obnonex.entity.media.MediaGroup;
import com.obnonex.entity.media.MediaPatch;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ImageUtils;
import com.obnonex.tools.ResultListener;
import com.obnonex.tools.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityInviteLetter extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnSave)
    Button btnSave = null;
    @BindView(R.id.imgBackground)
    ImageView imgBackground = null;
    @BindView(R.id.viewSharePanel)
    View viewSharePanel = null;
    @BindView(R.id.imgInviteByWxChat)
    ImageView imgInviteByWxChat = null;
    @BindView(R.id.imgInviteByWxFriend)
    ImageView imgInviteByWxFriend = null;
    @BindView(R.id.imgInviteSave)
    ImageView imgInviteSave = null;

    /**
     * Stays -1 until setPageClass copies a non -1 "key" extra. It is matched against
     * Media.getPosition and also names the preview file.
     */
    int position = -1;
    /**
     * Read from the "package" extra. After a successful gallery save, a non-empty value names an
     * app to launch.
     */
    String packageName = "";

    /**
     * The user whose platform icon is drawn: the one passed in the intent, or else the logged-in
     * user when that user's agent state is 1.
     */
    User user = null;
    /**
     * Empty unless an active platform is found. Its MD5 names the cached avatar file in the app
     * cache dir, both when checking for the download and when composing.
     */
    String userIconUrl = "";
    /**
     * The composed poster, or the decoded file in display-only mode. Once it is set, composePoster
     * returns it unchanged, so a poster is built at most once per screen.
     */
    Bitmap posterBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agent_leader_letter);
        ButterKnife.bind(this);

        // isNeedImmersion always returns true here, so setPageClass always runs and does the
        // listener wiring and the loading.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled after recycling, so null checks elsewhere do not treat recycled
        // pixels as a ready poster.
        BitmapUtils.recycleBitmap(posterBitmap);
        posterBitmap = null;
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {

        super.setPageClass(pageClass);

        // The views are already bound in onCreate before this runs, so listeners can be attached
        // directly.
        imgBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        imgInviteByWxChat.setOnClickListener(this);
        imgInviteByWxFriend.setOnClickListener(this);
        imgInviteSave.setOnClickListener(this);

        String title = getIntent().getStringExtra("title");
        // A missing key also reads as -1. Display-only mode hides the save button and the share
        // panel, and never composes a poster.
        int key = getIntent().getIntExtra("key", -1);

        if (-1 == key) {
            btnSave.setVisibility(View.GONE);
            viewSharePanel.setVisibility(View.GONE);
            String imagePath = getIntent().getStringExtra("url-image");
            if (!StringUtils.isEmpty(imagePath)) {
                posterBitmap = ImageUtils.decodeFile(imagePath);
                // A failed decode leaves posterBitmap null and the view blank, but the method
                // still returns true.
                if (posterBitmap != null) {
                    imgBackground.setImageBitmap(posterBitmap);
                }
            } else {
                showToast("参数错误！");
                finish();
                return false;
            }
            return true;
        } else
            position = key;
        packageName = getIntent().getStringExtra("package");
        // A non-empty title is prefixed to the button's existing label, so title "A" with label
        // "B" gives "AB".
        if (!StringUtils.isEmpty(title)) {
            String strText = btnSave.getText().toString();
            btnSave.setText(title + strText);
        }

        user = (User) getIntent().getSerializableExtra(User.class.getName());
        // The fallback to the logged-in user applies only when that user's agent state is 1.
        // Otherwise user stays null and no icon URL is set.
        if (null == user) {
            User user_current = PrefStore.getUser();
            if (null != user_current) {
                UserAgent userAgent = user_current.getUserAgent();
                if (null != userAgent && 1 == userAgent.getState()) {
                    user = user_current;
                }
            }
        }

        if (null != user) {
            // platformId stays -1 without an agent. Any value of 0 or less takes the first
            // platform with state 1; otherwise the platform needs state 1 and the same id. For
            // example, agent platform 3 with platforms [(3, state 0), (3, state 1)] picks the
            // second.
            int platformId = -1;
            UserAgent userAgent = user.getUserAgent();
            if (null != userAgent) {
                platformId = userAgent.getPlatformId();
            }
            UserPlatform findPlatform = null;
            List<UserPlatform> listPlatform = user.getUserPlatforms();
            if (null != listPlatform) {
                for (UserPlatform userPlatform : listPlatform) {
                    if (platformId <= 0) {
                        if (1 == userPlatform.getState()) {
                            findPlatform = userPlatform;
                            break;
                        }
                    } else if (1 == userPlatform.getState() && userPlatform.getPlatformId() == platformId) {
                        findPlatform = userPlatform;
                        break;
                    }
                }
            }
            if (null != findPlatform) {
                userIconUrl = findPlatform.getPlatformUserIcon();
            }
        }

        // This check must come before any loading, because loadPosterMedia and composePoster read
        // the logged-in user and its id.
        if (null == PrefStore.getUser()) {
            showToast("请先登陆用户！");
            getActivity2().finish();
            return false;
        }

        if (!StringUtils.isEmpty(userIconUrl)) {
            String imagesPath = App.getInstance().getCacheDir().getAbsolutePath();
            // An existing cached file skips the download. The name is the plain MD5 of the URL,
            // which is the same path composePoster decodes.
            String imageName = String.format("%s", Md5Util.md5(userIconUrl));
            File file = new File(imagesPath + "/" + imageName);
            if (file.exists()) {
                loadPosterMedia();
            } else {
                // Loading starts only after a successful download. On failure the poster stays
                // empty until an action calls loadPosterMedia again.
                App.getInstance().downloadUserAvatar(userIconUrl, new ResultListener() {
                    @Override
                    public void onResult(boolean result, Object data) {
                        if (result) {
                            loadPosterMedia();
                        }
                    }
                });
            }
        } else {
            // Without an icon URL the poster is still built, and patches of type 2 are skipped
            // because the icon bitmap is null.
            loadPosterMedia();
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the view to full width with the poster's aspect ratio. A 750x1334 poster on a
        // 1080-pixel-wide screen gives rate 1.7787 and height 1920. This only applies if the
        // poster already exists when the screen resumes.
        if (null != posterBitmap) {
            /** 适配界面布局 **/
            int screenWidth = ScreenUtils.getScreenWidth(getActivity2());
            double rate = posterBitmap.getHeight() * 1.0d / posterBitmap.getWidth();
            ViewGroup.LayoutParams lp = imgBackground.getLayoutParams();
            // -1 is MATCH_PARENT.
            lp.width = -1;
            lp.height = (int) (rate * screenWidth);
            imgBackground.setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before dispatch, so one burst cannot start several saves
        // or shares.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgBack:
                onBackClick();
                break;
            case R.id.btnSave:
                saveToGallery();
                break;
            case R.id.imgInviteByWxChat:
                shareToWxChat();
                break;
            case R.id.imgInviteByWxFriend:
                shareToWxFriend();
                break;
            case R.id.imgInviteSave:
                previewInviteImage();
                break;
        }
    }

    public void onBackClick() {
        finish();
    }

    public void saveToGallery() {
        // With no poster yet, loading is restarted and the user is asked to retry; the save itself
        // is not queued.
        if (null == posterBitmap) {
            loadPosterMedia();
            showToast("正在更新图片，请稍后再试！");
            return;
        }
        Bitmap bitmap = posterBitmap;
        // A millisecond timestamp name keeps successive saves from overwriting each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        String picPath;
        // One device brand saves into the DCIM/Camera subfolder, and every other device saves
        // directly under DCIM.
        if (Build.BRAND.equals("Xiaomi")) {
            picPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else {
            picPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + fileName;
        }
        File filePicture = new File(picPath);

        // Saves a JPEG at quality 90. On success the file is registered with the media store, and
        // the app named by packageName is then launched if one was passed.
        boolean result = ImageUtils.saveAsJpeg(bitmap, filePicture.getAbsolutePath(), 90);
        if (result) {
            insertToGallery(filePicture);
            if (!StringUtils.isEmpty(packageName)) {
                DataUtils.launchApp(App.getInstance(), packageName, false);
            }
        } else {
            showToast("保存图片失败！");
        }
    }

    public void shareToWxChat() {
        shareBitmap(true);
    }

    public void shareToWxFriend() {
        shareBitmap(false);
    }

    public void previewInviteImage() {
        if (null == posterBitmap) {
            loadPosterMedia();
            showToast("正在更新图片，请稍后再试！");
            return;
        }

        Bitmap bitmap = posterBitmap;
        String savePath = StringUtils.getSavePath(App.getInstance());
        // The preview copy is named after the position, so repeated previews of one template
        // overwrite a single file; position 2 writes "2.jpg". A failed save does nothing further.
        String url = savePath + "/" + position + ".jpg";
        boolean result = ImageUtils.saveAsJpeg(bitmap, url, 90);
        if (result) {
            ArrayList<String> listUrl = new ArrayList<>();
            listUrl.add(url);

            Intent intent = new Intent(App.getInstance(), ActivityImages.class);
            intent.putExtra("title", "专属邀请函");
            // ActivityImages receives a one-element list holding that path.
            intent.putStringArrayListExtra("list", listUrl);
            startActivity(intent);
        }
    }

    protected void shareBitmap(boolean toWxChat) {
        // Same guard as saving: without a poster, loading restarts and the share is not performed.
        if (null == posterBitmap) {
            loadPosterMedia();
            showToast("正在更新图片，请稍后再试！");
            return;
        }
        Bitmap bitmap = posterBitmap;
        // The flag picks between the two share targets: true comes from shareToWxChat and false
        // from shareToWxFriend.
        DataUtils.shareImageToWeChat(toWxChat, bitmap);
    }

    protected boolean insertToGallery(File file) {
        try {
            ContentResolver content = getContentResolver();
            String url = file.getAbsolutePath();
            // Inserts the image into the media store and also broadcasts a scan of the file. Any
            // exception is printed and reported as false, and the success toast is skipped.
            MediaStore.Images.Media.insertImage(content, url, file.getName(), null);

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);

            showToast("图片保存成功\n" + file.getAbsolutePath());
            return true;

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    protected void loadPosterMedia() {
        Media findMedia = null;
        // Reads the current login rather than the user field, so the hero lookup always uses the
        // logged-in user even when another user's icon is shown.
        User user = PrefStore.getUser();
        if (null == user) {
            return;
        }
        MediaGroup mediaGroup = null;
        List<UserGame> userGames = user.getUserGames();
        // Only the first game and its first preferred hero are used. That hero's media group is
        // then searched for the Media whose position equals this screen's position.
        if (null != userGames && userGames.size() > 0) {
            List<Integer> preHero = userGames.get(0).getPreHero();
            if (null != preHero && preHero.size() > 0) {
                Integer heroId = preHero.get(0);
                List<GameHero> list = CacheData.getInstance().getListGameHero();
                if (null != list) {
                    for (GameHero gameHero : list) {
                        if (gameHero.getId() == heroId) {
                            mediaGroup = gameHero.getMediaGroup();
                            break;
                        }
                    }
                }
            }
        }

        if (null != mediaGroup) {
            List<Media> listMedia = mediaGroup.getMedias();
            if (null != listMedia) {
                for (Media media : listMedia) {
                    if (position == media.getPosition()) {
                        findMedia = media;
                        break;
                    }
                }
            }
        }

        if (null != findMedia) {
            // A locally found Media is rendered through the handler. Otherwise listMediaGroup2,
            // called with 1, supplies groups, and only the first one is searched.
            getHandler().post(new InviteRenderTask(findMedia));
        } else {
            ApiClient.getInstance().listMediaGroup2(new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    List<MediaGroup> list = (List<MediaGroup>) data;
                    if (null != list && list.size() > 0) {
                        final MediaGroup group = list.get(0);
                        Media findMedia = null;
                        if (null != group) {
                            List<Media> listMedia = group.getMedias();
                            if (null != listMedia) {
                                for (final Media media : listMedia) {
                                    if (position == media.getPosition()) {
                                        findMedia = media;
                                        break;
                                    }
                                }
                            }
                        }
                        // A group without a matching position still posts a task with null media,
                        // which the task ignores, so no message appears in that case.
                        getHandler().post(new InviteRenderTask(findMedia));
                    } else {
                        showToast("查询资源失败，请稍后再试！");
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    showToast("网络异常，请稍后重试！");
                }
            }, 1);
        }
    }

    /**
     * Renders one Media by downloading its background and then composing and showing the poster on
     * the handler. Each stage checks hasActivity, so a finished screen is not updated.
     */
    class InviteRenderTask implements Runnable {
        Media media = null;

        public InviteRenderTask(Media media) {
            this.media = media;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            if (null == media) {
                return;
            }

            downloadAndRender(media.getTargetUrl(), media.getMediaPatches());
        }

        /**
         * Composing and setting the image are posted through the activity's handler rather than
         * done inside the download callback.
         */
        protected void downloadAndRender(String url, final List<MediaPatch> patches) {
            App.getInstance().downloadImage(url, new ResultListener() {
                @Override
                public void onResult(boolean result, Object data) {
                    final File file = (File) data;
                    if (result && null != file) {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!hasActivity()) {
                                    return;
                                }
                                Bitmap bitmap = composePoster(patches, file.getAbsolutePath());
                                imgBackground.setImageBitmap(bitmap);
                            }
                        });
                    } else {
                        showToast("更新资源失败，请稍后再试！");
                    }
                }
            });
        }

        protected Bitmap composePoster(List<MediaPatch> mediaPatches, String backgroundFilePath) {
            // The cached poster takes precedence, so a second render task started by a retry tap
            // reuses the first result instead of redrawing.
            if (null != posterBitmap) {
                return posterBitmap;
            }
            if (null == mediaPatches || StringUtils.isEmpty(backgroundFilePath)) {
                return null;
            }

            // The QR content is the configured URL with the user id appended, so base U and id 42
            // give "U?uid=42".
            final long userId = PrefStore.getUser().getId();

            final Context context = App.getInstance();
            final String logoFileName = "logo_icon.png";

            final int dpWidth = 100;
            // The QR code is a square 100dp converted to pixels. drawPatches stretches it into
            // each QR patch anyway.
            final int qrWidth = BitmapUtils.dpToPx(context, dpWidth);
            String qrUrl = PrefStore.getClientConfig(35).getValue();

            final String qrContent = qrUrl + String.format("?uid=%d", userId);
            Bitmap qrBitmap = com.zxing.client.QrEncoder.encodeQrCode(qrContent, qrWidth, qrWidth);

            String fileLogo = context.getCacheDir().getAbsolutePath() + "/" + logoFileName;
            File file = new File(fileLogo);
            // The logo is copied from assets into the cache dir once, and later runs decode it
            // from there.
            if (!file.exists()) {
                DataUtils.copyAssetToFile(App.getInstance(), logoFileName, context.getCacheDir().getAbsolutePath());
            }

            final Bitmap target = ImageUtils.decodeFile(backgroundFilePath);
            final Bitmap logoBitmap = ImageUtils.decodeFile(fileLogo);
            // Background and logo must both decode or nothing is composed. The user icon may be
            // null, in which case icon patches are skipped.
            if (null != target && null != logoBitmap) {
                Bitmap userIconBitmap = null;
                if (!StringUtils.isEmpty(userIconUrl)) {
                    String imagesPath = App.getInstance().getCacheDir().getAbsolutePath();
                    String imagePath = new File(imagesPath + "/" + Md5Util.md5(userIconUrl)).getAbsolutePath();
                    userIconBitmap = ImageUtils.decodeFile(imagePath);
                }

                posterBitmap = drawPatches(mediaPatches, target, qrBitmap, logoBitmap, userIconBitmap);

                // The QR, logo and background bitmaps are released after drawPatches has drawn
                // them into its own new bitmap.
                BitmapUtils.recycleBitmap(logoBitmap);
                BitmapUtils.recycleBitmap(qrBitmap);
                BitmapUtils.recycleBitmap(target);
                return posterBitmap;
            }
            return null;
        }

        public Bitmap drawPatches(List<MediaPatch> mediaPatches, Bitmap background, Bitmap qr, Bitmap logo, Bitmap userIcon) {
            // The poster has the background's size and config, so patch coordinates are in
            // background pixels.
            Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());
            Canvas canvas = new Canvas(result);

            canvas.drawBitmap(background, 0, 0, null);

            // target type: 0 = QR code, 1 = logo, 2 = user icon
            for (MediaPatch mediaPatch : mediaPatches) {
                // The rect is x,y plus width,height, so x 40, y 900 and size 200x200 give
                // (40,900)-(240,1100), and the source is stretched to fill it. Shape 0 draws the
                // image square; any other shape circle-crops it to the rect's width.
                RectF rect = new RectF(mediaPatch.getX(), mediaPatch.getY(), mediaPatch.getX() + mediaPatch.getWidth(), mediaPatch.getY() + mediaPatch.getHeight());
                final float rectSize = rect.width();
                if (mediaPatch.getTargetType() == 0) {
                    canvas.drawBitmap(qr, new Rect(0, 0, qr.getWidth(), qr.getHeight()), rect, null);
                }
                if (1 == mediaPatch.getTargetType()) {
                    Bitmap bit = null;
                    if (mediaPatch.getShape() == 0) {
                        bit = logo;
                    } else {
                        bit = circleCrop(logo, rectSize);
                    }
                    canvas.drawBitmap(bit, new Rect(0, 0, bit.getWidth(), bit.getHeight()), rect, null);
                    // Only the temporary circular copy is recycled, because the logo itself is
                    // reused by later patches.
                    if (bit != logo) {
                        BitmapUtils.recycleBitmap(bit);
                    }
                }
                if (2 == mediaPatch.getTargetType() && null != userIcon) {
                    Bitmap bit = null;
                    if (mediaPatch.getShape() == 0) {
                        bit = userIcon;
                    } else {
                        bit = circleCrop(userIcon, rectSize);
                    }
                    canvas.drawBitmap(bit, new Rect(0, 0, bit.getWidth(), bit.getHeight()), rect, null);
                    // As with the logo, only the circular copy is recycled, so later icon patches
                    // can still draw the original.
                    if (bit != userIcon) {
                        BitmapUtils.recycleBitmap(bit);
                    }
                }
            }

            return result;
        }

        public Bitmap circleCrop(Bitmap bit, float dstDiameter) {
            // The source is first scaled to a square of the diameter. A 640x480 icon with diameter
            // 200.5 becomes 200x200, since the cast truncates.
            Bitmap wrap = Bitmap.createScaledBitmap(bit, (int) dstDiameter, (int) dstDiameter, true);

            Bitmap result = Bitmap.createBitmap((int) dstDiameter, (int) dstDiameter, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // An opaque anti-aliased circle is drawn first. The scaled image is then drawn with
            // SRC_IN, so only pixels inside the circle remain and the ARGB_8888 corners stay
            // transparent.
            canvas.drawCircle(dstDiameter / 2f, dstDiameter / 2f, dstDiameter / 2f, circlePaint);

            circlePaint.reset();
            circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(wrap, 0, 0, circlePaint);

            BitmapUtils.recycleBitmap(wrap);
            return result;
        }
    }
}
