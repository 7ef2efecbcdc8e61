/*
 * Sets up the Android application object for every process the app runs in. It installs a crash
 * handler that logs and then passes each crash on. In the process named "com.obnonex" only, it
 * also opens the database, sets up the SDKs, image loading and the daemon, starts MainService and
 * tracks foreground and background changes. The foreground flag kept in CacheData decides whether
 * updateBadge counts new messages. Shared objects are static fields reached through getInstance,
 * and the upload manager and icon typeface are built on first request.
 */
package com.obnonex;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.amap.api.location.AMapLocationClient;
import com.lantern.daemon.DaemonHelper;
import com.lantern.daemon.IDaemonCallback;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.b.session.SessionManager;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norratec.ServiceApi;
import com.zennora.data.open.WKData;
import com.zennora.data.open.WKDataConfig;
import com.zennora.openapi.WKConfig;
import com.zennora.openapi.common.utils.Md5Util;
import com.obnonex.base.AppLifecycleCallbacks;
import com.obnonex.base.network.OkHttpDownloader;
import com.obnonex.base.network.RetryInterceptor;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.DbMgr;
import com.obnonex.entity.user.User;
import com.obnonex.jni.SomeValues;
import com.obnonex.receiver.WifiKeyBroadcastReceiver;
import com.obnonex.tools.FileDownloader;
import com.obnonex.tools.ResultListener;

import java.io.File;
import java.util.Collections;

import me.leolin.shortcutbadger.ShortcutBadger;

public class App extends Application implements Thread.UncaughtExceptionHandler {
    /**
     * Assigned at the start of onCreate, so getInstance returns null before that point.
     */
    static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        // The previous handler is kept before this object replaces it, so uncaughtException can
        // still hand crashes on to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        Logger.log("---", false);

        // Each process of the app creates its own App and runs onCreate. The crash handler above
        // is therefore active in all of them, while the setup below runs in the main process
        // alone.
        String pn = DataUtils.getProcessNameByPid(this, android.os.Process.myPid());
        Logger.log("启动进程", pn);
        // Only the main process initializes the SDKs below
        if (!"com.obnonex".equals(pn)) return;
        Logger.log("当前进程", pn);

        DbMgr.instance().init(getInstance());

        ServiceApi.clearToken("181");

        initCrashReport();
        initLocation();
        initWxApi();
        initWifiKey();
        initImageLoader();
        initExtraSdk();

        initHook();

