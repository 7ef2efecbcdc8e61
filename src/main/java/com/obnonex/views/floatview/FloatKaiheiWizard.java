/*
 * Shows a draggable overlay with a guide image and two actions, close and don't-show-again, both
 * forwarded to a WizardListener. The image address given to the constructor is loaded without
 * cache into the picture view. The window stays invisible until its first layout, when it is
 * centred slightly above the middle of the screen. Attaching starts a 30-second countdown on the
 * close label that clicks close when it runs out, and detaching cancels it.
 */
package com.obnonex.views.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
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

import com.obnonex.R;
import com.obnonex.base.BaseFloatWindow;
import com.obnonex.data.DataUtils;
import com.obnonex.tools.ScreenUtils;

/**
 * 开黑向导 - 导航
 */
public class FloatKaiheiWizard extends BaseFloatWindow {
    Context context = null;
    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    LinearLayout container = null;
    View contentView = null;
    boolean sized = false;
    float lastRawX, lastRawY, downRawX, downRawY, downX, downY;
    String text = "";//显示的图片地址

    WizardListener listener = null;
    Handler handler = new Handler();
    TextView closeText = null;
    TextView noTipsText = null;//不再提示
    ImageView picture = null;

    public FloatKaiheiWizard(Context context, String text, WizardListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // A null address is kept as an empty string before it is passed to the image loader.
        if (text != null) {
            this.text = text;
        } else {
            this.text = "";
        }

        // initContentView returns true on every path, so the window parameters are always built.
        if (initContentView()) {
            setupWindow();
        } else {
            Toast.makeText(context, "Init UI Error : " + getClass().getSimpleName(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public WindowManager.LayoutParams getWindowParams() {
        return layoutParams;
    }

    public void initWindowParams() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_TOAST on API 19 through 22, TYPE_PHONE otherwise; the top-left gravity below makes
        // x/y absolute offsets for dragging and centring.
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
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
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

        // Only the first non-zero size schedules centring, 250 ms later so that layout has
        // settled.
        if (!sized && w > 0 && h > 0) {
            sized = true;
            postDelayed(new PositionRunnable(w, h), 250);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A fresh countdown starts on each attach; onDetachedFromWindow removes it, so it cannot
        // click close after removal.
        handler.post(new CloseCountdownRunnable());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        handler.removeCallbacksAndMessages(null);
    }

    protected boolean initContentView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_float_kaihei_wizard, null);
        closeText = (TextView) contentView.findViewById(R.id.txtClose);
        noTipsText = (TextView)contentView.findViewById(R.id.txtNoTips);
        picture = (ImageView)contentView.findViewById(R.id.imgPicture);

        // Loads the image at the constructor's address into the picture view without caching.
        DataUtils.loadImageNoCache(picture, text, 0, null);

        closeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        noTipsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNoTips();
                }
            }
        });

        container = new LinearLayout(context);
        container.addView(contentView);
        container.setGravity(Gravity.CENTER);
        // Kept invisible until PositionRunnable centres the window.
        container.setVisibility(View.INVISIBLE);
        addView(container);

        return true;
    }

    protected void setupWindow() {
        initWindowParams();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging subtracts the touch offset inside the view from the raw pointer position, so
        // the grabbed point stays under the finger; every touch event is consumed.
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

    class PositionRunnable implements Runnable {
        int width = 0;
        int height = 0;

        public PositionRunnable(int w, int h) {
            width = w;
            height = h;
        }

        @Override
        public void run() {
            if (!ViewCompat.isAttachedToWindow(FloatKaiheiWizard.this)) {
                return;
            }

            int screenWidth = ScreenUtils.getScreenWidth(context);
            int screenHeight = ScreenUtils.getScreenHeight(context);

            layoutParams.x = screenWidth / 2 - width / 2;
            // Also raised by half the status bar height: with a screen height of 1920, a view
            // height of 400 and a 72 px status bar, y is 960 − 200 − 36 = 724.
            layoutParams.y = screenHeight / 2 - height / 2 - DataUtils.getStatusBarHeight(context)/2;

            windowManager.updateViewLayout(FloatKaiheiWizard.this, layoutParams);
            container.setVisibility(View.VISIBLE);
        }
    }

    class CloseCountdownRunnable implements Runnable {
        /**
         * Fixed at 30: the label shows (30) down to (0) over 31 one-second ticks, then reverts to
         * its plain text and clicks close, which calls onClose.
         */
        final int totalSeconds = 30;
        int remainingSeconds = 0;

        public CloseCountdownRunnable() {
            remainingSeconds = totalSeconds;
        }

        @Override
        public void run() {

            if (closeText != null) {
                // Saves the plain label in the tag on the first tick, so each tick rebuilds the
                // label without the previous suffix.
                if (closeText.getTag() == null) {
                    closeText.setTag(closeText.getText().toString());
                }

                String countdowns = String.format("(%d)", remainingSeconds);
                closeText.setText(closeText.getTag() + " " + countdowns);
            }

            remainingSeconds--;
            if (remainingSeconds < 0) {
                if (closeText != null) {
                    closeText.setText("" + closeText.getTag());
                    closeText.performClick();
                }
            } else {
                // Each tick re-posts itself; removeCallbacksAndMessages in onDetachedFromWindow
                // ends the chain.
                if (handler != null) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    }

    public interface WizardListener {
        void onNoTips();

        void onClose();
    }
}
