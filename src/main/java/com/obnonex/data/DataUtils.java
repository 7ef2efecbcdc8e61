/*
 * Static helpers for an Android app, grouped loosely by task: launching apps and querying the
 * system, loading images with Picasso, formatting text and counts, sampling bitmaps on decode,
 * sharing to WeChat, Java serialization, copying files, looking things up in a user's roles and
 * socials and in cached platform and game lists, and mapping numeric or string codes to display
 * labels. All six loadImage variants pass through loadImageInternal, which calls getImageSizeParam
 * for http URLs. decodeSampledBitmap relies on computeInSampleSize. getUserLabel combines
 * hasUserRole, getRoleName and getUserTypeName. The lookup methods read lists held by the
 * CacheData singleton, and sendImMessage reads the current user from PrefStore.
 */
package com.obnonex.data;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.obnonex.App;
import com.obnonex.base.network.CircleCropTransformation;
import com.obnonex.base.network.RoundedCornersTransformation;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameChannel;
import com.obnonex.entity.app.GameRegion;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.internal.UserAction;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserRole;
import com.obnonex.entity.user.UserSocial;
import com.obnonex.tools.ImageUtils;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.InternalService;

import cm.common.util.BitmapUtils;
import cm.common.util.Logger;
import cm.common.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.RoundingMode;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every member is static and the class declares no fields, so any state these helpers touch lives
 * in CacheData, PrefStore or the App singleton.
 */