        // Exceptions from DaemonHelper.start are caught and printed, so a failure there does not
        // skip startMainService or the lifecycle registration that follow.
        try {
            DaemonHelper.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        startMainService();

        // The listener keeps CacheData's app-live flag current, which the positive branch of
        // updateBadge reads to decide whether to count a message.
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(new AppLifecycleCallbacks.ForegroundListener() {
            @Override
            public void onForeground() {
                // Passing 0 takes the reset branch of updateBadge: the stored unread count is
                // cleared and the launcher badge is set to zero.
                getInstance().updateBadge(0);
                CacheData.getInstance().setAppLive(true);

                Intent cancel = new Intent();
                cancel.setAction("main.notification.cancel");
                sendBroadcast(cancel);

                Logger.info("app","isAppGoFrontGround");
            }

            @Override
            public void onBackground() {
                CacheData.getInstance().setAppLive(false);

                Logger.info("app","isAppGoBackGround");
            }
        }));
    }

    /**
     * Holds the handler that was installed before this App replaced it, or null if there was none.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * The throwable is logged and then passed to the handler that was installed before this one
     * (on Android the platform's, which ends the process).
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logger.log("uncaughtException", "" + e);
        e.printStackTrace();
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    /**
     * Runs before onCreate in every process. MultiDex is installed by hand only below Lollipop,
     * because later runtimes load secondary dex files themselves.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            MultiDex.install(this);
        }

        // Each time the daemon reports itself alive, MainService is started again.
        DaemonHelper.init(base, new IDaemonCallback() {
            @Override
            public void onLive(String s) {
                startMainService();
            }
        });
    }

    protected void initHook() {
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    protected void initCrashReport() {
        CrashReport.initCrashReport(getApplicationContext(), SomeValues.getBuglyAppId(), false);
    }

    protected void initLocation() {
        AMapLocationClient.setApiKey(SomeValues.getAmapiKeey());
    }

    /**
     * Creates the shared IWXAPI and registers it with the same app id. getWxApi returns null in
     * any process where this never ran.
     */
    protected void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this,
                SomeValues.getWeixinAppId(),
                true);
        wxApi.registerApp(SomeValues.getWeixinAppId());
    }

    static IWXAPI wxApi;

    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * Configures the WKData and WKConfig SDKs, then registers a receiver for two push actions. The
     * receiver is registered on the Application, so it stays registered for the life of the
     * process.
     */
    protected void initWifiKey() {
        WKDataConfig.setHighPrivacy(true);

        WKData.setDebugMode(false);

        WKConfig.init(this,
                SomeValues.getWifiKeyParam0(getApplicationContext()),
                SomeValues.getWifiKeyParam1(),
                SomeValues.getWifiKeyParam2(),
                SomeValues.getWifiKeyParam3(),
                "official");

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.lantern.push.action.GET_PUSH_ID");
        intentFilter.addAction("com.lantern.push.action.TRANSFER");
        registerReceiver(new WifiKeyBroadcastReceiver(null), intentFilter);
    }

    protected void initImageLoader() {
        // Responses are cached under the app root path. The result of mkdirs is not checked.
        File dir = new File(StringUtils.getRootPath(this) + "/~imgCache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Disk cache sized at 1/64 of the maximum heap
        long maxSize = Runtime.getRuntime().maxMemory() / 64;
        // For example, a 256 MB heap limit gives 268,435,456 / 64 = 4,194,304 bytes, a 4 MB cache.
        Cache cache = new Cache(dir, maxSize);

        // Every image request goes through RetryInterceptor(3) and is limited to HTTP/1.1.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(new RetryInterceptor(3))
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .build();

        OkHttpDownloader okHttpDownloader = new OkHttpDownloader(client);

        Picasso picasso = new Picasso.Builder(this)
                .downloader(okHttpDownloader)
                .build();
        // Picasso accepts a singleton only once, and a second call throws IllegalStateException,
        // so this must run before any other code asks Picasso for its default instance.
        Picasso.setSingletonInstance(picasso);
    }

    protected void initExtraSdk() {
        SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.init(this);
    }

    static UploadManager uploadManager;

    /**
     * The manager is built lazily under a lock on UploadManager.class and checked again inside the
     * lock. With a threshold of 524,288 bytes and chunks of 262,144 bytes, a 1 MB file goes up in
     * four chunks, while a 300 KB file goes up in a single put.
     */
    public UploadManager getUploadManager() {
        if (uploadManager == null) {
            synchronized (UploadManager.class) {
                if (uploadManager == null) {
                    Configuration config = new Configuration.Builder()
                            .chunkSize(256 * 1024)        // 分片上传时，每片的大小
                            .putThreshhold(512 * 1024)    // 启用分片上传阀值
                            .connectTimeout(10)           // 链接超时
                            .useHttps(true)               // 是否使用https上传域名
                            .responseTimeout(60)          // 服务器响应超时
                            .zone(FixedZone.zone1)
                            .build();

                    uploadManager = new UploadManager(config);
                }
            }
        }

        return uploadManager;
    }

    static Typeface iconTypeface;

    /**
     * The font is read from assets on the first call and the same Typeface is returned on every
     * later call.
     */
    public Typeface getIconTypeface() {
        if (iconTypeface == null) {
            synchronized (Typeface.class) {
                if (iconTypeface == null) {
                    iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
                }
            }
        }

        return iconTypeface;
    }

    /**
     * Called from onCreate and from the daemon callback. Starting a service that is already
     * running just delivers another start command to it.
     */
    public void startMainService() {
        Intent ii = new Intent(App.getInstance(), MainService.class);
        App.getInstance().startService(ii);

        Logger.log("service", "App - startService");
    }

    public void openBindAccountScreen() {
        Intent i = new Intent(App.getInstance(), MainActivity.class);
        // NEW_TASK is required because an Application context has no task of its own. SINGLE_TOP
        // hands the intent to a MainActivity already on top instead of stacking a new one.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("ation", "notification.action.bind.account");
        App.getInstance().startActivity(i);
    }

    /**
     * Clears the stored token and user, then releases the session. It broadcasts
     * "main.user.logout" to listeners and finally brings MainActivity forward with the logout
     * action in the "ation" extra.
     */
    public void logout() {
        PrefStore.saveToken("");
        PrefStore.saveUser((User) null);

        SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.release(App.getInstance());

        Intent logout = new Intent("main.user.logout");
        sendBroadcast(logout);

        Intent i = new Intent(App.getInstance(), MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("ation", "notification.action.logout.account");
        App.getInstance().startActivity(i);
    }

    /**
     * An empty logoIcon copies the bundled logo_icon.png into the cache directory. Otherwise the
     * image is downloaded to that same file name.
     */
    public void saveLogoIcon(final String logoIcon) {
        String cacheDir = App.getInstance().getCacheDir().getAbsolutePath();

        if (TextUtils.isEmpty(logoIcon)) {
            DataUtils.copyAssetToFile(App.getInstance(), "logo_icon.png", cacheDir);
            return;
        }

        final File file = new File(cacheDir + "/logo_icon.png");

        FileDownloader fd = FileDownloader.getInstance();
        fd.download(App.getInstance(), logoIcon, file.getPath(), new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess() {
                Logger.log("头像", "下载成功");
            }

            @Override
            public void onFailure2() {
                Logger.log("头像", "下载失败");

                // The check uses the value before the increment, so values 0, 1 and 2 pass and at
                // most three retries follow. The counter is a field of App, shared by all
                // saveLogoIcon calls.
                if (retryCount++ < 3) {
                    saveLogoIcon(logoIcon);
                }
            }

            @Override
            public void onProgress(int percent) {

            }
        });
    }

    private int retryCount = 0;

    public void downloadUserAvatar(final String image, final ResultListener listener) {
        String cacheDir = App.getInstance().getCacheDir().getAbsolutePath();

        // The file name is the MD5 of the URL, so the same URL always maps to the same file. This
        // method downloads every time, without checking whether the file already exists.
        final File file = new File(cacheDir + "/" + Md5Util.md5(image));

        FileDownloader fd = FileDownloader.getInstance();
        fd.download(App.getInstance(), image, file.getPath(), new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess() {
                Logger.log("根据用户头像", "下载成功");
                if (listener != null) listener.onResult(true, file);
            }

            @Override
            public void onFailure2() {
                Logger.log("根据用户头像", "下载失败");
                if (listener != null) listener.onResult(false, null);
            }

            @Override
            public void onProgress(int percent) {

            }
        });
    }

    public void downloadImage(final String image, final ResultListener listener) {
        String cacheDir = App.getInstance().getCacheDir().getAbsolutePath();

        // An empty URL returns without calling the listener at all.
        if (TextUtils.isEmpty(image)) return;

        final File file = new File(cacheDir + "/" + Md5Util.md5(image));
        // On a cache hit the listener is called right away on the calling thread, with no
        // download.
        if (file.exists()) {
            if (listener != null)
                listener.onResult(true, file);
            return;
        }

        FileDownloader fd = FileDownloader.getInstance();
        fd.download(App.getInstance(), image, file.getPath(), new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess() {
                Logger.log("图片", "下载成功");
                if (listener != null)
                    listener.onResult(true, file);
            }

            @Override
            public void onFailure2() {
                Logger.log("图片", "下载失败");
                if (listener != null)
                    listener.onResult(false, null);
            }

            @Override
            public void onProgress(int percent) {

            }
        });
    }

    /**
     * Any count of zero or less resets the badge. A positive count only marks that one message
     * arrived, and its value is not otherwise used.
     */
    public void updateBadge(int count) {
        if (count <= 0) {
            // The stored count is saved as zero and then read back, so the badge is set to zero.
            PrefStore.saveRecvChatCount(0L);
            count = PrefStore.getRecvChatCount();
            ShortcutBadger.applyCount(getInstance(), count);
        } else {
            // Count unread messages only while the app is in the background
            if (!CacheData.getInstance().isAppLive()) {
                // The stored count is raised by one for each call, whatever positive count was
                // passed.
                PrefStore.saveRecvChatCount(PrefStore.getRecvChatCount() + 1);
                count = PrefStore.getRecvChatCount();
                // The badge shows at most 9. For example, a stored count of 12 is displayed as 9,
                // while the stored value stays 12.
                if (count > 9) count = 9;
                ShortcutBadger.applyCount(getInstance(), count);
            }
        }
    }
}
