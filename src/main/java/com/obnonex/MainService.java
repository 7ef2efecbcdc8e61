/*
 * Keeps a long-running background service that holds foreground status and turns local broadcasts
 * into work on one Handler. Actions registered in registerReceivers reach
 * ServiceBroadcastReceiver, which posts to messageHandler. Each msg.what case then updates shared
 * fields such as pkgName, gameId, activityTicket and lastImMessage, or shows and hides overlay
 * floats. The kaihei flow launches the game, shows the config float, registers through
 * applyBlackReport, captures the screen with ScreenShotHelper, submits the image, and then lets
 * DiscernResultPoller poll once a second until a result arrives or time runs out. ImListener turns
 * IM callbacks into database rows, broadcasts and system notifications, while SendMessageTask runs
 * on a thread pool to compress, upload and send outgoing messages.
 */
package com.obnonex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.zennora.openapi.common.utils.Md5Util;
import com.obnonex.activity.mine.identify.ActivityIdentificationVerify;
import com.obnonex.base.BaseService;
import com.obnonex.base.JsonUtil;
import com.obnonex.base.MessageUtil;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.ImEventCache;
import com.obnonex.data.PrefStore;
import com.obnonex.data.UserConfigHolder;
import com.obnonex.data.database.DbMgr;
import com.obnonex.data.database.dbClass.table_msg_data;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.activity.UserActivityTicket;
import com.obnonex.entity.app.DiscernConfig;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.chat.ImContent;
import com.obnonex.entity.chat.ImEvent;
import com.obnonex.entity.chat.ImMessage;
import com.obnonex.entity.chat.NotifyEvent;
import com.obnonex.entity.media.MediaKey;
import com.obnonex.entity.medium.UserMedium;
import com.obnonex.entity.user.User;
import com.obnonex.helper.SerivceHelper;
import com.obnonex.jni.SomeValues;
import com.obnonex.config.ConfigHolder.LocationInfo;
import com.obnonex.receiver.NotificationBroadcastReceiver;
import com.obnonex.receiver.ServiceBroadcastReceiver;
import com.obnonex.service.ForegroundHelpService;
import com.obnonex.service.GuardHelpService;
import com.obnonex.tools.ImageUtils;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.floatview.FloatCfgView;
import com.obnonex.views.floatview.FloatKaiheiCfgView;
import com.obnonex.views.floatview.FloatKaiheiReward;
import com.obnonex.views.floatview.FloatKaiheiWizard;
import com.obnonex.views.floatview.FloatPicturePreview;
import com.obnonex.views.floatview.FloatResultPreview;
import com.obnonex.views.floatview.FloatScreenShot;
import com.obnonex.views.floatview.FloatWizardView;
import com.youme.imsdk.YIMService;
import com.b.chat.ImEventListener;
import com.b.chat.ImManager;
import com.b.chat.ImStatusCallback;
import com.b.chat.VoiceEventListener;
import com.b.chat.VoiceManager;
import cm.common.util.BitmapUtils;
import cm.common.util.Logger;
import cm.common.util.StringUtils;
import cm.common.util.UploadKeyGenerator;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 核心后台服务，保持进程存活
 */
public class MainService extends BaseService {

    /**
     * Overlay windows. Each stays null until its show method builds it, and its hide method sets
     * it back to null. Every method uses that null check to tell whether a window exists, so
     * hiding and then showing always builds a fresh view.
     */
    FloatCfgView cfgFloat = null;
    FloatWizardView wizardFloat = null;
    FloatKaiheiCfgView kaiheiCfgFloat = null;
    FloatKaiheiReward kaiheiRewardFloat = null;
    FloatPicturePreview picturePreviewFloat = null;
    FloatResultPreview resultPreviewFloat = null;
    FloatKaiheiWizard kaiheiWizardFloat = null;
    FloatScreenShot screenShotFloat = null;

    /**
     * pkgName is the package launched for the kaihei flow in case 20 and launched again before
     * each kaihei capture. screenShotPkg is the package launched in case 11 and again before each
     * verification capture.
     */
    String pkgName = "";
    String screenShotPkg = "";
    /**
     * Holds the JSON of the most recent outgoing IM payload, written by case 21 and
     * SendMessageTask.sendMessage. onMessageSent parses this field rather than the sent message
     * itself, so the result broadcast describes whichever payload was sent last.
     */
    String lastImMessage = "";

    /**
     * Game context copied from the Game extra in case 20. gameId goes to the register and submit
     * requests, mediumType picks which UserMedium count requestReward checks, and
     * discernPreviewUrl is handed to the preview and wizard floats when they are first built.
     */
    int gameId = 0;
    int mediumType = 0;
    String discernPreviewUrl = "";
    DiscernConfig discernConfig = null;
    /**
     * When non-null, the user holds an open claim. Case 20 or a successful applyBlackReport sets
     * it, a successful submit in onCommit clears it, and showKaiheiCfg and onCommit branch on
     * whether it is null.
     */
    UserActivityTicket activityTicket = null;

    /**
     * registerReceivers creates and registers these once. cleanup unregisters them and sets them
     * back to null, so a later registerReceivers call registers them again instead of skipping.
     */
    NotificationBroadcastReceiver notificationReceiver = null;
    ServiceBroadcastReceiver serviceReceiver = null;
    SerivceHelper serviceHelper = null;
    /**
     * Created in registerReceivers. The reward and screenshot floats call into it, so it must
     * exist before showKaiheiReward or showScreenShot is used; onCreate guarantees that.
     */
    ScreenShotHelper screenShotHelper = null;

    /**
     * 线程池
     */
    ExecutorService executor = null;

