/*
 * A draggable overlay window that walks the user through a sign-up, a game countdown and a reward
 * step. The report button asks the ControlListener for approval; on success the countdown text
 * replaces the buttons until GameCountdown reveals the reward button. The host moves it on with
 * showRewardReady, showRewardPending and showReadyState. Every view change runs through the one
 * shared Handler, and detaching clears it. The window position is saved on each touch release and
 * restored once the view first gets a size.
 */
package com.obnonex.views.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseFloatWindow;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ScreenUtils;
import cm.common.util.Logger;
import cm.common.util.StringUtils;

/**
 * 开黑配置悬浮窗
 */
public class FloatKaiheiCfgView extends BaseFloatWindow {
    /**
     * Passed to requestReward. Only onResult(true) changes the view; false leaves the report
     * button showing.
     */
    public interface ResultCallback {
        public void onResult(boolean ok);
    }
    /**
     * Supplied by the host. onExit comes from the exit button, onRewardClick from the reward
     * button with screen coordinates, and requestReward from the report button, whether tapped or
     * auto-clicked.
     */
    public interface ControlListener {
        public void onExit();
        public void onRewardClick(int x, int y);
        public void requestReward(ResultCallback callback);
    }

    Context context = null;
    WindowManager windowManager = null;
    WindowManager.LayoutParams windowParams = null;
    LinearLayout container = null;
    View contentView = null;
    /**
     * Set on the first non-zero size so that PositionTask is scheduled only once, even if the size
     * changes later.
     */
    boolean positioned = false;
    ControlListener listener = null;

    /**
     * Created with no Looper argument, so it runs tasks on the thread that built this view.
     * Callbacks from other threads are posted here before they touch any view.
     */
    Handler handler = new Handler();
    /**
     * Touch offset inside this view at ACTION_DOWN. ACTION_MOVE subtracts it from the raw screen
     * point so the grabbed spot stays under the finger.
     */
    float downX = 0, downY = 0;
    float rawX = 0, rawY = 0;
    float downRawX = 0, downRawY = 0;
    long downTime = 0;

    boolean autoReport = false;

    ImageView exitButton = null;
    View frameView = null;
    ImageView iconView = null;
    View panelView = null;
    ImageView rewardButton = null;
    ImageView reportButton = null;
    TextView countdownText = null;

    /**
     * Single shared instances, so handler.removeCallbacks can cancel a pending run by identity.
     */
    ResetTask resetTask = new ResetTask();
    PanelCountdown panelTask = new PanelCountdown();
    GameCountdown gameTask = new GameCountdown();

