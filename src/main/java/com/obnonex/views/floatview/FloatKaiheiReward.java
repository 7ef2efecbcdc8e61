/*
 * Shows a draggable overlay window with two image slots where the user uploads screenshots and
 * then commits their URLs through a RewardListener. Selecting a slot sets selectedSlot.
 * uploadLater and uploadImage fetch an upload key from ApiClient, push the file to the CDN with
 * the upload manager, and report through handler messages 7 (started), 6 (progress) and 8
 * (finished); these messages update the selected slot's views. The same handler runs a close
 * countdown started on attach, an optional slot-selection countdown from startCountdown, and an
 * automatic commit after message 8. Detaching clears every pending handler task, and a finished
 * upload seen while detached is replayed on the next attach.
 */
package com.obnonex.views.floatview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cm.common.util.Logger;
import cm.common.util.StringUtils;
import cm.common.util.UploadKeyGenerator;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.zennora.openapi.common.utils.Md5Util;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseFloatWindow;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.media.MediaKey;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ScreenUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 提交数据浮窗
 */
public class FloatKaiheiReward extends BaseFloatWindow {
    Context context = null;
    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    LinearLayout container = null;
    View contentView = null;
    /**
     * Guards onSizeChanged so the window is centred only for the first non-zero size.
     */
    boolean sized = false;
    // Set when message 8 (upload done) arrives while detached; it is sent again on the next attach.
    boolean uploadedWhileDetached = false;
    /**
     * Drag state: downX/downY are the touch offset inside the view at ACTION_DOWN, which
     * onTouchEvent uses to keep the grabbed point under the finger.
     */
    float lastRawX, lastRawY, downRawX, downRawY, downX, downY;

    RewardListener listener = null;
    int requestType = 0;
    int rewardType = 0;

    /**
     * Values of selectedSlot; any other value, including the initial -1, is treated as slot two by
     * the handler messages, the countdown and onUploaded.
     */
    final int SLOT_ONE = 1;
    final int SLOT_TWO = 2;

    int selectedSlot = -1;
    /**
     * CDN URLs of finished uploads, passed to onCommit; a slot whose upload never finished stays
     * an empty string.
     */
    String imageUrl1 = "";
    String imageUrl2 = "";

    Button commitButton = null;
    Button closeButton = null;
    Button giveUpButton = null;
    View slot1Buttons = null;
    View slot2Buttons = null;
    View slot1View = null;

    TextView slot1Message = null;
    TextView slot1Status = null;
    ProgressBar slot1Progress = null;
    View slot2View = null;

    TextView slot2Message = null;
    TextView slot2Status = null;
    ProgressBar slot2Progress = null;
    View buttonPanel = null;