    /**
     * 消息处理
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        // Runs on the Looper of the thread that built the service, because the Handler is created
        // in a field initializer with no explicit Looper. Every case ends by returning false, so
        // the Handler's own handleMessage also runs; it is not overridden and adds nothing.
        @Override
        public boolean handleMessage(Message msg) {
            // Codes with no case here, such as the 6 that uploadImage posts, are dropped without
            // effect.
            switch (msg.what) {
                case 1: {
                    // The Bundle must carry a table_msg_user under its class name. Without it,
                    // fromUser.getUserid() throws a NullPointerException, and a non-numeric user
                    // id throws a NumberFormatException from Long.valueOf. The name and avatar
                    // read from the Bundle are replaced by the ones in fromUser below.
                    Bundle data = (Bundle) msg.obj;

                    String toId = data.getString("user-id");
                    String fromName = data.getString("user-name");
                    String fromAvatar = data.getString("avatar");
                    table_msg_user fromUser = (table_msg_user) data.getSerializable(table_msg_user.class.getName());
                    String content = data.getString("value");
                    int sourceFrom = data.getInt("type");
                    String targetId = data.getString("target-id");
                    String userRole = data.getString("user-role");
                    String mediaType = data.getString("media-type");
                    String mediaExtra = data.getString("media-extra");
                    long time = data.getLong("sys-time");

                    long fromId = Long.valueOf(fromUser.getUserid());
                    fromName = fromUser.getUsername();
                    fromAvatar = fromUser.getUserimg();
                    content = ImManager.getInstance().echo(content);

                    ImEvent event = new ImEvent();
                    event.setSourceFrom(sourceFrom);
                    event.setTargetId(targetId);
                    event.setUid(fromId);
                    event.setUsername(fromName);
                    event.setUserAvatar(fromAvatar);
                    event.setMessage(content);
                    event.setToId(toId);
                    event.setRole(userRole);
                    event.setMediaType(mediaType);
                    event.setMediaExtra(mediaExtra);

                    // The pool is created on the first outgoing message and then reused. Four
                    // threads let up to four sends, each possibly compressing and uploading an
                    // image, run at the same time.
                    if (null == executor) {
                        executor = Executors.newFixedThreadPool(4);
                    }
                    // The original send time travels with the task. SendMessageTask.sendMessage
                    // later uses it to find the database row stored for this message and attach
                    // the IM message id.
                    executor.execute(new SendMessageTask(time, event));
                } break;
                case 4: {
                    initIm();
                } break;
                case 5: {
                    cleanup();
                } break;
                // arg1 and arg2 carry booleans as 1. Any other value, including the default 0,
                // counts as false.
                case 9: {
                    boolean isCfgExist = 1 == msg.arg1;
                    boolean isAnimateOn = 1 == msg.arg2;
                    refreshFloats(isCfgExist, isAnimateOn);
                } break;
                // A null or false obj also closes the result preview. True keeps the result
                // preview on screen while the config, reward, picture preview and wizard floats
                // close.
                case 10: {
                    Boolean isContinue = (Boolean) msg.obj;
                    hideKaiheiCfg();
                    hideKaiheiReward();
                    hidePicturePreview();
                    hideKaiheiWizard();
                    if (null == isContinue || !isContinue) {
                        hideResultPreview();
                    }
                } break;
                // Starts a verification capture: it remembers the target package, launches it,
                // shows a hint toast and opens the screenshot float. The float's shot button later
                // starts ScreenShotHelper in MODE_VERIFY, which launches screenShotPkg again.
                case 11: {
                    screenShotPkg = (String) msg.obj;
                    DataUtils.launchApp(MainService.this, screenShotPkg, true);
                    showToast("请在游戏的个人信息界面，点击悬浮窗上的按钮截屏");
                    showScreenShot();
                } break;
                case 13: {
                    UserActivityTicket ticket = (UserActivityTicket) msg.obj;
                    // Posted rather than run inline. A ticket that is null only hides the reward
                    // float; a ticket that is present sends the abandon request.
                    getHandler().post(new GiveUpRewardTask(ticket));
                } break;
                case 14: {
                    // Cancels every notification this app has posted. Any exception is only
                    // logged, so the message is still treated as handled.
                    try {
                        NotificationManager notificationManager
                                = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } break;
                case 15: {
                    String youmeKey = SomeValues.getYoumeAppKey();
                    String youmeSecret = SomeValues.getYoumeAppSecret();
                    // Initialises the voice engine with the key and secret from SomeValues.
                    // TalkListener reports the outcome later as a broadcast, not through this
                    // call.
                    VoiceManager.getInstance().init(App.getInstance(), youmeKey, youmeSecret, "", new TalkListener());
                } break;
                case 19: {
                    String value = (String) msg.obj;
                    // Leaves the IM room named by obj, then the voice channel. Both share one try
                    // block, so an exception from leaveRoom skips leaveChannel and is only logged.
                    try {
                        ImManager.getInstance().leaveRoom(value);
                        VoiceManager.getInstance().leaveChannel();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } break;
                case 20: {
                    Intent data = (Intent) msg.obj;
                    Game pkg = (Game) data.getSerializableExtra(Game.class.getName());
                    DiscernConfig cfg = (DiscernConfig) data.getSerializableExtra(DiscernConfig.class.getName());
                    UserActivityTicket uat = (UserActivityTicket) data.getSerializableExtra(UserActivityTicket.class.getName());
                    boolean isAutoBaoming = data.getBooleanExtra("is-auto-baoming", false);
                    // Both the Game and the DiscernConfig extras are required. If either is
                    // missing, the whole message is ignored and the previous game context,
                    // including activityTicket, stays as it was. The ticket extra is optional and
                    // may set activityTicket to null.
                    if (pkg != null && cfg != null) {
                        pkgName = pkg.getPkgName();
                        gameId = pkg.getId();
                        mediumType = pkg.getMediumType();
                        discernPreviewUrl = pkg.getDiscernPreViewUrl();
                        discernConfig = cfg;
                        activityTicket = uat;
                        Logger.debug("+++", "launch-kaihei m_kaihei_lastUat " + (activityTicket != null));
                        DataUtils.launchApp(MainService.this, pkgName, true);
                        // The flag handed to the config float is true only when no ticket came
                        // with the intent and is-auto-baoming was set. For example, a ticket
                        // present with the flag true gives false, and no ticket with the flag true
                        // gives true.
                        final boolean showCfg = null == activityTicket ? isAutoBaoming : false;
                        // The config float is shown 500 ms after the launch request instead of at
                        // once. The flag is captured in a final local because the anonymous
                        // Runnable needs it.
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showKaiheiCfg(showCfg);
                            }
                        }, 500);
                    }
                } break;
                case 21: {
                    Bundle data = (Bundle) msg.obj;

                    String targetId = data.getString("room-id");
                    int notifyType = data.getInt("type");

                    // Builds a room notification with no data, wrapped in an ImMessage of
                    // TYPE_ROOM_NOTIFY. Storing the JSON in lastImMessage means the matching
                    // onMessageSent parses a notify type and sends no result broadcast.
                    NotifyEvent notifyEvent = new NotifyEvent();
                    notifyEvent.setRoomId(targetId);
                    notifyEvent.setType(notifyType);
                    notifyEvent.setData(null);

                    ImMessage imMessage = new ImMessage();
                    imMessage.setType(ImMessage.TYPE_ROOM_NOTIFY);
                    imMessage.setContent(JsonUtil.toJson(notifyEvent));

                    String jsonContent = JsonUtil.toJson(imMessage);
                    ImManager.getInstance().sendText(targetId, lastImMessage = jsonContent, true);
                } break;
                case 27: {
                    String roomId = (String) msg.obj;
                    // Cases 27 and 28 pass the room id straight to the IM manager. Any result
                    // arrives later through ImListener.onJoinRoom or onLeaveRoom.
                    ImManager.getInstance().joinRoom(roomId);
                } break;
                case 28: {
                    String roomId = (String) msg.obj;
                    ImManager.getInstance().leaveRoom(roomId);
                } break;
            }
            return false;
        }
    });

    @Override
    public void onCreate() {
        // Registers receivers as soon as the service exists. onStartCommand calls
        // registerReceivers again on every start, and the null checks inside make the repeat a
        // no-op.
        super.onCreate();
        Logger.debug(this.getClass().getSimpleName(), "onCreate");
        registerReceivers();
    }

    /**
     * Each block is guarded by its field, so repeated calls from onCreate and onStartCommand
     * register only once. After cleanup sets the receivers to null, the next onStartCommand
     * registers them again.
     */
    protected void registerReceivers() {

        if (null == serviceReceiver) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("main.user.login");
            filter.addAction("main.user.logout");
            filter.addAction("main.kaihei.float");
            filter.addAction("main.kaihei.remove");
            filter.addAction("action.im.msg.send");
            filter.addAction("action.im.notify.send");
            filter.addAction("main.request.screen.shot");
            filter.addAction("main.kaihei.giveup");
            filter.addAction("main.notification.cancel");
            filter.addAction("main.youme.talk.preinit");
            filter.addAction("main.youme.talk.leave");
            filter.addAction("main.launch.kaihei");
            filter.addAction("action_youmei_im_channel_join");
            filter.addAction("action_youmei_im_channel_exit");
            serviceReceiver = new ServiceBroadcastReceiver(messageHandler);
            // From API 33 on, RECEIVER_NOT_EXPORTED limits delivery of these app-defined actions
            // to broadcasts from this app. Older levels have no such flag and use the plain
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(serviceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(serviceReceiver, filter);
            }
        }

        if (null == notificationReceiver) {
            // Listens for boot, screen-on and unlock system broadcasts, all handled by
            // NotificationBroadcastReceiver.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BOOT_COMPLETED);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            notificationReceiver = new NotificationBroadcastReceiver();
            registerReceiver(notificationReceiver, filter);
        }

        if (null == screenShotHelper) {
            screenShotHelper = new ScreenShotHelper();
        }