    /**
     * The window params are built after the views. getWindowParams returns null until setUp has
     * run.
     */
    public FloatKaiheiCfgView(Context context, boolean autoReport, ControlListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.autoReport = autoReport;

        if (initViews()) {
            setUp();
        } else {
            Toast.makeText(context, "Init UI Error : " + getClass().getSimpleName(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every pending countdown tick, reset, auto-click and PositionTask, so none of them
        // touch the window after it is removed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }

    public void initWindowParams() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowParams = new WindowManager.LayoutParams();
        //总是出现在应用程序窗口之上。
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        //显示的Window的位图格式
        windowParams.format = PixelFormat.RGBA_8888;
        //设置Window flag
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        //调整悬浮窗显示的停靠位置为左侧置顶
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        //设置悬浮窗口长宽数据
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The window is placed 250 ms after the first real size, using that width and height in
        // PositionTask.
        if (!positioned) {
            if (w > 0 && h > 0) {
                positioned = true;
                postDelayed(new PositionTask(w, h), 250);
            }
        }
    }

    //set up
    protected boolean initViews() {
        // 获取布局中定义的视图
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_float_ctrl_for_kaihei, null);

        exitButton = (ImageView) contentView.findViewById(R.id.imgExit);
        frameView = contentView.findViewById(R.id.viewFrame);
        iconView = (ImageView) contentView.findViewById(R.id.imgIcon);
        panelView = contentView.findViewById(R.id.viewPanel);
        rewardButton = (ImageView) contentView.findViewById(R.id.imgLingJiang);
        reportButton = (ImageView) contentView.findViewById(R.id.imgBaoming);
        countdownText = (TextView) contentView.findViewById(R.id.txtDaojishi);

        String tag = countdownText.getText().toString();
        countdownText.setTag(tag); //保存原始文本作为标记
        Picasso.with(App.getInstance()).load(R.drawable.ico_arrow_left).into(iconView);
        // Starting state, the same as showReadyState: only the report button is visible.
        countdownText.setVisibility(View.GONE);
        reportButton.setVisibility(View.VISIBLE);
        rewardButton.setVisibility(View.GONE);

        // 设置控件监听器
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early whenever ClickGuard reports a fast click, so repeated taps do
                // nothing.
                if(ClickGuard.isFastClick()){
                    return;
                }

                if (listener != null) {
                    listener.onExit();
                }
            }
        });
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickGuard.isFastClick()){
                    return;
                }

                int[] sxy = new int[2];
                contentView.getLocationOnScreen(sxy);
                if (listener != null) {
                    // The point is the content view's left edge and its top plus the clicked
                    // button's height. Example: content at (100,50) and a 40 px button give
                    // (100,90).
                    listener.onRewardClick(sxy[0] + 0, sxy[1] + view.getHeight() + 0);
                }
            }
        });
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickGuard.isFastClick()){
                    return;
                }

                if (listener != null) {
                    // onResult may arrive on any thread, so the view changes are posted to
                    // handler.
                    listener.requestReward(new ResultCallback() {
                        @Override
                        public void onResult(boolean ok) {
                            if (ok) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (countdownText != null) {
                                            countdownText.setVisibility(View.VISIBLE);
                                            countdownText.setText("");
                                        }
                                        if (reportButton != null) {
                                            reportButton.setVisibility(View.GONE);
                                        }
                                        if (rewardButton != null) {
                                            rewardButton.setVisibility(View.GONE);
                                        }

                                        //开始计算游戏倒计时
                                        gameTask.reset();
                                        // reset restores the full count before the first tick.
                                        // That tick runs at once and shows the full time.
                                        handler.post(gameTask);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });

        //是否自动报名
        if(autoReport){
            // After one second the report button is clicked programmatically, so it goes through
            // the same ClickGuard check and requestReward path as a tap.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.log("自动报名", "performClick");
                    reportButton.performClick();
                }
            }, 1000);
        }

        // 将创建的布局文件添加进显示容器中
        container = new LinearLayout(context);
        container.addView(contentView);
        container.setGravity(Gravity.CENTER);
        // Kept invisible until PositionTask has moved the window, so it never appears at the
        // default spot first.
        container.setVisibility(INVISIBLE);
        addView(container);

        return true;
    }

    protected void setUp() {
        initWindowParams();
    }

    public void showReadyState() {
        // Cancels a reset still pending from showRewardPending, so it cannot fire again after the
        // view is already back in the ready state.
        handler.removeCallbacks(resetTask);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (countdownText != null) {
                    countdownText.setVisibility(View.GONE);
                }
                if (reportButton != null) {
                    reportButton.setVisibility(View.VISIBLE);
                }
                if (rewardButton != null) {
                    rewardButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed (the method returns true). A move drags the window. A release
        // saves the position and counts as a tap only if it is short and lands on the icon.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                long now = System.currentTimeMillis();

                downTime = now;
                downY = event.getY();
                downX = event.getX();
                downRawX = event.getRawX();
                downRawY = event.getRawY();

                Logger.log("+++MotionEventDown", String.format("inview(%.0f,%.0f)  InScreen(%.0f,%.0f)",
                        downX, downY, downRawX, downRawY));
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Saved on every release, taps included. PositionTask reads these values when the
                // view next gets a size.
                PrefStore.saveFloatViewX(windowParams.x);
                PrefStore.saveFloatViewY(windowParams.y);

                rawX = event.getRawX();
                rawY = event.getRawY();
                windowManager.updateViewLayout(this, windowParams);

                int[] xy = new int[2];
                iconView.getLocationOnScreen(xy);
                int x = xy[0], y = xy[1];
                int w = iconView.getWidth(), h = iconView.getHeight();
                /**
                 * 此处rect是以屏幕左上角为原点(0,0)的坐标系
                 */
                Rect rect = new Rect(x, y, x + w, y + h);
                // Both the rect and the raw point are in screen coordinates, so a release that
                // ends off the icon after a drag does not toggle.
                boolean active = rect.contains((int) rawX, (int) rawY);
                Logger.log("+++MotionEventUp", String.format("状态栏(%d) 点击位置(%.0f,%.0f) IOCN坐标(%s)  %s",
                        DataUtils.getStatusBarHeight(context), rawX, rawY, rect, active));

                long now = System.currentTimeMillis();
                // Example: down at t=1000 ms and up at t=1200 ms is 200 ms, which counts as a tap.
                // Up at 1300 ms does not.
                boolean downValid = (now - downTime) <= 250;
                //在悬浮图标上抬起并且按下时间不超过要求
                if (active && downValid) {
                    Logger.log("+++", "模拟点击");

                    //点击箭头
                    boolean show = panelView.getVisibility() == View.VISIBLE;
                    panelView.setVisibility(show ? View.GONE : View.VISIBLE);
                    int resid = show ? R.drawable.ico_arrow_right : R.drawable.ico_arrow_left;
                    Picasso.with(App.getInstance()).load(resid).into(iconView);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                rawX = event.getRawX();
                rawY = event.getRawY();
                // Example: pressed at (20,10) inside the view, the finger now at raw (300,400)
                // puts the window at (280,390).
                windowParams.x = (int) (rawX - downX);
                windowParams.y = (int) (rawY - downY);
                windowManager.updateViewLayout(this, windowParams);
                break;
            }
        }
        return true;
    }

    /**
     * After 250 ms this hides the countdown text and the report button and shows only the reward
     * button.
     */
    public void showRewardReady() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdownText != null) {
                    countdownText.setVisibility(View.GONE);
                }
                if (reportButton != null) {
                    reportButton.setVisibility(View.GONE);
                }
                //显示领奖按钮
                if (rewardButton != null) {
                    rewardButton.setVisibility(View.VISIBLE);
                }
            }
        }, 250);
    }

    /**
     * Cancels the panel auto-hide, then after 250 ms shows a waiting message. It schedules
     * resetTask for delaySeconds later; for example, 5 gives 5000 ms, and 0 resets almost at once.
     * The reset is scheduled only when countdownText exists.
     */
    public void showRewardPending(final int delaySeconds) {
        handler.removeCallbacks(panelTask);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdownText != null) {
                    countdownText.setVisibility(View.VISIBLE);
                    countdownText.setText("正在获取奖励结果...");

                    //延迟还原为准备状态
                    handler.postDelayed(resetTask, delaySeconds * 1000);
                }
                if (reportButton != null) {
                    reportButton.setVisibility(View.GONE);
                }
                if (rewardButton != null) {
                    rewardButton.setVisibility(View.GONE);
                }
            }
        }, 250);
    }

    /**
     * The first tick runs at once and already counts down, so the panel hides about totalSeconds
     * seconds after this call.
     */
    public void startPanelTimer() {
        panelTask.reset();
        handler.post(panelTask);
    }

    /**
     * Runs showReadyState later; kept as one instance so showReadyState can cancel it.
     */
    class ResetTask implements Runnable {
        @Override
        public void run() {
            showReadyState();
        }
    }

    class PositionTask implements Runnable {
        int w = 0, h = 0;

        public PositionTask(int w, int h) {
            this.w = w;
            this.h = h;
        }

        @Override
        public void run() {
            // A posted task can outlive the view. updateViewLayout would throw for a view that is
            // no longer attached, so the task returns instead.
            if (!ViewCompat.isAttachedToWindow(FloatKaiheiCfgView.this)) {
                return;
            }

            int sw = ScreenUtils.getScreenWidth(context);
            int sh = ScreenUtils.getScreenHeight(context);
            int fx = PrefStore.getFloatViewX();
            int fy = PrefStore.getFloatViewY();
            // -1 means no position has been saved. A saved position is also rejected if the window
            // would extend past the screen's right or bottom edge.
            boolean ok = (-1 != fx && -1 != fy);
            ok = ok && (fx + w <= sw) && (fy + h <= sh);
            if (ok) {
                windowParams.x = fx;
                windowParams.y = fy;
            } else {
                // The fallback centres the window on the first quarter of the screen width, just
                // below the status bar. Example: screen width 1080 and window width 200 give x =
                // 270 - 100 = 170.
                windowParams.x = sw / 4 - w / 2;
                windowParams.y = 0 + DataUtils.getStatusBarHeight(context);
            }

            windowManager.updateViewLayout(FloatKaiheiCfgView.this, windowParams);
            container.setVisibility(VISIBLE);
        }
    }

    class PanelCountdown implements Runnable {
        /**
         * Read from client config entry 4 when this view is built, with 0 if the value is not an
         * integer. With 3, ticks at 0, 1 and 2 s leave 2, 1, 0, and the tick at 3 s reaches -1 and
         * collapses the panel. With 0 the first tick collapses it.
         */
        final int totalSeconds = StringUtils.toInt(PrefStore.getClientConfig(4).getValue(), 0);
        int remainingSeconds = 0;

        public PanelCountdown() {
            reset();
        }

        public void reset() {
            remainingSeconds = totalSeconds;
        }

        @Override
        public void run() {
            --remainingSeconds;
            if (remainingSeconds < 0) {
                if (panelView != null) {
                    panelView.setVisibility(View.GONE);
                    // Matches the icon state set by a tap that hides the panel, so the next tap
                    // opens the panel again.
                    Picasso.with(App.getInstance()).load(R.drawable.ico_arrow_right).into(iconView);
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    }

    class GameCountdown implements Runnable {
        /**
         * Read from client config entry 2 when this view is built, with 0 if the value is not an
         * integer. Each tick shows the current count and then decrements, so the reward button
         * appears about totalSeconds seconds after start.
         */
        final int totalSeconds = StringUtils.toInt(PrefStore.getClientConfig(2).getValue(), 0);
        int remainingSeconds = 0;

        public GameCountdown() {
            reset();
        }

        public void reset() {
            remainingSeconds = totalSeconds;
        }

        @Override
        public void run() {
            if (countdownText != null) {
                // Example: 75 remaining gives 1 minute 15 seconds; 45 gives the seconds-only
                // message.
                int sm = (remainingSeconds / 60);
                int ss = (remainingSeconds % 60);
                String txt = "";
                if (sm > 0) {
                    txt = String.format("请在(%d分%d秒)内进行游戏", sm, ss);
                } else {
                    txt = String.format("请在(%d秒)内进行游戏", ss);
                }
                countdownText.setText(txt);
            }

            --remainingSeconds;
            // Reached on the tick that shows 0. The text is hidden in the same pass and the reward
            // button takes over.
            if (remainingSeconds < 0) {
                if (countdownText != null) {
                    countdownText.setVisibility(View.GONE);
                }
                if (reportButton != null) {
                    reportButton.setVisibility(View.GONE);
                }
                //游戏倒计时结束显示领奖按钮
                if (rewardButton != null) {
                    rewardButton.setVisibility(View.VISIBLE);
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    }
}