    /**
     * Posts the toast to handler so it is shown on the handler's thread even when called from
     * network or upload callbacks.
     */
    protected void showToast(final String message) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                }
            });
        }
    }

    /**
     * initContentView returns true on every path, so initWindow always builds the window
     * parameters.
     */
    public FloatKaiheiReward(Context context, int requestType,int rewardType, RewardListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.requestType = requestType;
        this.rewardType = rewardType;

        if (initContentView()) {
            initWindow();
        } else {
            Toast.makeText(context, "Init UI Error : " + getClass().getSimpleName(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Starts the auto-close countdown on every attach; a finished upload that arrived while
        // detached is replayed as message 8, so the slot shows as done and the auto commit fires.
        handler.post(new CloseCountdownRunnable());
        if (uploadedWhileDetached) {
            uploadedWhileDetached = false;
            handler.obtainMessage(8).sendToTarget();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops the close countdown, the slot countdown, pending upload steps and the auto commit,
        // so none of them touches views or calls the listener after removal.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public WindowManager.LayoutParams getWindowParams() {
        return layoutParams;
    }

    public void initWindowParams() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_TOAST on API 19 through 22, TYPE_PHONE on every other level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }

        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal: the overlay never takes key focus, and touches
        // outside it pass to the windows below.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Top-left gravity makes layoutParams.x/y absolute screen offsets, which both the drag and
        // the centring code assume.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the first non-zero size triggers centring; the 250 ms delay lets layout settle
        // before PositionRunnable moves the window and reveals it.
        if (!sized && w > 0 && h > 0) {
            sized = true;
            postDelayed(new PositionRunnable(w, h), 250);
        }
    }

    /**
     * Inflates the layout, sets both status icons to the camera glyph with empty progress out of
     * 100, starts in commit mode, and wires the slot and button clicks to the listener.
     */
    protected boolean initContentView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_float_reward_for_kaihei, null);
        commitButton = (Button) contentView.findViewById(R.id.btnCommit);
        closeButton = (Button) contentView.findViewById(R.id.btnClose);
        giveUpButton = (Button) contentView.findViewById(R.id.btnGiveup);
        slot1Buttons = contentView.findViewById(R.id.viewBtns1);
        slot2Buttons = contentView.findViewById(R.id.viewBtns2);
        slot1View = contentView.findViewById(R.id.view1);
        slot1Message = (TextView) contentView.findViewById(R.id.txtMsg1);
        slot1Status = (TextView) contentView.findViewById(R.id.txtStatus1);
        slot1Progress = (ProgressBar) contentView.findViewById(R.id.progressBar1);
        slot2View = contentView.findViewById(R.id.view2);
        slot2Message = (TextView) contentView.findViewById(R.id.txtMsg2);
        slot2Status = (TextView) contentView.findViewById(R.id.txtStatus2);
        slot2Progress = (ProgressBar) contentView.findViewById(R.id.progressBar2);
        buttonPanel = contentView.findViewById(R.id.viewBtnsPanel);

        slot1Status.setTypeface(App.getInstance().getIconTypeface());
        slot2Status.setTypeface(App.getInstance().getIconTypeface());

        slot1Status.setText(R.string.icon_camera);
        slot1Status.setTextColor(context.getResources().getColor(R.color.white_dark));
        slot2Status.setText(R.string.icon_camera);
        slot2Status.setTextColor(context.getResources().getColor(R.color.white_dark));

        slot1Progress.setProgress(0);
        slot1Progress.setMax(100);
        slot2Progress.setProgress(0);
        slot2Progress.setMax(100);

        // Commit mode shows slot one's buttons first; message 8 switches to slot two's.
        setCtrl(true);

        slot1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whether a user tap or the countdown triggers it, the click stops the slot
                // countdown and restores the label saved in the tag, dropping the seconds suffix.
                handler.removeCallbacks(countdown);
                if (slot1Message.getTag() != null) {
                    slot1Message.setText("" + slot1Message.getTag());
                }

                // Blinks the slot from opaque to transparent and back over 250 ms as click
                // feedback.
                ValueAnimator va = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f, 1f).setDuration(250);
                va.start();

                // Later progress and completion messages, and onUploaded, apply to this slot.
                selectedSlot = SLOT_ONE;

                if (listener != null) {
                    listener.onSlot1Selected();
                }
            }
        });

        slot2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(countdown);
                if (slot2Message.getTag() != null) {
                    slot2Message.setText("" + slot2Message.getTag());
                }

                ValueAnimator va = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f, 1f).setDuration(250);
                va.start();

                selectedSlot = SLOT_TWO;
                if (listener != null) {
                    listener.onSlot2Selected();
                }
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes both URLs even if only one slot was uploaded; the other is an empty
                    // string.
                    listener.onCommit(imageUrl1, imageUrl2);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        giveUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGiveUp();
                }
            }
        });

        container = new LinearLayout(context);
        container.addView(contentView);
        container.setGravity(Gravity.CENTER);
        // Hidden until PositionRunnable has centred the window, so it never appears at the
        // top-left corner first.
        container.setVisibility(View.INVISIBLE);
        addView(container);

        return true;
    }

    protected void initWindow() {
        initWindowParams();
    }

    /**
     * true shows slot one's buttons; false shows slot two's and also clears every pending handler
     * task, including the close countdown.
     */
    protected void setCtrl(boolean commitMode) {
        if (commitMode) {
            slot1Buttons.setVisibility(VISIBLE);
            slot2Buttons.setVisibility(GONE);
        } else {
            slot1Buttons.setVisibility(GONE);
            slot2Buttons.setVisibility(VISIBLE);
            handler.removeCallbacksAndMessages(null);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging keeps the grabbed point under the finger: touching 40 px into the view and
        // moving the pointer to raw x 300 puts the window's left edge at 260. Every touch event is
        // consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                layoutParams.x = (int) (lastRawX - downX);
                layoutParams.y = (int) (lastRawY - downY);

                windowManager.updateViewLayout(this, layoutParams);
                break;
        }

        return true;
    }

    /**
     * Bound to the Looper of the thread that constructed the view; every upload step, toast and
     * countdown goes through it, so views are changed on that thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Message 6: arg1 is the upload progress, 0 to 100, for the selected slot.
                case 6:
                    if (SLOT_ONE == selectedSlot) {
                        if (slot1Progress != null) {
                            slot1Progress.setProgress(message.arg1);
                        }
                    } else {
                        if (slot2Progress != null) {
                            slot2Progress.setProgress(message.arg1);
                        }
                    }
                    break;

                // Message 7: upload started; shows the slot's progress bar from zero with the
                // uploading label.
                case 7:
                    if (SLOT_ONE == selectedSlot) {
                        slot1Progress.setVisibility(View.VISIBLE);
                        slot1Progress.setProgress(0);
                        slot1Message.setText("上传中...");
                    } else {
                        slot2Progress.setVisibility(View.VISIBLE);
                        slot2Progress.setProgress(0);
                        slot2Message.setText("上传中...");
                    }
                    break;

                case 8:
                    // While detached, the view update is deferred through uploadedWhileDetached
                    // and replayed from onAttachedToWindow.
                    if (!ViewCompat.isAttachedToWindow(FloatKaiheiReward.this)) {
                        uploadedWhileDetached = true;
                        break;
                    }
                    if (SLOT_ONE == selectedSlot) {
                        slot1Status.setTag(true);
                        slot1Status.setText(R.string.icon_checkbox);
                        slot1Status.setTextColor(context.getResources().getColor(R.color.green));
                        slot1Message.setText("上传完成");
                    } else {
                        slot2Status.setTag(true);
                        slot2Status.setText(R.string.icon_checkbox);
                        slot2Status.setTextColor(context.getResources().getColor(R.color.green));
                        slot2Message.setText("上传完成");
                    }

                    // setCtrl(false) clears the handler queue, so the auto commit has to be posted
                    // after this call or it would be removed as well.
                    setCtrl(false);

                    // 自动点击 - 处理
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (commitButton != null) {
                                commitButton.performClick();
                            }
                        }
                    }, 500);

                    break;
            }

            return false;
        }
    });

    public interface RewardListener {
        void onSlot1Selected();

        void onSlot2Selected();

        void onCommit(String url1, String url2);

        void onClose();

        void onGiveUp();
    }

    /**
     * Centres the window by its measured size: on a 1080×1920 screen a 600×400 view gets x 240 and
     * y 760. Does nothing if the view was removed before the delay ran out.
     */
    class PositionRunnable implements Runnable {
        int width = 0;
        int height = 0;

        public PositionRunnable(int w, int h) {
            width = w;
            height = h;
        }

        @Override
        public void run() {
            if (!ViewCompat.isAttachedToWindow(FloatKaiheiReward.this)) {
                return;
            }

            int screenWidth = ScreenUtils.getScreenWidth(context);
            int screenHeight = ScreenUtils.getScreenHeight(context);

            layoutParams.x = screenWidth / 2 - width / 2;
            layoutParams.y = screenHeight / 2 - height / 2;

            windowManager.updateViewLayout(FloatKaiheiReward.this, layoutParams);
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts down on the selected slot's label and, when time runs out, performs that slot's click
     * as if the user had tapped it.
     */
    class CountdownRunnable implements Runnable {
        /**
         * The config value is divided by 1000 into whole seconds, e.g. 15000 gives 15 and 999
         * gives 0.
         */
        final int reset = StringUtils.toInt(PrefStore.getClientConfig(1).getValue(), 0);
        final int totalSeconds = reset / 1000;
        int remainingSeconds = 0;

        public CountdownRunnable() {
            reset();
        }

        /**
         * Restores the full count; startCountdown calls it so that a repeated countdown starts
         * from the top.
         */
        public void reset() {
            remainingSeconds = totalSeconds;
        }

        @Override
        public void run() {
            Logger.log("RunnableDaojishiClick", "" + remainingSeconds);

            TextView messageText = null;
            View slot = null;
            if (SLOT_ONE == selectedSlot) {
                messageText = slot1Message;
                slot = slot1View;
            } else {
                messageText = slot2Message;
                slot = slot2View;
            }

            if (messageText != null) {
                // The first tick saves the plain label in the tag, so each tick and the slot click
                // can rebuild the label without the suffix.
                if (messageText.getTag() == null) {
                    messageText.setTag(messageText.getText().toString());
                }

                String countdowns = String.format("(%d秒)", remainingSeconds);
                messageText.setText(messageText.getTag() + " " + countdowns);
            }

            // With 15 seconds the label shows 15 down to 0 over 16 ticks; after the 0 tick the
            // count goes negative, the label is restored and the slot is clicked.
            remainingSeconds--;
            if (remainingSeconds < 0) {
                if (messageText != null) {
                    messageText.setText("" + messageText.getTag());
                }

                if (slot != null) {
                    slot.performClick();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Auto-close timer: the count comes from client config entry 5, and the button label shows the
     * count after it has been decremented.
     */
    class CloseCountdownRunnable implements Runnable {
        final int totalSeconds = StringUtils.toInt(PrefStore.getClientConfig(5).getValue(), 0);
        int remainingSeconds = 0;

        public CloseCountdownRunnable() {
            remainingSeconds = totalSeconds;
        }

        @Override
        public void run() {
            // Pre-decrement: with 3 the label reads 关闭(2), (1), (0), then (-1) as onClose is
            // called, three seconds after the first tick; with 0, onClose is called on the first
            // tick.
            closeButton.setText(String.format("关闭(%d)", --remainingSeconds));
            if (remainingSeconds < 0) {
                if (listener != null) {
                    listener.onClose();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Created once with the view, so config entry 1 is read at construction; startCountdown reuses
     * this instance after reset.
     */
    CountdownRunnable countdown = new CountdownRunnable();

    // 通过 handler 执行图片上传
    public void uploadLater(final String imagePath) {
        // Defers the upload to the handler's thread; nothing happens if the handler is null.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    uploadImage(imagePath);
                }
            });
        }
    }

    public void startCountdown() {
        // After 1 s shows the reminder toast and starts the slot countdown, whose first tick runs
        // 1 s after that.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("请在倒计时结束前进行\"战绩上传\"操作");
                    countdown.reset();
                    handler.postDelayed(countdown, 1000);
                }
            }, 1000);
        }
    }

    /**
     * An empty path only shows a toast; otherwise message 7 marks the slot as uploading before the
     * key request is posted.
     */
    protected void uploadImage(final String imagePath) {

        if (StringUtils.isEmpty(imagePath)) {
            showToast("图片文件异常，请重试！");
            return;
        }

        handler.obtainMessage(7).sendToTarget();

        handler.post(new Runnable() {
            @Override
            public void run() {

                // 如果没有登录，则直接返回
                User user = PrefStore.getUser();
                // Without a logged-in user this returns without sending another message, so the
                // slot keeps its uploading state.
                if (user == null) {
                    return;
                }

                // The file's MD5, a generated key and the user id go to loadMediaKey, whose
                // MediaKey carries the CDN key, token and host that uploadToCdn uses.
                String imageMd5 = Md5Util.md5(new File(imagePath));
                String key = UploadKeyGenerator.generate(imagePath);

                ApiClient.getInstance().loadMediaKey(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        MediaKey mediaKey = (MediaKey) o;
                        if (mediaKey != null) {
                            uploadToCdn(imagePath, mediaKey);
                        } else {
                            Logger.log("准备上传图片", "失败");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.log("准备上传图片", "错误 -> " + throwable);
                        showToast("网络异常，请稍后重试！");
                    }
                }, key, user.getId() + "", imageMd5);
            }
        });
    }

    protected void uploadToCdn(final String imagePath, final MediaKey mediaKey) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                App.getInstance().getUploadManager().put(new File(imagePath), mediaKey.getKey(), mediaKey.getCdnToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        Logger.debug("qiniu", key + " - " + info.isOK());
                        if (info.isOK()) {
                            String cdnUrl = String.format("http://%s/%s", mediaKey.getHost(), key);
                            onUploaded(cdnUrl);
                        } else {
                            showToast("上传图片失败！");
                        }
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        // percent is a 0–1 fraction scaled to the bar's 0–100, e.g. 0.425 becomes
                        // 42; it is sent as message 6 so the bar updates on the handler's thread.
                        handler.obtainMessage(6, (int) (percent * 100), 0).sendToTarget();
                    }
                }, null));
            }
        });
    }

    /**
     * Stores the URL in the selected slot's field; message 8 is only queued here, and the commit
     * it schedules reads the field 500 ms after the message is handled.
     */
    protected void onUploaded(String cdnUrl) {
        handler.obtainMessage(8).sendToTarget();

        if (SLOT_ONE == selectedSlot) {
            imageUrl1 = cdnUrl;
        } else {
            imageUrl2 = cdnUrl;
        }
    }
}