        // The helper is created once and started 3000 ms later through the base Handler. onDestroy
        // stops it and sets the field to null.
        if (null == serviceHelper) {
            serviceHelper = new SerivceHelper(this);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    serviceHelper.start();
                }
            }, 3000);
        }
    }

    protected void initIm() {
        // Does nothing when no user is stored, so IM stays uninitialised until the next call with
        // a logged-in user. Login uses the numeric user id as a decimal string, and each of the
        // two callback roles gets its own ImListener instance.
        User user = PrefStore.getUser();
        if (user != null) {
            String youmeKey = SomeValues.getYoumeAppKey();
            String youmeSecret = SomeValues.getYoumeAppSecret();
            ImManager.getInstance().init2(App.getInstance(), youmeKey, youmeSecret);
            ImManager.getInstance().login2("" + user.getId(), new ImListener(), new ImListener());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start re-runs registerReceivers, posts the foreground notification again and makes
        // sure the helper services are running. The incoming intent is only logged.
        if (null != intent) {
            Logger.debug("服务Action", "" + intent.getAction());
        }
        registerReceivers();
        if (Build.VERSION.SDK_INT >= 16) {
            Intent notificationIntent = new Intent(this, NotificationBroadcastReceiver.class);
            notificationIntent.setAction("notification.click.action.app");
            // Seconds since the epoch used as the request code. It changes at most once a second,
            // so starts within the same second share a PendingIntent, and FLAG_UPDATE_CURRENT
            // refreshes its extras.
            int requestCode = (int) (System.currentTimeMillis() / 1000);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requestCode, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
            Notification notification = new Notification.Builder(getApplicationContext())
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText("游豆角的世界，欢迎您！")
                    .setSmallIcon(App.getInstance().getApplicationInfo().icon)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent)
                    .build();
            try {
                // If startForeground throws, the error is only logged and the service carries on
                // without foreground status.
                startForeground(1, notification);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // ForegroundHelpService is started only when the manufacturer string matches neither
            // listed name, case-insensitively. GuardHelpService below is started on every device
            // whose API level passes.
            if (!"oppo".equalsIgnoreCase(Build.MANUFACTURER)
                    && !"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                try {
                    boolean isRunning = DataUtils.isServiceRunning(getApplicationContext(), ForegroundHelpService.class.getName());
                    if (!isRunning) {
                        startService(new Intent(this, ForegroundHelpService.class));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        try {
            boolean isRunning = DataUtils.isServiceRunning(getApplicationContext(), GuardHelpService.class.getName());
            if (!isRunning) {
                startService(new Intent(this, GuardHelpService.class));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Logger.debug(this.getClass().getSimpleName(), "onStartCommand");
        // BaseService's return value decides how the system restarts this service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(this.getClass().getSimpleName(), "onBind");
        // Returning null means binding gives callers no interface; the service is used only in its
        // started form.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug(this.getClass().getSimpleName(), "onUnBind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Logger.debug(this.getClass().getSimpleName(), "onDestroy");
        // cleanup runs before the helper is stopped and before super.onDestroy, so floats and
        // receivers are removed while the service is still valid.
        cleanup();
        if (null != serviceHelper) {
            serviceHelper.stop();
            serviceHelper = null;
        }
        super.onDestroy();
    }

    /**
     * Also reached through handler case 5, so it can run twice: once for case 5 and again in
     * onDestroy. The receiver null checks prevent a second unregisterReceiver, which would throw
     * IllegalArgumentException for a receiver that is no longer registered.
     */
    protected void cleanup() {
        Logger.debug(this.getClass().getSimpleName(), "doDestroy");
        if (null != messageHandler) {
            // Drops every queued message and callback on messageHandler, including message sends
            // not yet handed to the executor. Tasks already running on the executor keep going.
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (null != serviceReceiver) {
            unregisterReceiver(serviceReceiver);
            serviceReceiver = null;
        }
        if (null != notificationReceiver) {
            unregisterReceiver(notificationReceiver);
            notificationReceiver = null;
        }
        ImManager.getInstance().release();
        hideFloatCfg();
        hideWizardFloat();
        hideKaiheiCfg();
        hideKaiheiReward();
        hidePicturePreview();
        hideResultPreview();
        hideKaiheiWizard();
        // Removing foreground status with true also removes the ongoing notification posted in
        // onStartCommand.
        stopForeground(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(this.getClass().getSimpleName(), "onConfigurationChanged");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.debug(this.getClass().getSimpleName(), "onLowMemory");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Logger.debug(this.getClass().getSimpleName(), "onTaskRemoved");
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Logger.debug(this.getClass().getSimpleName(), "onRebind");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.debug(this.getClass().getSimpleName(), "onTrimMemory");
    }

    /**
     * Closing the config float also closes the wizard float. Each float is detached through
     * updateFloatWindow with false before its field is cleared.
     */
    public void hideFloatCfg() {
        if (null != cfgFloat) {
            updateFloatWindow(cfgFloat, false);
            cfgFloat = null;
        }
        hideWizardFloat();
    }

    public void hideWizardFloat() {
        if (null != wizardFloat) {
            updateFloatWindow(wizardFloat, false);
            wizardFloat = null;
        }
    }

    /**
     * Builds the config float only once. The isAutoBaoming argument is used only at that moment,
     * and later calls reuse the existing view. The listener reads service fields such as
     * mediumType, gameId and activityTicket when it fires, so it always sees their latest values.
     */
    public void showKaiheiCfg(boolean isAutoBaoming) {
        if (null == kaiheiCfgFloat) {
            kaiheiCfgFloat = new FloatKaiheiCfgView(this, isAutoBaoming, new FloatKaiheiCfgView.ControlListener() {
                @Override
                public void onRewardClick(int x, int y) {
                    showKaiheiReward(x, y);
                }

                @Override
                public void requestReward(final FloatKaiheiCfgView.ResultCallback callback) {
                    // Loads all of the user's media and picks the first one whose type equals
                    // mediumType. Registration starts only if that item's count is above zero. For
                    // example, with [type 1 count 0, type 2 count 3] and mediumType 2, count 3
                    // starts registration. With mediumType 1, or with no matching type, the
                    // insufficient-ticket dialog is shown instead.
                    ApiClient.getInstance().loadAllMedium(new ResponseCallback() {
                        @Override
                        public void onSuccess(final Object data) {
                            List<UserMedium> list = (List<UserMedium>) data;
                            // Only a null list is treated as a load failure. An empty list finds
                            // no match and leads to the insufficient-ticket dialog.
                            if (null == list) {
                                showToastWithLength("获取豆票信息失败，请稍后重试！", true);
                            } else {
                                UserMedium tmp = null;
                                for (UserMedium userMedium : list) {
                                    if (userMedium.getMediumType() == mediumType) {
                                        tmp = userMedium;
                                        break;
                                    }
                                }
                                final boolean flag = (tmp != null && tmp.getCount() > 0);
                                if (flag) {
                                    showToastWithLength("正在报名中...", true);
                                    ServiceApi.applyBlackReport(gameId, new ResultListener() {
                                        @Override
                                        public void onResult(boolean status, Object data) {
                                            // On success, the returned ticket becomes
                                            // activityTicket and the view is told through
                                            // callback.onResult(true). On failure, activityTicket
                                            // stays as it was and the callback is never called.
                                            if (status && null != data) {
                                                activityTicket = (UserActivityTicket) data;
                                                callback.onResult(true);
                                                showToastWithLength("报名成功，请在游戏结束后，上传截图领奖", true);
                                            } else {
                                                showToast("网络异常，请稍后重试！");
                                            }
                                        }
                                    });
                                } else {
                                    getHandler().post(new InsufficientTicketDialog());
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex) {
                            showToastWithLength("获取豆票信息失败，请稍后重试！", true);
                        }
                    });
                }

                @Override
                public void onExit() {
                    // Read once, when the dialog is built. Both the negative button's label and
                    // its action use this snapshot.
                    final boolean isGameStart = CacheData.getInstance().isGameStart();
                    AlertDialog.Builder builder = new AlertDialog
                            .Builder(App.getInstance(), R.style.appalertdialog)
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setTitle("温馨提示")
                            .setMessage("是否关闭悬浮窗？\n再次开启，在开黑界面\"开始游戏\"")
                            .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("关闭浮窗", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    hideKaiheiCfg();
                                    hideKaiheiReward();
                                    hidePicturePreview();
                                    hideResultPreview();
                                }
                            });
                    builder.setNegativeButton(isGameStart ? "返回游豆角" : "返回游戏", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (isGameStart) {
                                Intent intent = new Intent(App.getInstance(), MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            } else {
                                DataUtils.launchApp(MainService.this, pkgName, true);
                            }
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    // The dialog takes the config float's window type. A dialog built from a
                    // non-activity context has no window token, and the overlay type is what lets
                    // it be shown above other apps the way the float is.
                    dialog.getWindow().setType(kaiheiCfgFloat.getWindowParams().type);
                    // show is posted to the main Looper, so the dialog is shown on the UI thread
                    // whichever thread runs onExit.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.show();
                            try {
                                // Buttons exist only after show. Recolouring them any earlier
                                // would find null buttons, which the catch would only log.
                                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
                                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLUE);
                                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.BLUE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                // Reaches the AlertDialog internals by reflection to recolour the
                                // message text. If the field names differ on a platform level,
                                // NoSuchFieldException is caught and the message keeps its default
                                // colour.
                                Field alert = AlertDialog.class.getDeclaredField("mAlert");
                                alert.setAccessible(true);
                                Object mAlertCtler = alert.get(dialog);
                                Field msgMsg = mAlertCtler.getClass().getDeclaredField("mMessageView");
                                msgMsg.setAccessible(true);
                                TextView txtMsg = (TextView) msgMsg.get(mAlertCtler);
                                if (null != txtMsg) {
                                    txtMsg.setTextColor(Color.BLACK);
                                }
                            } catch (IllegalAccessException ex) {
                                ex.printStackTrace();
                            } catch (NoSuchFieldException ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
        // Runs whether the float was just built or already existed. When a claim is open, the
        // panel is switched to its reward-ready state, and the wizard is offered each time.
        updateFloatWindow(kaiheiCfgFloat, true);
        if (null != activityTicket && null != kaiheiCfgFloat) {
            kaiheiCfgFloat.showRewardReady();
        }
        showKaiheiWizard();
    }

    public void hideKaiheiCfg() {
        if (null != kaiheiCfgFloat) {
            updateFloatWindow(kaiheiCfgFloat, false);
            kaiheiCfgFloat = null;
        }
        // The wizard is tied to the config panel, so it closes with it.
        hideKaiheiWizard();
    }

    /**
     * One flag drives the config, reward and picture preview floats together. startScreenShot
     * passes false before a kaihei capture and showSaveResult passes true afterwards, which
     * removes the floats for the capture and then brings them back.
     */
    public void refreshFloats(boolean cfgShowing, boolean rewardAnimated) {

        updateFloatWindow(kaiheiCfgFloat, cfgShowing);
        updateFloatWindow(kaiheiRewardFloat, cfgShowing);
        updateFloatWindow(picturePreviewFloat, cfgShowing);

        // The countdown starts only when the reward float exists, the floats are being shown and
        // animation was asked for. Case 9 is the only caller that can ask for it.
        if (kaiheiRewardFloat != null && cfgShowing && rewardAnimated) {
            kaiheiRewardFloat.startCountdown();
        }
    }

    public void showKaiheiReward(int x, int y) {
        if (null == kaiheiRewardFloat) {
            // x and y place the float only when it is first built. Later calls reuse the existing
            // float at its old position.
            kaiheiRewardFloat = new FloatKaiheiReward(this, x, y, new FloatKaiheiReward.RewardListener() {
                @Override
                public void onSlot1Selected() {
                    // Both slots start the same kaihei capture. The saved path reaches this float
                    // later through uploadLater in showSaveResult.
                    screenShotHelper.startScreenShot(ScreenShotHelper.MODE_KAIHEI);
                }

                @Override
                public void onSlot2Selected() {
                    screenShotHelper.startScreenShot(ScreenShotHelper.MODE_KAIHEI);
                }

                @Override
                public void onCommit(String path, String fromPath) {
                    Logger.debug("+++", "onClickCommit m_kaihei_lastUat " + (activityTicket != null));
                    // With no open claim, the panel goes back to ready and the reward float closes
                    // without any request. With a claim, the screenshot path is submitted together
                    // with gameId, the ticket id and discernConfig.
                    if (null == activityTicket) {
                        if (kaiheiCfgFloat != null) {
                            kaiheiCfgFloat.showReadyState();
                        }
                        hideKaiheiReward();
                    } else {
                        Logger.debug("+++", "webKaiheiEnd");
                        // The ticket id is copied first because activityTicket is set to null in
                        // the success callback, while the poller still needs the id.
                        final String ticketId = activityTicket.getId();
                        ServiceApi.submitBlackDiscern(gameId, path, ticketId, discernConfig, new ResultListener() {
                            @Override
                            public void onResult(boolean status, Object data) {
                                if (status) {
                                    // On success the reward float is hidden, and polling starts
                                    // through Handler posts. Clearing activityTicket makes a
                                    // second commit take the no-claim branch instead of submitting
                                    // again.
                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideKaiheiReward();
                                        }
                                    });
                                    getHandler().post(new DiscernResultPoller(ticketId));
                                    activityTicket = null;
                                    showToast("提交成功！");
                                } else {
                                    showToast("网络异常，请稍后重试！");
                                }
                            }
                        });
                    }
                }

                @Override
                public void onClose() {
                    hideKaiheiReward();
                    hidePicturePreview();
                }

                @Override
                public void onGiveUp() {
                    // Giving up only does something while a claim is open. Otherwise the tap is
                    // ignored.
                    if (activityTicket != null) {
                        getHandler().post(new GiveUpRewardTask(activityTicket));
                    }
                }
            });
        }
        // The reward float and the picture preview are always shown together.
        updateFloatWindow(kaiheiRewardFloat, true);
        showPicturePreview();
    }

    public void hideKaiheiReward() {
        if (null != kaiheiRewardFloat) {
            updateFloatWindow(kaiheiRewardFloat, false);
            kaiheiRewardFloat = null;
        }
        if (kaiheiCfgFloat != null) {
            // Hiding the reward float restarts the config panel's timer whenever that panel
            // exists, even if the reward float was already gone.
            kaiheiCfgFloat.startPanelTimer();
        }
    }

    public void showPicturePreview() {
        if (null == picturePreviewFloat) {
            // The preview URL is read only when the float is built. A later case 20 with a
            // different URL does not reach an existing float until it has been hidden and shown
            // again.
            picturePreviewFloat = new FloatPicturePreview(this, discernPreviewUrl, new FloatPicturePreview.CloseListener() {
                @Override
                public void onClose() {
                    hidePicturePreview();
                }
            });
        }
        updateFloatWindow(picturePreviewFloat, true);
    }

    public void hidePicturePreview() {
        if (null != picturePreviewFloat) {
            updateFloatWindow(picturePreviewFloat, false);
            picturePreviewFloat = null;
        }
    }

    public void showResultPreview(int second) {
        if (null == resultPreviewFloat) {
            // second is fixed when the float is built. Calling again on an existing float ignores
            // the new value.
            resultPreviewFloat = new FloatResultPreview(this, second, new FloatResultPreview.ResultListener() {
                @Override
                public void onClose() {
                    hideResultPreview();
                }

                @Override
                public void onShareImage(String path) {
                    // Rate-limits sharing by client config entry 9, read as milliseconds, with 0
                    // when it is not a number. For example, a value of 60000 with the last post
                    // 20000 ms ago gives 20000 < 60000, so a toast appears and nothing is posted.
                    // The timestamp is updated before the request, so a failed post still starts a
                    // new wait.
                    long interval = StringUtils.parseLong(PrefStore.getClientConfig(9).getValue(), 0L);
                    long minInterval = interval;
                    long now = System.currentTimeMillis();
                    long lastPubTime = CacheData.getInstance().getLastBlogPubTime();
                    long elapsed = now - lastPubTime;
                    boolean tooFast = elapsed < minInterval;
                    if (tooFast) {
                        showToast("请休息一会儿再发布，您说话太快了！");
                    } else {
                        CacheData.getInstance().setLastBlogPubTime(System.currentTimeMillis());
                        String cityName = "";
                        double lat = 0.0;
                        double lng = 0.0;
                        // Location is optional. Without a fix, the post carries an empty city and
                        // coordinates 0,0.
                        LocationInfo locationInfo = CacheData.getInstance().getGpsData();
                        if (locationInfo != null) {
                            cityName = locationInfo.address;
                            lat = locationInfo.latitude;
                            lng = locationInfo.longitude;
                        }
                        List<String> pictureUrls = new ArrayList<>();
                        pictureUrls.add(path);
                        // Posts the local screenshot path as the only picture. A null result shows
                        // the failure toast, while a transport error is only logged.
                        ApiClient.getInstance().addBlog(new ResponseCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                if (data != null) {
                                    showToast("分享到动态成功！");
                                } else {
                                    showToast("分享到动态失败！");
                                }
                            }

                            @Override
                            public void onError(Throwable ex) {
                                Logger.debug("提交建议与反馈", "错误 -> " + ex);
                            }
                        }, "我报名游戏获胜了，大家快来观摩一下吧！", cityName, lng, lat, pictureUrls, 2 , "", "");
                    }
                }

                @Override
                public void onGotoShop() {
                    hideResultPreview();
                    Intent intent = new Intent(App.getInstance(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Extra keys are passed exactly as MainActivity reads them, including the key
                    // spelled "ation".
                    intent.putExtra("ation", "main.goto.view");
                    intent.putExtra("key", "ydj://fragment/shop");
                    startActivity(intent);
                }
            });
        }
        updateFloatWindow(resultPreviewFloat, true);
    }

    public void hideResultPreview() {
        if (null != resultPreviewFloat) {
            updateFloatWindow(resultPreviewFloat, false);
            resultPreviewFloat = null;
        }
    }

    public void showKaiheiWizard() {
        // Once the user has chosen not to see tips again, which onNoTips stores in PrefStore, the
        // wizard is never built.
        if (PrefStore.isNoTipsFloatWizard()) {
            return;
        }
        if (null == kaiheiWizardFloat) {
            kaiheiWizardFloat = new FloatKaiheiWizard(this, discernPreviewUrl, new FloatKaiheiWizard.WizardListener() {
                @Override
                public void onNoTips() {
                    Logger.debug(FloatKaiheiWizard.class.getSimpleName(), "notips");
                    PrefStore.saveNoTipsFloatWizard(true);
                    hideKaiheiWizard();
                }

                @Override
                public void onClose() {
                    Logger.debug(FloatKaiheiWizard.class.getSimpleName(), "close");
                    hideKaiheiWizard();
                }
            });
        }
        updateFloatWindow(kaiheiWizardFloat, true);
    }

    public void hideKaiheiWizard() {
        if (null != kaiheiWizardFloat) {
            updateFloatWindow(kaiheiWizardFloat, false);
            kaiheiWizardFloat = null;
        }
    }

    public void showScreenShot() {
        if (null == screenShotFloat) {
            screenShotFloat = new FloatScreenShot(this, new FloatScreenShot.ScreenShotListener() {
                @Override
                public void onShot() {
                    // The shot button starts a verification capture. ScreenShotHelper hides this
                    // float for the capture and handles it again in showSaveResult.
                    screenShotHelper.startScreenShot(ScreenShotHelper.MODE_VERIFY);
                }

                @Override
                public void onExit() {
                    AlertDialog dialog = new AlertDialog.Builder(App.getInstance(), R.style.appalertdialog)
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setTitle("温馨提示")
                            .setMessage("是否关闭截屏悬浮窗？")
                            .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("关闭浮窗", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    hideScreenShot();
                                }
                            })
                            .create();
                    // Uses the same overlay window type trick as the config dialog. Here the type
                    // comes from screenShotFloat, the float that raised onExit.
                    dialog.getWindow().setType(screenShotFloat.getWindowParams().type);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.show();
                            try {
                                // This dialog has only positive and neutral buttons, so only those
                                // two are recoloured.
                                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
                                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.BLUE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                Field alert = AlertDialog.class.getDeclaredField("mAlert");
                                alert.setAccessible(true);
                                Object mAlertCtler = alert.get(dialog);
                                Field msgMsg = mAlertCtler.getClass().getDeclaredField("mMessageView");
                                msgMsg.setAccessible(true);
                                TextView txtMsg = (TextView) msgMsg.get(mAlertCtler);
                                if (null != txtMsg) {
                                    txtMsg.setTextColor(Color.BLACK);
                                }
                            } catch (IllegalAccessException ex) {
                                ex.printStackTrace();
                            } catch (NoSuchFieldException ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
        updateFloatWindow(screenShotFloat, true);
    }

    public void hideScreenShot() {
        if (null != screenShotFloat) {
            updateFloatWindow(screenShotFloat, false);
            screenShotFloat = null;
        }
    }

    protected void notifyMessage(long notifyId, String content, String clickAction) {
        // The plain variant: no extras and not the high-priority path, so it never creates the
        // notification channel itself.
        notifyMessageWithOptions(notifyId, content, clickAction, false, null);
    }

    protected void notifyMessageWithOptions(long notifyId
            , String content, String clickAction, boolean isNotifyByui, Bundle extras) {
        // Null or empty content posts nothing. Otherwise the text is parsed as HTML, and only its
        // plain text is shown.
        if (StringUtils.isEmpty(content)) {
            return;
        }
        Spanned spanned = Html.fromHtml("" + content);
        content = spanned.toString();

        NotificationManager notificationManager
                = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Intent of notification
        Intent notificationIntent = new Intent(this, NotificationBroadcastReceiver.class);
        notificationIntent.setAction(clickAction);
        // The extras Bundle, which may be null, is nested under the Bundle class name, so
        // NotificationBroadcastReceiver gets it back as a single Bundle.
        notificationIntent.putExtra(Bundle.class.getName(), extras);

        // A notifyId of zero or less is replaced with the current milliseconds mod 1,000,000; for
        // example, a time ending in 123456 gives 123456. A positive id, such as a sender's uid, is
        // reused, so a newer notice from the same sender replaces the earlier one. The id is cast
        // to int, so values outside the int range wrap.
        notifyId = 0 >= notifyId ? (System.currentTimeMillis() % 1000000) : notifyId;
        // The id is also the request code. With FLAG_UPDATE_CURRENT, a PendingIntent sharing an
        // earlier code and action gets its extras replaced.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this,
                (int) notifyId,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));

        NotificationCompat.Builder builder = null;
        String channelId = "" + App.getInstance().getPackageName();
        String channelName = "" + getResources().getString(R.string.app_name);
        // All branches build against the same channel id, the package name. The channel is created
        // here only on the high-priority path on API 26 and above, and creating an existing
        // channel again leaves its importance unchanged.
        if (isNotifyByui) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
                builder = new NotificationCompat.Builder(this, channelId);
            } else {
                builder = new NotificationCompat.Builder(this, channelId);
            }
        } else {
            builder = new NotificationCompat.Builder(this, channelId);
        }
        builder.setContentTitle("游豆角通知")
                .setContentText(content)
                .setSmallIcon(App.getInstance().getApplicationInfo().icon)
                .setOngoing(false)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        // Ticker text and high priority are set only on the high-priority path. Priority affects
        // display below API 26, while channel importance governs API 26 and above.
        if (isNotifyByui) {
            builder.setTicker(getResources().getString(R.string.app_name)) //通知首次出现在通知栏，带上升动画效果的
                    .setPriority(NotificationCompat.PRIORITY_HIGH); //设置该通知优先级
        }
        Notification notification = builder.build();
        // FLAG_NO_CLEAR is added after build, so a clear-all leaves the notification in place,
        // while auto-cancel still removes it when tapped.
        notification.flags |= Notification.FLAG_NO_CLEAR;

        notificationManager.notify((int) notifyId, notification);
    }

    /**
     * Same steps as notifyMessageWithOptions, with a large icon added. Changes to one should be
     * copied to the other.
     */
    protected void notifyMessageWithIcon(long notifyId, Bitmap icon
            , String content, String clickAction, boolean isNotifyByui, Bundle extras) {
        if (StringUtils.isEmpty(content)) {
            return;
        }
        Spanned spanned = Html.fromHtml("" + content);
        content = spanned.toString();

        NotificationManager notificationManager
                = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Intent of notification
        Intent notificationIntent = new Intent(this, NotificationBroadcastReceiver.class);
        notificationIntent.setAction(clickAction);
        notificationIntent.putExtra(Bundle.class.getName(), extras);

        notifyId = 0 >= notifyId ? (System.currentTimeMillis() % 1000000) : notifyId;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this,
                (int) notifyId,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));

        NotificationCompat.Builder builder = null;
        String channelId = "" + App.getInstance().getPackageName();
        String channelName = "" + getResources().getString(R.string.app_name);
        if (isNotifyByui) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
                builder = new NotificationCompat.Builder(this, channelId);
            } else {
                builder = new NotificationCompat.Builder(this, channelId);
            }
        } else {
            builder = new NotificationCompat.Builder(this, channelId);
        }
        builder.setContentTitle("游豆角通知")
                .setContentText(content)
                .setSmallIcon(App.getInstance().getApplicationInfo().icon)
                .setLargeIcon(icon)
                .setOngoing(false)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        if (isNotifyByui) {
            builder.setTicker(getResources().getString(R.string.app_name)) //通知首次出现在通知栏，带上升动画效果的
                    .setPriority(NotificationCompat.PRIORITY_HIGH); //设置该通知优先级
        }
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;

        notificationManager.notify((int) notifyId, notification);
    }

    /**
     * Captures one screen frame through MediaProjection, using the consent result Intent held in
     * CacheData. The mode decides which floats are hidden during the capture and where the result
     * goes afterwards. The API 21 check lives inside startScreenShot.
     */
    @SuppressLint("NewApi")
    class ScreenShotHelper {

        private static final int MODE_KAIHEI = 0;
        private static final int MODE_VERIFY = 1;

        /**
         * Set at the start of each capture and read again in the asynchronous callbacks. A second
         * capture started before the first finishes changes where the first result is delivered.
         */
        int mode = MODE_KAIHEI;

        /**
         * These three objects live for a single capture. The image listener releases all of them
         * after the first frame arrives.
         */
        private MediaProjection mediaProjection;
        private VirtualDisplay virtualDisplay;
        private ImageReader imageReader;

        private void stopProjection() {
            if (mediaProjection != null) {
                mediaProjection.stop();
                mediaProjection = null;
            }
        }

        private void releaseDisplay() {
            if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
            }
        }

        /**
         * MODE_KAIHEI launches pkgName again and hides the kaihei floats. MODE_VERIFY launches
         * screenShotPkg again and hides the screenshot float. Both wait 2000 ms before creating
         * the display. Any other mode value uses no delay and hides nothing.
         */
        private void startScreenShot(int how) {
            Logger.debug("+++", "startScreenShot - " + how);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mode = how;
                int delay = 0;
                if (mode == MODE_KAIHEI) {
                    DataUtils.launchApp(MainService.this, pkgName, true);
                    delay = 2000;
                    refreshFloats(false, false);
                } else if (MODE_VERIFY == mode) {
                    DataUtils.launchApp(MainService.this, screenShotPkg, true);
                    delay = 2000;
                    updateFloatWindow(screenShotFloat, false);
                }

                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createVirtualDisplay();
                    }
                }, delay);
            } else {
                // Below API 21 the capture is refused with a toast, and no floats are hidden or
                // restored.
                showToast("当前系统不支持截屏API\n请先升级到Android5.0");
            }
        }

        /**
         * Returns true once the virtual display exists. Any exception, including a missing consent
         * Intent, falls into the catch, which shows a toast and brings back the floats hidden for
         * the current mode.
         */
        private boolean createVirtualDisplay() {
            try {
                // 获取屏幕密度
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) MainService.this.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getRealMetrics(metrics);
                int densityDpi = metrics.densityDpi;

                int x = metrics.widthPixels;
                int y = metrics.heightPixels;

                // 按横屏截取：宽取较大值，高取较小值
                final int width = x < y ? y : x;
                final int height = x < y ? x : y;

                Logger.debug("截屏缓存尺寸", String.format("%dx%d", width, height));

                // 格式须与下面 buffer 的处理（RGBA_8888）一致
                imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
                imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                    @Override
                    public void onImageAvailable(ImageReader imageReader) {
                        // acquireLatestImage can return null. In that case nothing is saved, but
                        // the reader, display and projection are still released.
                        final Image image = imageReader.acquireLatestImage();
                        Logger.debug("截屏", "处理图片");

                        if (image != null) {
                            try {
                                // The SaveImageTask constructor copies the pixels right here,
                                // before image.close below. Only the JPEG write happens in the
                                // background, so closing the Image afterwards is valid.
                                new SaveImageTask(image).execute();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                showToast("截屏失败！");
                                Logger.debug("截屏", "失败");
                                refreshFloats(true, false);
                            }
                            image.close();
                        }
                        // Everything is torn down after the first frame. The next capture builds a
                        // new reader and display, and because the projection was stopped it
                        // obtains a new one from the cached Intent.
                        imageReader.close();
                        releaseDisplay();
                        stopProjection();
                    }
                }, null);
                // An existing projection is reused. Otherwise one is built from the result Intent
                // in CacheData with RESULT_OK, which must hold the user's earlier consent.
                if (mediaProjection == null) {
                    Intent data = CacheData.getInstance().getMediaProjectionData();
                    MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) MainService.this.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    mediaProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, data);
                    // On target SDK 34 and later, the platform requires a callback registered
                    // before createVirtualDisplay, or it throws IllegalStateException. An empty
                    // callback is enough.
                    mediaProjection.registerCallback(new MediaProjection.Callback() { }, null); // required from target SDK 34
                }
                // AUTO_MIRROR mirrors the default display onto the reader's Surface, which
                // triggers onImageAvailable once a frame arrives.
                virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror", width, height, densityDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        imageReader.getSurface(), null, null);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                showToast("截屏失败！");
                if (mode == MODE_KAIHEI) {
                    refreshFloats(true, false);
                } else if (MODE_VERIFY == mode) {
                    updateFloatWindow(screenShotFloat, true);
                }
                return false;
            }
        }

        /**
         * Reads pixels in the constructor on the caller's thread, writes the JPEG in
         * doInBackground, and reports the path on the main thread in onPostExecute.
         */
        private class SaveImageTask extends AsyncTask<Void, Void, String> {

            Bitmap bitmap = null;

            public SaveImageTask(Image image) {
                Logger.debug("+++", "保存图片 begin");

                int imageWidth = image.getWidth();
                int imageHeight = image.getHeight();

                final Image.Plane[] planes = image.getPlanes();
                final ByteBuffer buffer = planes[0].getBuffer();
                //每个像素的间距
                int pixelStride = planes[0].getPixelStride();
                //总的间距
                int rowStride = planes[0].getRowStride();
                // Bytes of padding at the end of each row. For example, width 1080, pixelStride 4
                // and rowStride 4352 give 4352 - 4320 = 32 bytes, or 8 pixels, so the bitmap is
                // 1088 wide. copyPixelsFromBuffer needs that layout, so the padding columns stay
                // at the right edge of the saved image.
                int rowPadding = rowStride - pixelStride * imageWidth;

                // ARGB_8888 stores each pixel as four bytes in RGBA order, matching the reader's
                // RGBA_8888 rows byte for byte.
                bitmap = Bitmap.createBitmap(imageWidth + rowPadding / pixelStride, imageHeight, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);

                Logger.debug("+++", String.format("保存图片 end : %d x %d", image.getWidth(), image.getHeight()));
            }

            @Override
            protected String doInBackground(Void... voids) {
                return saveBitmap(voids);
            }

            protected String saveBitmap(Void... voids) {
                String picPath = "";
                if (null != bitmap) {
                    String baseDir = StringUtils.getCachePath(App.getInstance());
                    String baseName = "~screen";
                    String suffixName = "jpg";
                    // Every capture writes to the same fixed file in the cache directory,
                    // replacing the previous one.
                    picPath = String.format("%s/%s.%s", baseDir, baseName, suffixName);

                    int quality = 100;
                    // Quality drops to 90 above 1280*720 = 921,600 pixels. For example, 2348x1080
                    // = 2,535,840 pixels uses 90, while exactly 1280x720 stays at 100. Any padding
                    // columns count toward the pixel total.
                    if (bitmap.getWidth() * bitmap.getHeight() > 1280 * 720) {
                        quality = 90;
                    }
                    boolean saveResult = ImageUtils.saveAsJpeg(bitmap, picPath, quality);
                    // The bitmap is recycled whether or not the write succeeded. A failed write
                    // returns an empty path, which callers treat as failure.
                    BitmapUtils.recycle(bitmap);
                    bitmap = null;
                    if (saveResult) {
                        Logger.debug("+++", "保存图片成功 " + picPath);
                    } else {
                        picPath = "";
                    }
                }
                return picPath;
            }

            @Override
            protected void onPostExecute(String picPath) {
                showSaveResult(picPath);
            }

            /**
             * Runs on the main thread. In kaihei mode it brings the floats back and, 500 ms later,
             * hands the path, possibly empty, to the preview countdown and to the reward float's
             * upload. In verify mode it shows and then removes the screenshot float, broadcasts
             * the path, possibly empty, and opens identity verification.
             */
            protected void showSaveResult(final String picPath) {
                super.onPostExecute(picPath);
                if (mode == MODE_KAIHEI) {
                    refreshFloats(true, false);
                    if (StringUtils.isEmpty(picPath)) {
                        showToast("截屏失败！");
                    }
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (picturePreviewFloat != null) {
                                picturePreviewFloat.startCountdown(picPath);
                            }
                            if (kaiheiRewardFloat != null) {
                                kaiheiRewardFloat.uploadLater(picPath);
                            }
                        }
                    }, 500);
                } else if (MODE_VERIFY == mode) {
                    // Showing the float and then calling hideScreenShot leaves it removed and its
                    // field null, so the next case 11 builds a new one.
                    updateFloatWindow(screenShotFloat, true);
                    hideScreenShot();
                    if (StringUtils.isEmpty(picPath)) {
                        showToast("截屏失败！");
                    } else {
                        showToast("截屏成功");
                    }
                    // 发送结果
                    Intent intent = new Intent();
                    intent.setAction("main.result.screen.shot");
                    intent.putExtra("key", picPath);
                    sendBroadcast(intent);
                    // 跳转到身份验证界面
                    Intent intent3 = new Intent(App.getInstance(), ActivityIdentificationVerify.class);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent3);
                }
            }
        }
    }

    /**
     * Forwards voice results as broadcasts carrying a boolean "value". Leaving a channel releases
     * the whole voice engine, so using voice again needs case 15 to initialise it once more.
     */
    class TalkListener implements VoiceEventListener {

        public TalkListener() {

        }

        @Override
        public void onInitResult(boolean success) {
            Logger.debug("onInit", String.format("%s", success));
            Intent intent = new Intent("main.youme.talk.inited");
            intent.putExtra("value", success);
            sendBroadcast(intent);
        }

        @Override
        public void onJoinChannel(boolean success, String channelId) {
            Logger.debug("onJoin", String.format("%s %s", success, channelId));
            Intent intent = new Intent("main.youme.talk.joined");
            intent.putExtra("value", success);
            sendBroadcast(intent);
        }

        @Override
        public void onLeaveChannel(String channelId) {
            Logger.debug("onLeave", String.format("%s", StringUtils.isEmpty(channelId) ? "null" : channelId));
            VoiceManager.getInstance().release();
        }

        @Override
        public void onChannelMembersChanged(List<String> list, List<String> list1) {
            Logger.debug("notifyUserList-talk", String.format("In = %d  Out = %d",
                    list == null ? 0 : list.size(),
                    list1 == null ? 0 : list1.size()));
        }
    }

    /**
     * One class serves both IM status and event callbacks. Each status callback, whether login,
     * logout or login code, rejoins the room named in client config entry 3001 when that value is
     * not empty.
     */
    class ImListener implements ImStatusCallback, ImEventListener {

        /**
         * Time of the last join broadcast, used to drop repeated join successes. initIm passes two
         * instances, so each keeps its own value.
         */
        long lastJoinTime = 0;

        public ImListener() {

        }

        @Override
        public void onLoginSuccess(boolean status) {
            Logger.debug("youme-im", "onLogin " + status);
            String roomId = PrefStore.getClientConfig(3001).getValue();
            if (!TextUtils.isEmpty(roomId)) {
                ImManager.getInstance().joinRoom(roomId);
            }
        }

        @Override
        public void onLogout(boolean status) {
            Logger.debug("youme-im", "onLogout " + status);
            String roomId = PrefStore.getClientConfig(3001).getValue();
            if (!TextUtils.isEmpty(roomId)) {
                ImManager.getInstance().joinRoom(roomId);
            }
        }

        @Override
        public void onLoginCode(int loginCode) {
            Logger.debug("youme-im", "onReLogin " + loginCode);
            String roomId = PrefStore.getClientConfig(3001).getValue();
            if (!TextUtils.isEmpty(roomId)) {
                ImManager.getInstance().joinRoom(roomId);
            }
        }

        @Override
        public void onMessageSent(boolean status, Long messageId, Integer sendId, Integer toClientId,
                                  Boolean isForBidden, Integer reasonCode, Long currentMS) {

            String strMessageId = "" + messageId;
            // The stored status string is "1" on success and "4096" on failure. Received messages
            // are stored as "256" in onMessageReceived, and the row is found by the IM message id
            // that sendMessage attached.
            int msgStatus = status ? 1 : 4096;
            int sendStatus = msgStatus;
            String strMessageStatus = "" + sendStatus;

            if (DbMgr.instance().updateMsgDataWithStatusByMsgId(strMessageId, strMessageStatus)) {
                Logger.debug("更新消息", "已经发送成功，消息Id = " + messageId + " ");
            }

            try {
                // The broadcast payload comes from lastImMessage, not from messageId. Room IM
                // takes its target from the event's toId, private messages broadcast an empty
                // target, and notify payloads broadcast nothing.
                ImMessage message = JsonUtil.fromJson(lastImMessage, ImMessage.class);
                if (null != message) {
                    if (ImMessage.TYPE_MY_PRIVATE == message.getType()
                            || ImMessage.TYPE_ROOM_IM == message.getType()) {
                        String targetId = "";
                        if (ImMessage.TYPE_ROOM_IM == message.getType()) {
                            ImEvent event = MessageUtil.getRoomImEvent(message);
                            targetId = event.getToId();
                        }
                        Intent intent = new Intent("action.im.msg.recv");
                        Bundle bundle = new Bundle();
                        bundle.putString("target-id", targetId);
                        bundle.putBoolean("is-msg-ok", status);
                        bundle.putBoolean("is-self", true);
                        bundle.putString("message-id", strMessageId);
                        bundle.putString("message-status", strMessageStatus);
                        bundle.putSerializable(ImMessage.class.getName(), message);
                        intent.putExtra(Bundle.class.getName(), bundle);
                        sendBroadcast(intent);
                    } else if (ImMessage.TYPE_ROOM_NOTIFY == message.getType()) {

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onMessageReceived(long sid, long time, String senderId, String content, String mediaType, String mediaExtra) {
            // Incoming messages are ignored while no user is stored. Content that is not valid
            // JSON is logged and dropped before any type dispatch.
            final User user = PrefStore.getUser();
            if (user == null) {
                return;
            }

            ImMessage message = null;
            try {
                message = JsonUtil.fromJson(content, ImMessage.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }

            try {
                if (ImMessage.TYPE_MY_PRIVATE == message.getType()) {
                    final ImEvent event = MessageUtil.getPrivateImEvent(message);
                    if (event == null) {
                        return;
                    }
                    boolean canUpdateDb = true;
                    boolean canUpdateBadge = true;
                    // Source 3 stores at most one row per sender per calendar day. The last row's
                    // stored time, in milliseconds, is divided by 1000 and formatted as a date. If
                    // it matches today, the database write is skipped, but the notification path
                    // below still runs.
                    if (3 == event.getSourceFrom()) {
                        // 同一用户当天的访问只入库一次
                        table_msg_data latestData = DbMgr.instance().getLastMsgDataByUser(
                                "" + user.getId(),
                                "" + event.getUid(),
                                event.getSourceFrom());
                        if (null != latestData) {
                            String lastDate = StringUtils.formatDate((long) latestData.getTime() / 1000, "yyyy-MM-dd");
                            String curDate = StringUtils.formatDate(System.currentTimeMillis() / 1000, "yyyy-MM-dd");
                            if (lastDate.equals(curDate)) {
                                canUpdateDb = false;
                            }
                        }
                    } else if (1 == event.getSourceFrom()) {
                        // For source 1, content type 1 posts a system notification at once and
                        // turns off the badge path, while type 2 is only rebroadcast and turns off
                        // both the database and badge paths. A parse error is logged and leaves
                        // both paths on.
                        try {
                            ImContent imContent = JsonUtil.fromJson(event.getMessage(), ImContent.class);
                            if (1 == imContent.getType()) {
                                canUpdateBadge = false;
                                if (StringUtils.isEmpty(imContent.getIcon())) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", event.getSourceFrom());
                                    bundle.putString("cover-url", imContent == null ? "" : imContent.getUrl());
                                    // An id of -1 makes notifyMessageWithOptions generate a
                                    // time-based id, so each such notice gets its own
                                    // notification.
                                    notifyMessageWithOptions(-1, imContent.getContent(),
                                            "notification.click.action.main.message",
                                            true, bundle);
                                } else {
                                    final ImContent tContent = imContent;
                                    Picasso.with(App.getInstance()).load(tContent.getIcon()).into(new Target() {
                                        @Override
                                        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                            // The icon notification is posted through the service
                                            // Handler once the image has loaded. If loading fails,
                                            // only a log line is written and no notification
                                            // appears.
                                            getHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt("type", event.getSourceFrom());
                                                    bundle.putString("cover-url", tContent == null ? "" : tContent.getUrl());
                                                    notifyMessageWithIcon(-1, bitmap, tContent.getContent(),
                                                            "notification.click.action.main.message",
                                                            true, bundle);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onBitmapFailed(Drawable drawable) {
                                            Logger.debug("notifyToPhoneWithUI", "下载图片失败");
                                        }

                                        @Override
                                        public void onPrepareLoad(Drawable drawable) {

                                        }
                                    });
                                }
                            } else if (2 == imContent.getType()) {
                                canUpdateDb = canUpdateBadge = false;
                                Intent intent = new Intent("action.im.msg.notify");
                                intent.putExtra(ImContent.class.getName(), imContent);
                                sendBroadcast(intent);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (canUpdateDb) {
                        Logger.debug("msg-private-recv", "" + event.getMessage());
                        // Stores the sender as a message user and the message as a row. The
                        // callback time is multiplied by 1000 to give milliseconds, and the status
                        // is "256". Then it broadcasts an update carrying the source type and
                        // raises the app badge by one.
                        table_msg_user tmpUser = new table_msg_user("" + user.getId(), "" + event.getUid(),
                                event.getUsername(), event.getUserAvatar());
                        DbMgr.instance().addMsgUser(tmpUser);
                        table_msg_data msg = new table_msg_data("" + user.getId(), "" + event.getUid(),
                                time * 1000, false, false, event.getMessage(), event.getSourceFrom(),
                                event.getTargetId(), "" + sid, "256",
                                mediaType, mediaExtra);
                        DbMgr.instance().addMsgData(msg);

                        Intent intent = new Intent("action.im.msg.update");
                        intent.putExtra("type", event.getSourceFrom());
                        sendBroadcast(intent);

                        App.getInstance().updateBadge(1);
                    }

                    if (canUpdateBadge) {
                        final long uid = event.getUid();
                        // Source 2 notifies unless user config switch 0 is on, or the sender is
                        // the chat partner last active under 6000 ms ago. For example, last chat
                        // user "42" active 3000 ms ago and uid 42 gives no notification; at 7000
                        // ms one is posted. The uid is the notification id, so each new notice
                        // replaces the earlier one.
                        if (2 == event.getSourceFrom()) {
                            if (!UserConfigHolder.getInstance().isConfigEnabled(0)) {
                                String ch_id = CacheData.getInstance().getLastChatUserid();
                                if (!(("" + uid).equals(ch_id)
                                        && System.currentTimeMillis() - CacheData.getInstance().getLastChatLiveTimeMs() < 6 * 1000)) {
                                    // A plain notification is used while the app is live, and the
                                    // high-priority variant otherwise.
                                    if (CacheData.getInstance().isAppLive()) {
                                        notifyMessage(uid,
                                                String.format("用户【%s】发来一条消息", event.getUsername()),
                                                "notification.click.action.main.message");
                                    } else {
                                        notifyMessageWithOptions(uid,
                                                String.format("用户【%s】发来一条消息", event.getUsername()),
                                                "notification.click.action.main.message",
                                                true, null);
                                    }
                                }
                            }
                            // 发送结果
                            Intent intent = new Intent("action.im.msg.recv");
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("is-msg-ok", true);
                            bundle.putBoolean("is-self", false);
                            bundle.putString("message-id", "" + sid);
                            bundle.putString("message-status", "256");
                            bundle.putSerializable(ImMessage.class.getName(), message);
                            intent.putExtra(Bundle.class.getName(), bundle);
                            sendBroadcast(intent);
                        } else {
                            // Other sources are throttled by client config entry 10, in
                            // milliseconds, and the early return skips every branch below. The
                            // throttle time is updated before the per-type checks, so a notice
                            // that is then suppressed still starts a new wait.
                            long notifyInterval = StringUtils.parseLong(PrefStore.getClientConfig(10).getValue(), 0L);
                            if (System.currentTimeMillis() - CacheData.getInstance().getLastMessageNotifyTime()
                                    < notifyInterval) {
                                return;
                            }
                            CacheData.getInstance().setLastMessageNotifyTime(System.currentTimeMillis());
                            // Counts the user's unread rows of sources 3, 4 and 5. Those three
                            // types notify only when the count is 1 or less, so only the first
                            // unread item of these kinds produces a notification.
                            int unreadCount = DbMgr.instance().getOtherMsgUnreadCount("" + user.getId(),
                                    3, 4, 5);
                            if (4 == event.getSourceFrom()) {
                                if (!UserConfigHolder.getInstance().isConfigEnabled(1) && unreadCount <= 1) {
                                    notifyMessage(uid,
                                            String.format("用户【%s】在动态给您留言了", event.getUsername()),
                                            "notification.click.action.main.message");
                                }
                            } else if (5 == event.getSourceFrom()) {
                                if (!UserConfigHolder.getInstance().isConfigEnabled(2) && unreadCount <= 1) {
                                    notifyMessage(uid,
                                            String.format("用户【%s】点赞了您的动态", event.getUsername()),
                                            "notification.click.action.main.message");
                                }
                            } else if (3 == event.getSourceFrom()) {
                                if (!UserConfigHolder.getInstance().isConfigEnabled(3) && unreadCount <= 1) {
                                    notifyMessage(uid,
                                            String.format("用户【%s】访问了您的主页", event.getUsername()),
                                            "notification.click.action.main.message");
                                }
                            } else if (1 == event.getSourceFrom()) {
                                // Source 1 reaches this branch only when its content was neither
                                // type 1 nor type 2, or failed to parse. Both of those types
                                // turned off the badge path above.
                                if (!UserConfigHolder.getInstance().isConfigEnabled(4)) {
                                    ImContent imContent = null;
                                    try {
                                        imContent = JsonUtil.fromJson(event.getMessage(), ImContent.class);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", event.getSourceFrom());
                                    bundle.putString("cover-url", imContent == null ? "" : imContent.getUrl());
                                    notifyMessageWithOptions(uid, (imContent == null ?
                                                    "系统消息" : Html.fromHtml("" + imContent.getContent())).toString(),
                                            "notification.click.action.main.message",
                                            false, bundle);
                                }
                            }
                        }
                    }
                } else if (ImMessage.TYPE_ROOM_IM == message.getType()) {
                    // Room IM is broadcast to listeners, cached under its room id in ImEventCache,
                    // and then followed by an update broadcast with type -1.
                    ImEvent event = MessageUtil.getRoomImEvent(message);
                    String targetId = event.getToId();
                    // 发送结果
                    Intent intent = new Intent("action.im.msg.recv");
                    Bundle bundle = new Bundle();
                    bundle.putString("target-id", targetId);
                    bundle.putBoolean("is-msg-ok", true);
                    bundle.putBoolean("is-self", false);
                    bundle.putString("message-id", "" + sid);
                    bundle.putString("message-status", "256");
                    bundle.putSerializable(ImMessage.class.getName(), message);
                    intent.putExtra(Bundle.class.getName(), bundle);
                    sendBroadcast(intent);

                    ImEventCache.getInstance().addEvent(targetId, event);

                    intent = new Intent("action.im.msg.update");
                    intent.putExtra("type", -1);
                    sendBroadcast(intent);
                } else if (ImMessage.TYPE_ROOM_NOTIFY == message.getType()) {
                    NotifyEvent event = MessageUtil.getRoomNotifyEvent(message);
                    // Room notify type 22 is read but not rebroadcast. Every other notify type is
                    // rebroadcast as action.im.notify.recv.
                    if (22 == event.getType()) {
                        long uid = event.getLong("uid");
                        String username = MessageUtil.getEventData(event, "name", String.class);
                        String gameName = MessageUtil.getEventData(event, "id", String.class);
                        String giftName = MessageUtil.getEventData(event, "content", String.class);
                    } else {
                        // 发送结果
                        Intent intent = new Intent("action.im.notify.recv");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(NotifyEvent.class.getName(), event);
                        intent.putExtra(Bundle.class.getName(), bundle);
                        sendBroadcast(intent);
                        // Types 20 and 21 notify only the user whose id matches the event's uid.
                        // An id of 0 produces a generated id, and type 21 passes a null click
                        // action.
                        if (user.getId() == event.getLong("uid")) {
                            if (20 == event.getType()) {
                                String msg = String.format("恭喜您，已经成功竞拍到宝贝！");
                                notifyMessage(0,
                                        msg,
                                        "notification.click.action.auction.logger");
                            } else if (21 == event.getType()) {
                                String msg = String.format("很遗憾，您参与竞拍宝贝失败！");
                                notifyMessage(0,
                                        msg,
                                        null);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onJoinRoom(boolean result, String roomId) {
            Logger.debug("youme-im", "join -> " + roomId + " " + result);

            // Failed joins and successful joins within 1000 ms of the last broadcast are dropped.
            // Only the first of a burst reaches main.youme.im.joined.
            if (!result) {
                return;
            }

            if (System.currentTimeMillis() - lastJoinTime < 1000) {
                return;
            }
            lastJoinTime = System.currentTimeMillis();

            try {
                Intent intent = new Intent("main.youme.im.joined");
                intent.putExtra("room-id", roomId);
                sendBroadcast(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onLeaveRoom(String roomId) {
            Logger.debug("youme-im", "leave -> " + roomId);
        }

        @Override
        public void onRoomMembersChanged(List<String> list, List<String> list1) {
            Logger.debug("youme-imnotifyUserList", String.format("In = %d  Out = %d", list == null ? 0 : list.size(), list1 == null ? 0 : list1.size()));
        }
    }

    /**
     * Re-posts itself once a second, keeps at most one result request in flight, and stops once
     * remaining drops below zero. The first run shows the result preview and the panel's pending
     * state using the full timeout.
     */
    class DiscernResultPoller implements Runnable {

        /**
         * Timeout in seconds from client config entry 8, 0 when it is not a number. With 0, the
         * first run shows the preview, remaining becomes -1, and the fallback result appears at
         * once without any request.
         */
        final int timeoutSeconds = StringUtils.parseInt(PrefStore.getClientConfig(8).getValue(), 0);

        int remaining = -1;
        boolean resultShown = false;
        boolean canRequest = true;
        boolean firstRun = true;
        String ticketId = "";

        public DiscernResultPoller(String ticketId) {
            remaining = timeoutSeconds;
            this.ticketId = ticketId;
        }

        @Override
        public void run() {
            if (firstRun) {
                firstRun = false;
                Logger.debug("+++", "检查OCR识别结果");
                showResultPreview(remaining);
                if (kaiheiCfgFloat != null) {
                    kaiheiCfgFloat.showRewardPending(remaining);
                }
            }

            // Decrements before the check. With a timeout of N, at most N ticks can send requests,
            // at remaining values N-1 down to 0, before the fallback appears.
            --remaining;

            if (remaining < 0) {
                if (!resultShown) {
                    Logger.debug("+++", "显示异常的领奖结果");
                    UserActivityTicket ticket = new UserActivityTicket();
                    ticket.setGameResult(0);
                    ticket.setDiscernResult("游戏结果解析异常！");
                    if (resultPreviewFloat != null)
                        resultPreviewFloat.showTicket(ticket);
                    if (kaiheiCfgFloat != null) {
                        kaiheiCfgFloat.showReadyState();
                    }
                }
                return;
            }

            // canRequest blocks overlapping requests. The callback resets it whatever the outcome,
            // so a slow reply only skips the ticks while it is pending.
            if (canRequest) {
                canRequest = false;
                ServiceApi.getRecognitionResult(ticketId, new ResultListener() {
                    @Override
                    public void onResult(boolean status, Object data) {
                        if (status && null != data) {
                            UserActivityTicket ticket = (UserActivityTicket) data;
                            // State 3 is treated as final. Setting remaining to -1 with
                            // resultShown true makes the next tick stop without the fallback. A
                            // game result of 1 maps to true, 2 to false and anything else to null,
                            // which is only logged.
                            if (3 == ticket.getState()) {
                                remaining = -1;
                                resultShown = true;
                                Boolean gameResult = null;
                                Integer tmp = ticket.getGameResult();
                                if (tmp != null) {
                                    if (1 == tmp.intValue()) {
                                        gameResult = true;
                                    } else if (2 == tmp.intValue()) {
                                        gameResult = false;
                                    }
                                }
                                if (kaiheiCfgFloat != null) {
                                    kaiheiCfgFloat.showReadyState();
                                }
                                if (resultPreviewFloat != null)
                                    resultPreviewFloat.showTicket(ticket);
                                Logger.debug("+++", "有结果=" + gameResult);
                            } else {
                                Logger.debug("+++", "无结果");
                            }
                        }
                        canRequest = true;
                    }
                });
            }

            // Re-posts unconditionally. Only the remaining check at the top ends the loop.
            getHandler().postDelayed(this, 1 * 1000);
        }
    }

    /**
     * Built on the service Handler and shown through the main Looper. It gets the overlay window
     * type only while the config float exists.
     */
    class InsufficientTicketDialog implements Runnable {

        @Override
        public void run() {
            AlertDialog dialog = new AlertDialog.Builder(App.getInstance(),R.style.appalertdialog)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle("温馨提示")
                    .setMessage("您的豆票不足，请先去任务获取豆票！")
                    .setNeutralButton("放弃",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which){
                            dialog.dismiss();
                        }
                    }).setPositiveButton("前往",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which){
                            dialog.dismiss();
                            Intent intent = new Intent(App.getInstance(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("ation", "main.goto.task");
                            App.getInstance().startActivity(intent);
                        }
                    }).create();
            if (kaiheiCfgFloat != null) {
                dialog.getWindow().setType(kaiheiCfgFloat.getWindowParams().type);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                    try {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLUE);
                        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.BLUE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        Field alert = AlertDialog.class.getDeclaredField("mAlert");
                        alert.setAccessible(true);
                        Object mAlertCtler = alert.get(dialog);
                        Field msgMsg = mAlertCtler.getClass().getDeclaredField("mMessageView");
                        msgMsg.setAccessible(true);
                        TextView txtMsg = (TextView) msgMsg.get(mAlertCtler);
                        if (null != txtMsg) {
                            txtMsg.setTextColor(Color.BLACK);
                        }
                    } catch (IllegalAccessException ex) {
                        ex.printStackTrace();
                    } catch (NoSuchFieldException ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    class GiveUpRewardTask implements Runnable {

        UserActivityTicket ticket = null;

        public GiveUpRewardTask(UserActivityTicket ticket) {
            this.ticket = ticket;
        }

        @Override
        public void run() {
            // A null ticket only hides the reward float. Otherwise the server abandon request
            // runs, and on success the panel is reset and the reward and picture preview floats
            // are closed on the Handler.
            if (ticket == null) {
                hideKaiheiReward();
            } else {
                ServiceApi.abandonBlackSubmit(ticket.getId(), new ResultListener() {
                    @Override
                    public void onResult(boolean status, Object data) {
                        if (status) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (kaiheiCfgFloat != null) {
                                        kaiheiCfgFloat.showReadyState();
                                    }
                                    hideKaiheiReward();
                                    hidePicturePreview();
                                }
                            });
                            showToast("放弃领奖成功！");
                        } else {
                            showToast("网络异常，请稍后重试！");
                        }
                    }
                });
            }
        }
    }

    class SendMessageTask implements Runnable {

        ImEvent event = null;
        long time = 0;

        public SendMessageTask(long time, ImEvent event) {
            this.time = time;
            this.event = event;
        }

        @Override
        public void run() {
            // Runs on an executor thread. For image messages the text is a local file path; if the
            // file is missing, nothing is sent and no error is shown.
            String mediaType = event.getMediaType();
            String textContent = event.getMessage();
            if ("image".equals(mediaType)) {
                File file = new File(textContent);
                if (file.exists()) {
                    prepareImage(file.getAbsolutePath());
                }
            } else {
                sendMessage(textContent);
            }
        }

        /**
         * Hashes the original file, then recompresses .jpg, .jpeg, .png and .bmp files at quality
         * 90 into a fixed temporary file, while other files are uploaded as they are. The log
         * shows the size ratio; for example, 2,000,000 to 500,000 bytes logs 25.0%.
         */
        protected void prepareImage(final String path) {
            User user = PrefStore.getUser();
            String md5Hash = Md5Util.md5(new File(path));

            // 常见图片格式先压缩为 jpg 再上传，其它格式沿用原路径
            String uploadPath = path;
            String lowerPath = path.toLowerCase();
            if (lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg")
                    || lowerPath.endsWith(".png") || lowerPath.endsWith(".bmp")) {
                uploadPath = String.format("%s/%s", StringUtils.getCachePath(App.getInstance()), "~temp_compress.jpg");
                Bitmap bitmap = DataUtils.decodeSampledBitmap(path);
                // A decode or write failure shows a toast and stops the send. The bitmap is
                // recycled only after a successful write.
                if (null == bitmap || !ImageUtils.saveAsJpeg(bitmap, uploadPath, 90)) {
                    showToast("处理图片失败！");
                    return;
                }
                BitmapUtils.recycle(bitmap);

                File file1 = new File(path);
                File file2 = new File(uploadPath);
                int originSize = (int) file1.length();
                int newSize = (int) file2.length();
                float fltRatio = newSize * 100.0f / originSize;
                Logger.info("compress", String.format("(%.1f%%) %d -> %d", fltRatio, originSize, newSize));
            }

            // The upload key comes from the path being uploaded, and the media key request carries
            // that key, the user id and the original file's hash. Only a non-null MediaKey leads
            // to the upload.
            String key = UploadKeyGenerator.generate(uploadPath);
            final String finalUploadPath = uploadPath;
            ApiClient.getInstance().loadMediaKey(new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    MediaKey mediaKey = (MediaKey) data;
                    if (null != mediaKey) {
                        uploadImage(finalUploadPath, mediaKey);
                    } else {
                        Logger.debug("准备上传图片", "失败");
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    Logger.debug("准备上传图片", "错误 -> " + ex);
                }
            }, key, "" + user.getId(), md5Hash);
        }

        protected void uploadImage(final String path, final MediaKey mediaKey) {
            // Posts code 6 to messageHandler before the upload starts.
            messageHandler.obtainMessage(6, 0, 0).sendToTarget();
            UploadManager uploadManager = App.getInstance().getUploadManager();
            uploadManager.put(new File(path), mediaKey.getKey(),
                    mediaKey.getCdnToken(),
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject resp) {
                            // Only a successful upload sends the message, with a URL built from
                            // the MediaKey host and the key the upload returned. A failed upload
                            // sends nothing.
                            if (info.isOK()) {
                                String url = String.format("http://%s/%s", mediaKey.getHost(), key);
                                sendMessageWithUrl(url);
                            }
                        }
                    },
                    new UploadOptions(null, null, false, new UpProgressHandler() {
                        @Override
                        public void progress(String s, double v) {

                        }
                    }, null));
        }

        protected void sendMessageWithUrl(String url) {
            sendMessage(url);
        }

        protected void sendMessage(String value) {

            // Replaces the event's message with the final value, either the text or the uploaded
            // URL, before serialising, so the sent payload carries that value.
            event.setMessage(value);

            String targetId = event.getToId();
            int sourceFrom = event.getSourceFrom();
            String mediaType = event.getMediaType();
            String mediaExtra = event.getMediaExtra();
            mediaType = mediaType == null ? "" : mediaType;
            mediaExtra = mediaExtra == null ? "" : mediaExtra;

            ImMessage message = new ImMessage();
            // Source 6 is sent as room text and everything else as a private custom message.
            // Because that branch runs only when sourceFrom is not 6, the third sendCustom
            // argument is always false there.
            message.setType(6 == sourceFrom ? ImMessage.TYPE_ROOM_IM : ImMessage.TYPE_MY_PRIVATE);
            message.setContent(JsonUtil.toJson(event));

            String jsonContent = JsonUtil.toJson(message);
            if (6 == sourceFrom) {
                ImManager.getInstance().sendText(targetId, lastImMessage = jsonContent, true);
            } else {
                YIMService.MessageSendStatus ret = ImManager.getInstance().sendCustom(targetId, lastImMessage = jsonContent,
                        6 == sourceFrom, mediaType, mediaExtra);
                if (null != ret) {
                    // Finds the stored row by the original send time, then writes the IM message
                    // id and final value into it. This lets onMessageSent later update the row's
                    // status by message id.
                    if (DbMgr.instance().updateMsgDataWidthMsgIdDataByTime(
                            "" + ret.getMessageId(), value, time)) {
                        Logger.debug("更新消息", "通过发送时间，更新消息url和ID = " + ret.getMessageId());
                    }
                }
            }
        }
    }
}