public class DataUtils {
    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed; that case is
     * caught and printed, so a missing app is a silent no-op. An empty package name returns before
     * any lookup.
     */
    public static void launchApp(Context context, String packageName, boolean canSpy) {
        if (StringUtils.isEmpty(packageName)) return;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info != null) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    context.startActivity(intent);
                    if (canSpy){
                        // The game-start flag is set only after startActivity returned without
                        // throwing, and only when the caller passed canSpy.
                        CacheData.getInstance().setGameStart(true);
                    }
                } else {
                    Logger.log(context.getClass().getSimpleName(), "intent null");
                }
            } else {
                Logger.log(context.getClass().getSimpleName(), "packageInfo null");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for empty text, a missing clipboard service or any exception, and true once
     * the clip has been handed to the clipboard.
     */
    public static boolean copyToClipboard(Context context, String text){
        if (StringUtils.isEmpty(text)){
            return false;
        }

        try{
            ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null){
                ClipData clip = ClipData.newPlainText("", text);
                if (clip != null){
                    clipboard.setPrimaryClip(clip);
                }
                return true;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Integer.MAX_VALUE removes the cap on how many services are listed. Matching is exact
     * equality on the fully qualified class name.
     */
    public static boolean isServiceRunning(Context appContext, String className) throws Exception {
        ActivityManager manager = (ActivityManager)appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> listServices = manager.getRunningServices(Integer.MAX_VALUE);//获取所有系统Service
        if (listServices != null && listServices.size() > 0){
            for (int i = 0; i < listServices.size(); i++) {
                if (listServices.get(i).service.getClassName().equals(className)){//类名相等
                    return true;
                }
            }
            return false;
        }
        else{
            // An empty list is treated the same as null and raised as an exception rather than
            // returned as false, so callers must tell "nothing listed" apart from "not running".
            throw new Exception("getRunningServices is null");
        }
    }

    /**
     * Scans the running app processes in order and returns the first name whose pid matches; null
     * when the list is null, nothing matches, or anything throws.
     */
    public static String getProcessNameByPid(Context context, int pid){
        try{
            ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
            if (list == null){
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo info : list){
                if (info.pid == pid){
                    return info.processName;
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the App singleton's package manager instead of a caller's context, then linearly scans
     * every installed package for an exact name match; false for an empty name, a null list, no
     * match or an exception.
     */
    public static boolean isAppInstalled(String packageName){
        if (StringUtils.isEmpty(packageName)) return false;
        try{
            List<PackageInfo> list = App.getInstance().getPackageManager().getInstalledPackages(0);
            if (list != null){
                for (PackageInfo info : list){
                    if (info.packageName.equals(packageName)){
                        return true;
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. Any failure, such as no
     * app handling the market scheme, ends in the toast instead of a crash.
     */
    public static void openAppMarket(Context context, String pkg){
        try{
            Uri uri = Uri.parse("market://details?id=" + pkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (Exception e){
            Toast.makeText(context, "您的手机没有安装应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Reads the resource id of the internal status_bar_height dimension by reflection and resolves
     * it to pixels; any reflection or lookup failure leaves the result at 0.
     */
    public static int getStatusBarHeight(Context context){
        int statusBarHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = (Integer) clazz.getField("status_bar_height").get(object);
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * The checks are independent equality tests, so their order does not matter; null and codes
     * with no branch, for example 8 or 10, return an empty string.
     */
    public static String getCoinName(Integer coinType){
        if (coinType == null){
            return "";
        }
        if (coinType == 0){
            return "豆币";
        }
        else if (1 == coinType){
            return "阳光";
        }
        else if (3 == coinType){
            return "游戏币";
        }
        else if (4 == coinType){
            return "￥";
        }
        else if (2 == coinType){
            return "豆宝";
        }
        else if (5 == coinType){
            return "豆票";
        }
        else if (6 == coinType){
            return "豆角";
        }
        else if (7 == coinType){
            return "豆花";
        }
        else if (9 == coinType){
            return "粉豆";
        }
        else if (11 == coinType){
            return "贡豆";
        }
        else if (100 == coinType){
            return "牛币";
        }
        else if (12 == coinType){
            return "视频豆";
        }
        return "";
    }

    protected static String getImageSizeParam(String url, int sizeType){
        //七牛动态缩放图片
        boolean hasParam = (-1 != url.indexOf("?"));
        String mark = hasParam ? "&" : "?";
        // Sizes per type: 1 is 128x128, 2 is 256x192, 3 is 640x240, 5 is 640x480, 4 is 720x1280.
        // Type 0 and unknown types return an empty suffix, so the URL is left unchanged.
        if (0 == sizeType){
            return String.format("");
        }
        else if (1 == sizeType){
            return String.format("%simageView2/1/w/%d/h/%d", mark, 128, 128);
        }
        else if (2 == sizeType){
            return String.format("%simageView2/1/w/%d/h/%d", mark, 256, 192);
        }
        else if (3 == sizeType){
            return String.format("%simageView2/1/w/%d/h/%d", mark, 640, 240);
        }
        else if (5 == sizeType){
            return String.format("%simageView2/1/w/%d/h/%d", mark, 640, 480);
        }
        else if (4 == sizeType){
            return String.format("%simageView2/1/w/%d/h/%d", mark, 720, 1280);
        }
        return "";
    }

    /**
     * Returns false only when the view is null, or when the URL is empty and there is no
     * placeholder; otherwise true, meaning a request was queued. Picasso loads asynchronously, so
     * true does not mean the image has arrived.
     */
    protected static boolean loadImageInternal(ImageView view, String imageUrl, int imageSize, Integer placeHolder, Transformation transformation, boolean useCache){
        if (view == null) {
            return false;
        }
        // With no URL, the placeholder resource itself is loaded as the image, and neither the
        // transformation nor the cache policy is applied.
        if (StringUtils.isEmpty(imageUrl)){
            if (placeHolder != null){
                Picasso.with(App.getInstance()).load(placeHolder.intValue()).into(view);
                return true;
            }
            return false;
        }

        RequestCreator creator;
        // "http" also matches "https". Only these remote URLs get the scaling suffix.
        if (imageUrl.startsWith("http")){
            creator = Picasso.with(App.getInstance()).load(imageUrl + getImageSizeParam(imageUrl, imageSize));
        }
        else{
            // Any string that StringUtils.toInt turns into a positive number is loaded as a
            // resource id; anything else, such as "/sdcard/a.png", is treated as a local file
            // path.
            int resId = StringUtils.toInt(imageUrl, -1);
            if (resId > 0){
                creator = Picasso.with(App.getInstance()).load(resId);
            }
            else{
                creator = Picasso.with(App.getInstance()).load(new File(imageUrl));
            }
        }

        if (transformation != null){
            creator.transform(transformation);
        }

        if (placeHolder != null){
            creator.placeholder(placeHolder.intValue());
        }

        // NO_CACHE skips reading Picasso's memory cache and NO_STORE skips writing the result to
        // it, so every call decodes afresh; this does not change Picasso's network or disk
        // handling.
        if (!useCache){
            creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }

        creator.into(view);

        return true;
    }

    /**
     * The six public loaders differ only in the transformation (none, rounded corners, circle
     * crop) and in whether the memory cache is used; all of them share loadImageInternal's return
     * rules.
     */
    public static boolean loadImage(ImageView view, String imageUrl, int imageSize, Integer placeHolder){
        return loadImageInternal(view, imageUrl, imageSize, placeHolder, null, true);
    }

    public static boolean loadImageNoCache(ImageView view, String imageUrl, int imageSize, Integer placeHolder){
        return loadImageInternal(view, imageUrl, imageSize, placeHolder, null, false);
    }

    /**
     * A new RoundedCornersTransformation with argument 10 is created on every call; the rounded
     * variant and its no-cache twin use the same value.
     */
    public static boolean loadImageRounded(ImageView view, String imageUrl, int imageSize, Integer placeHolder){
        return loadImageInternal(view, imageUrl, imageSize, placeHolder, new RoundedCornersTransformation(10), true);
    }

    public static boolean loadImageRoundedNoCache(ImageView view, String imageUrl, int imageSize, Integer placeHolder){
        return loadImageInternal(view, imageUrl, imageSize, placeHolder, new RoundedCornersTransformation(10), false);
    }

    public static boolean loadImageCircle(ImageView view, String imageUrl, int imageSize, Integer placeHolder){
        return loadImageInternal(view, imageUrl, imageSize, placeHolder, new CircleCropTransformation(), true);
    }

    public static boolean loadImageCircleNoCache(ImageView view, String imageUrl, int imageSize, Integer placeHolder){
        return loadImageInternal(view, imageUrl, imageSize, placeHolder, new CircleCropTransformation(), false);
    }

    /**
     * Counts width as 1 for characters below 128 and 2 for all others. Null, empty or text within
     * the limit is returned unchanged. Longer text is cut before the character at which the
     * running width first hits the limit, and "..." is appended.
     */
    public static String ellipsizeText(String text, int maxRelativeLen){
        if (StringUtils.isEmpty(text)){
            return text;
        }
        int len = 0;
        int enable_index = 0;

        for (int i = 0; i < text.length(); i++){
            char c = text.charAt(i);
            if (c < 128){
                ++len;
            }
            else{
                len += 2;
            }
            if (maxRelativeLen == len || (c >= 128 && maxRelativeLen + 1 == len)){
                //中英混排: 英文计1位, 中文计2位, 记录截断位置
                enable_index = i;
            }
        }

        // The length check comes after the loop because the full width is needed; enable_index has
        // already been recorded by the time the limit is passed.
        if (len <= maxRelativeLen){
            return text;
        }

        // The character at enable_index is excluded. For "abcdef" with limit 4, d reaches width 4,
        // so the result is "abc...". For "中文字" with limit 3, 文 reaches width 4 (limit+1), so the
        // result is "中...". If no position matched, as with limit 0, enable_index stays 0 and only
        // "..." is returned.
        String dest = text.substring(0, enable_index) + "...";
        return dest;
    }

    /**
     * Returns the factor by which both sides are divided on decode. Each side's target is first
     * clamped into [min, max]. If both sides already fit, the factor is 1; otherwise it is the
     * ceiling of the larger image-to-target ratio, with ratios below 1 raised to 1, so images are
     * never enlarged.
     */
    public static int computeInSampleSize(int imgWidth, int imgHeight,
                                           int reqMinWidth, int reqMinHeight,
                                           int reqMaxWidth, int reqMaxHeight) {
        // Example with bounds 720..1280: a 4000x3000 image gives targets 1280x1280, ratios 3.125
        // and 2.34, and a factor of ceil(3.125) = 4, logged as 1000x750. A 500x400 image gives
        // targets 720x720 and both ratios are raised to 1.
        int reqWidth = Math.max(reqMinWidth, Math.min(imgWidth, reqMaxWidth));
        int reqHeight = Math.max(reqMinHeight, Math.min(imgHeight, reqMaxHeight));
        // If both dimensions already lie inside their bounds, the image is decoded at full size.
        if (reqMinWidth <= imgWidth && imgWidth <= reqMaxWidth && reqMinHeight <= imgHeight && imgHeight <= reqMaxHeight){
            System.out.println(String.format("inSampleSize=%d %dx%d", 1, imgWidth, imgHeight));
            return 1;
        }
        double widthRatio = (double)imgWidth / reqWidth;
        if (widthRatio < 1.0f){
            widthRatio = 1.0f;
        }
        double heightRatio = (double)imgHeight / reqHeight;
        if (heightRatio < 1.0f){
            heightRatio = 1.0f;
        }
        int inSampleSize = (int)Math.ceil(Math.max(widthRatio, heightRatio));

        // These sizes feed only the log line. The division is already integer division, so floor
        // has no effect here.
        int desWidth = (int)Math.floor(imgWidth / inSampleSize);
        int desHeight = (int)Math.floor(imgHeight / inSampleSize);
        System.out.println(String.format("inSampleSize=%d %dx%d", inSampleSize, desWidth, desHeight));
        return inSampleSize;
    }

    /**
     * Returns null for an empty path, and also when BitmapFactory cannot decode the file; in that
     * case the bounds pass reports no usable size and the factor falls back to 1.
     */
    public static Bitmap decodeSampledBitmap(String filePath) {
        if (StringUtils.isEmpty(filePath)){
            return null;
        }
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and allocates
        // no pixels; its return value is deliberately ignored.
        BitmapFactory.decodeFile(filePath, options);

        // Each side is aimed at 720..1280 px. BitmapFactory rounds a non-power-of-two inSampleSize
        // down to a power of two, so a factor of 3 decodes like 2.
        options.inSampleSize = computeInSampleSize(options.outWidth, options.outHeight, 720, 720, 1280, 1280);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // inJustDecodeBounds must be reset before this second pass, or no bitmap would be
        // returned.
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * session true targets the chat scene and false the timeline. The full bitmap is sent as the
     * image, while a separate square thumbnail is encoded for the preview. The caller keeps
     * ownership of the original bitmap; only the thumbnail is recycled here.
     */
    public static void shareImageToWeChat(boolean session, Bitmap bitmap)
    {
        if (bitmap == null){
            return;
        }

        WXImageObject imageObj = new WXImageObject(bitmap);
        WXMediaMessage msgImage = new WXMediaMessage();
        msgImage.mediaObject = imageObj;
        int maxThumbSize = BitmapUtils.dipToPx(App.getInstance(), 64.0F);
        // The thumbnail is forced to a 64dp square, so the aspect ratio is not kept; filter=false
        // uses faster, unfiltered scaling.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, maxThumbSize, maxThumbSize, false);

        msgImage.thumbData = ImageUtils.toByteArray(thumbBmp, Bitmap.CompressFormat.JPEG, 90);

        // Recycling is safe at this point because the thumbnail has already been compressed into
        // thumbData.
        BitmapUtils.recycle(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msgImage;
        req.scene = (session ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);

        App.getInstance().getWxApi().sendReq(req);
    }

    /**
     * Nothing is sent when the thumbnail is null or already recycled. The thumb parameter is
     * reassigned to the scaled copy, so the caller's bitmap is never modified.
     */
    public static void shareWebpageToWeChat(boolean session, String title, String description, String webpageUrl, Bitmap thumb)
    {
        if (thumb == null || thumb.isRecycled()){
            return;
        }
        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = webpageUrl;
        WXMediaMessage msgWebpage = new WXMediaMessage(webpageObj);
        msgWebpage.title = title;
        msgWebpage.description = description;
        if (thumb != null){
            int maxThumbSize = BitmapUtils.dipToPx(App.getInstance(), 64.0F);
            // The scaled copy is a 64dp square, JPEG-encoded at quality 90, matching the
            // image-share thumbnail.
            thumb  = Bitmap.createScaledBitmap(thumb, maxThumbSize, maxThumbSize, false);
            msgWebpage.thumbData = ImageUtils.toByteArray(thumb, Bitmap.CompressFormat.JPEG, 90);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msgWebpage;
        req.scene = (session ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);

        App.getInstance().getWxApi().sendReq(req);
    }

    /**
     * Writes the object with Java serialization into a byte array. Returns null on any failure,
     * for example a NotSerializableException when the object graph holds a non-Serializable type.
     * A null argument still produces bytes.
     */
    public static byte[] serialize(Object object) {
        ObjectOutputStream oos;
        ByteArrayOutputStream baos;
        byte[] bytes = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            oos.flush();
            bytes = baos.toByteArray();
            oos.close();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Returns null on any failure, including null or corrupt input, and also when the bytes encode
     * null, so a null result is ambiguous. Callers must cast the result themselves.
     */
    public static Object deserialize(byte[] bytes) {
        ObjectInputStream ois;
        ByteArrayInputStream bais;
        Object object = null;
        try {
            // A null array makes this constructor throw; the broad catch turns that into a null
            // return.
            bais = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bais);
            object = ois.readObject();
            ois.close();
            bais.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Copies an asset into toDir/assetsName, overwriting any existing file, and returns that path
     * or an empty string on IOException. FileOutputStream does not create directories, so toDir
     * must exist, and so must any subfolder named inside assetsName.
     */
    public static String copyAssetToFile(Context context, String assetsName, String toDir) {
        String pathName = toDir + "/" + assetsName;
        try (InputStream is = context.getAssets().open(assetsName);
             FileOutputStream fos = new FileOutputStream(new File(pathName))) {
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            // Copies in 1 KB chunks until read returns -1; try-with-resources closes both streams
            // on every path.
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            return pathName;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Does nothing when no user is stored or the target is the current user; userDest must be
     * non-null because its id is read before the try block.
     */
    public static void sendImMessage(User userDest, int action, String value){
        User userMe = PrefStore.getUser();
        if (userMe == null || userMe.getId() == userDest.getId()){
            return;
        }

        try{
            // Both records carry the current user's id as their first argument; userTo is used
            // only to supply the target user's id below.
            table_msg_user userFrom = new table_msg_user("" + userMe.getId(), "" + userMe.getId(), userMe.getNickname(), userMe.getAvatar());
            table_msg_user userTo = new table_msg_user("" + userMe.getId(), "" + userDest.getId(), userDest.getNickname(), userDest.getAvatar());

            // The receiver gets the payload as a nested Bundle stored under Bundle's class name,
            // and must read it with that key. The value argument travels under "target-id", while
            // "value" is always empty.
            Intent intent = new Intent("action.im.msg.send");
            Bundle bundle = new Bundle();
            bundle.putSerializable(table_msg_user.class.getName(), userFrom);
            bundle.putString("user-id", userTo.getUserid());
            bundle.putString("value", "");
            bundle.putInt("type", action);
            bundle.putString("target-id", value);
            intent.putExtra(Bundle.class.getName(), bundle);
            App.getInstance().sendBroadcast(intent);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Picks a unit by magnitude: 10^7 and above gets "kw", 10^4 and above "w", 10^3 and above "k",
     * otherwise the plain integer. Negative counts fall through to the plain integer.
     */
    public static String formatCount(int totalCount){
        int yi = totalCount / ((int)(1e7));
        int wan = totalCount % ((int)(1e7));
        wan = wan / (int)(1e4);
        int qian = totalCount % ((int)(1e4)) / (int)(1e3);
        DecimalFormat df = new DecimalFormat();

        // At most one decimal, rounded toward negative infinity: 12345 becomes "1.2w", 19999
        // becomes "1.9w" rather than "2w", 1500 becomes "1.5k", 25000000 becomes "2.5kw".
        df.setMaximumFractionDigits(1);
        df.setGroupingSize(0);
        df.setRoundingMode(RoundingMode.FLOOR );

        if (yi > 0){
            return df.format(totalCount * 1.0f / 1e7f) + "kw";
        }

        if (wan > 0){
            return df.format(totalCount * 1.0f / 10000.0f) + "w";
        }

        if(qian > 0){
            return df.format(totalCount * 1.0f / 1000.0f) + "k";
        }

        // Counts 0..999 end here, for example "999".
        return String.format("%d", totalCount);
    }

    /**
     * Returns one label chosen by a fixed priority: role 2, then 3, 4, 5, 13, 7, 8, 18, 11, and
     * finally 9 or 0. The first role found wins, so a user holding both 7 and 3 gets role 3's
     * label. A null user or no listed role gives an empty string.
     */
    public static String getUserLabel(User user){
        if(user == null) {
            return "";
        }
        boolean isMeiZi = DataUtils.hasUserRole(user, 0);
        boolean isManager = DataUtils.hasUserRole(user, 2);
        boolean isPresident = DataUtils.hasUserRole(user, 3);
        boolean isCityLord = DataUtils.hasUserRole(user, 4);
        boolean isCityHunter = DataUtils.hasUserRole(user, 5);
        boolean isScout = DataUtils.hasUserRole(user, 13);
        boolean isAmbassador = DataUtils.hasUserRole(user, 7);
        boolean isBroadcaster = DataUtils.hasUserRole(user, 8);
        boolean isArmy = DataUtils.hasUserRole(user, 18);
        boolean isWeiLe = DataUtils.hasUserRole(user, 11);
        boolean isDouYe = DataUtils.hasUserRole(user, 9);

        String roleName = "";

        if (isManager){
            roleName = DataUtils.getRoleName(2);
        }
        else if (isPresident){
            roleName = DataUtils.getRoleName(3);
        }
        else if(isCityLord){
            roleName = DataUtils.getRoleName(4);
        }else if (isCityHunter){
            roleName = DataUtils.getRoleName(5);
        }else if(isScout){
            roleName = DataUtils.getRoleName(13);
        }
        else if(isAmbassador){
            roleName = DataUtils.getRoleName(7);
        }else if (isBroadcaster){
            // For role 8, an agent level of 2 or 3 replaces the role name with the user-type label
            // for that level; a missing agent or any other level falls back to role 8's name.
            UserAgent userAgent = user.getUserAgent();
            if (userAgent != null && (2 == userAgent.getLevel() || 3 == userAgent.getLevel())){
                roleName = DataUtils.getUserTypeName(userAgent.getLevel());
            }
            else{
                roleName = DataUtils.getRoleName(8);
            }
        }
        else if(isArmy){
            roleName = DataUtils.getRoleName(18);
        }
        else if(isWeiLe){
            roleName = DataUtils.getRoleName(11);
        }
        else if(isDouYe || isMeiZi){
            // Roles 9 and 0 share this fixed literal instead of either getRoleName(9) or
            // getRoleName(0).
            roleName = "豆主";
        }
        return roleName;
    }

    /**
     * Returns the first social entry whose type matches, or null for a null user, a null or empty
     * collection, or no match.
     */
    public static UserSocial getUserSocial(User user, int type){
        if (user == null){
            return null;
        }

        Collection<UserSocial> collection = user.getUserSocials();
        if(collection != null && collection.size() > 0){
            Iterator<UserSocial> iterator = collection.iterator();
            while (iterator.hasNext()){
                UserSocial socialItem = iterator.next();
                if(socialItem.getType() == type){
                    return socialItem;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Same scan as getUserRole, reduced to a boolean, so it is true exactly when getUserRole would
     * return non-null. getUserLabel calls this once per role it checks.
     */
    public static boolean hasUserRole(User user, int roleType){
        if (user == null){
            return false;
        }

        Collection<UserRole> collection = user.getRoles();
        if(collection != null && collection.size() > 0){
            Iterator<UserRole> iterator = collection.iterator();
            while (iterator.hasNext()){
                UserRole roleItem = iterator.next();
                if(roleItem.getRole() == roleType){
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the first role entry with the given role code; null in the same cases as
     * getUserSocial.
     */
    public static UserRole getUserRole(User user, int roleType){
        if (user == null){
            return null;
        }

        Collection<UserRole> collection = user.getRoles();
        if(collection != null && collection.size() > 0){
            Iterator<UserRole> iterator = collection.iterator();
            while (iterator.hasNext()){
                UserRole roleItem = iterator.next();
                if(roleItem.getRole() == roleType){
                    return roleItem;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Linear search over the platform list cached in CacheData; null when id is null, the list is
     * null or empty, or no id matches.
     */
    public static Platform getPlatformById(Integer id){
        if(id == null){
            return null;
        }

        List<Platform> lst = CacheData.getInstance().getListPlatforms();
        if(lst != null && lst.size() > 0){
            for(Platform item : lst){
                if(item.getId() == id.intValue()){
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * platformId is boxed to reach getPlatformById. Only two package names produce a URI, built
     * from a custom scheme plus openid; any other platform, or an unknown id, yields null.
     */
    public static Uri getPlatformProfileUri(int platformId, String openid){
        Platform platform = getPlatformById(platformId);
        Uri uri = null;
        if (platform != null){
            String pkg = platform.getPkg();
            if (pkg.equals("com.smile.gifmaker")){
                uri = Uri.parse(String.format("kwai://profile/%s", openid));
            }
            else if (pkg.equals("com.ss.android.ugc.aweme")){
                uri = Uri.parse(String.format("aweme://user/profile//%s", openid));
            }
        }

        return uri;
    }

    /**
     * Same lookup as getPlatformById, over CacheData's game list.
     */
    public static Game getGameById(Integer id) {
        if (id == null) {
            return null;
        }
        List<Game> lst = CacheData.getInstance().getListKaiheiGames();
        if (lst != null && lst.size() > 0) {
            for (Game item : lst) {
                if (item.getId() == id.intValue()) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Looks up a region by id within the game's own region list; null if either argument is null
     * or nothing matches.
     */
    public static GameRegion getGameRegion(Game game, Integer regionId){
        if(game != null && regionId != null){
            List<GameRegion> lst = game.getGameRegions();
            if (lst != null && lst.size() > 0){
                for (GameRegion item : lst){
                    if (item.getId() == regionId.intValue()){
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same pattern as getGameRegion, over the game's channel list.
     */
    public static GameChannel getGameChannel(Game game, Integer channelId){
        if(game != null && channelId != null){
            List<GameChannel> lst = game.getGameChannels();
            if (lst != null && lst.size() > 0){
                for (GameChannel item : lst){
                    if (item.getId() == channelId.intValue()){
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Truncates or creates dst and copies src through file channels; returns false on any
     * exception, and dst may then hold a partial copy.
     */
    public static boolean copyFile(File src, File dst){
        boolean ret = true;

        try(FileInputStream inputStream = new FileInputStream(src);
            FileOutputStream outputStream = new FileOutputStream(dst)){
            FileChannel in = inputStream.getChannel();
            FileChannel out = outputStream.getChannel();

            long size = in.size();
            while(size > 0){
                // transferTo may move fewer bytes than requested, so the loop runs until the
                // remaining count reaches 0.
                long left = in.transferTo(in.position(), size, out);
                size -= left;
                // Update the read position
                in.position(in.position() + left);
            }
        }
        catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean ret = false;
        try{
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Wi-Fi is checked first, then mobile; other network types are not checked and leave
            // the result false. isAvailable reports that connectivity is possible, which is weaker
            // than being connected.
            if(mWiFiNetworkInfo != null && mWiFiNetworkInfo.isAvailable()) {
                ret = true;
            }else if(mMobileNetworkInfo != null && mMobileNetworkInfo.isAvailable()){
                ret = true;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Maps the five known activity type strings to labels; empty or unknown types give an empty
     * string.
     */
    public static String getActivityTypeName(String type){
        if(StringUtils.isEmpty(type)){
            return "";
        }

        if(type.equals("activity")){
            return "商户活动";
        }
        else if(type.equals("game-daily")){
            return "玩游戏";
        }
        else if(type.equals("sign-in")){
            return "签到";
        }
        else if(type.equals("agent-fans")){
            return "豆播粉丝";
        }
        else if(type.equals("role-playmate")){
            return "豆主活动";
        }
        return "";
    }

    /**
     * Lane codes 0..4 map to labels; null and other codes give an empty string.
     */
    public static String getLaneName(Integer lane){
        if (lane == null){
            return "";
        }
        if (lane == 0){
            return "上路";
        }
        else if (1 == lane){
            return "中路";
        }
        else if (2 == lane){
            return "下路";
        }
        else if (3 == lane){
            return "打野";
        }
        else if (4 == lane){
            return "辅助";
        }
        return "";
    }

    /**
     * Codes 1, 6, 12 and 23 explicitly map to an empty string, and unlisted codes such as 17, 19,
     * negatives or anything above 31 fall through to the same. Codes 18 and 21 share one label.
     */
    public static String getRoleName(int role) {
        switch (role) {
            case 0:
                return "豆娘";
            case 1:
                return "";
            case 2:
                return "管理员";
            case 3:
                return "会长";
            case 4:
                return "城主";
            case 5:
                return "城市猎人";
            case 6:
                return "";
            case 7:
                return "大使";
            case 8:
                return "豆播";
            case 9:
                return "豆爷";
            case 10:
                return "客服";
            case 11:
                return "导师";
            case 12:
                return "";
            case 13:
                return "星探";
            case 14:
                return "拍卖者";
            case 15:
                return "大V";
            case 16:
                return "兑换专员";
            case 18:
                return "军团";
            case 20:
                return "内容审核";
            case 21:
                return "军团";
            case 22:
                return "俱乐部管理员";
            case 23:
                return "";
            case 24:
                return "比赛队长";
            case 25:
                return "经纪人";
            case 26:
                return "导师管理员";
            case 27:
                return "军团管理员";
            case 28:
                return "星探管理员";
            case 29:
                return "豆播管理员";
            case 30:
                return "大使管理员";
            case 31:
                return "平台管理员";
        }
        return "";
    }

    public static String getRankTypeName(int type){
        if(type == 0){
            return "排名";
        }
        else if(1 == type){
            return "随机";
        }
        else if(2 == type){
            return "邀请码";
        }
        return "";
    }

    /**
     * The equality tests are independent, so testing 3 before 2 changes nothing; unknown statuses
     * give an empty string.
     */
    public static String getStatusName(int status){
        if(status == 0){
            return "待开放";
        }
        else if(1 == status){
            return "进行中";
        }
        else if(3 == status){
            return "关闭";
        }
        else if(2 == status){
            return "领奖";
        }
        return "";
    }

    /**
     * Codes 0..4 map to ascending tier labels; anything else gives an empty string.
     */
    public static String getLevelName(int type){
        if(type == 0){
            return "一阶";
        }
        else if(1 == type){
            return "二阶";
        }
        else if(2 == type){
            return "三阶";
        }
        else if(3 == type){
            return "四阶";
        }
        else if(4 == type){
            return "五阶";
        }

        return "";
    }

    /**
     * getUserLabel calls this only with agent levels 2 or 3; codes outside 0..3 give an empty
     * string.
     */
    public static String getUserTypeName(int userType){
        if(userType == 0){
            return "普通";
        }
        else if(1 == userType){
            return "王牌";
        }
        else if(2 == userType){
            return "偶像";
        }
        else if(3 == userType){
            return "女神";
        }
        return "";
    }

    /**
     * Reports a user action (e.g. 5: praised a blog) to the server, which counts it for rewards.
     * Fire and forget: the answer is only logged.
     */
    public static void recordAction(User user, int action, String targetId){
        // A null user skips the report entirely.
        if (user == null){
            return;
        }
        UserAction data = new UserAction();
        data.setAction(action);
        // enqueue runs the call asynchronously and returns immediately, and neither callback is
        // invoked on the calling thread's stack.
        ServiceManager.getService(InternalService.class).saveUserAction(data).enqueue(new Callback<UserAction>() {
            @Override
            public void onResponse(Call<UserAction> call, Response<UserAction> response) {
                // Retrofit delivers HTTP error statuses here too, not to onFailure, so a logged
                // code does not by itself mean the action was accepted.
                Logger.log("recordAction", action + " " + targetId + " -> " + response.code());
            }

            @Override
            public void onFailure(Call<UserAction> call, Throwable t) {
                Logger.log("recordAction", action + " " + targetId + " failed: " + t);
            }
        });
    }
}
