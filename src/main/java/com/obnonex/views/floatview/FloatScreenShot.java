/*
 * Floats a small control with shot and exit buttons at the right screen edge and reports taps to a
 * ScreenShotListener. The constructor inflates the layout and builds the window params. The first
 * non-zero size posts PositionTask, which moves the window into place and makes it visible. Each
 * tap blinks the tapped view's alpha and then calls the listener. Touches that reach this view
 * itself drag the window.
 */
package com.obnonex.views.floatview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obnonex.R;
import com.obnonex.base.BaseFloatWindow;
import com.obnonex.data.DataUtils;
import com.obnonex.tools.ScreenUtils;

public class FloatScreenShot extends BaseFloatWindow {

    Context context = null;

    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    LinearLayout container = null;
    View contentView = null;
    boolean positioned = false;

    /**
     * Optional; both click handlers check it for null.
     */
    ScreenShotListener listener = null;

    View shotView = null;
    ImageView exitImage = null;

    /**
     * initView returns true here, so setup always builds layoutParams before they are used.
     */
    public FloatScreenShot(Context context, ScreenShotListener listener) {
        super(context);

        this.context = context;
        this.listener = listener;

        boolean bInitSuccess = initView();
        if(bInitSuccess) {
            setup();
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
    }

    @Override
    public WindowManager.LayoutParams getWindowParams() {
        return layoutParams;
    }

    @SuppressWarnings("ResourceType")
    public void initWindowParams() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        // TYPE_TOAST from KitKat up to but not including M, TYPE_PHONE otherwise.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so the app underneath keeps keys and gets touches
        // outside this window.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // Top-left gravity makes x/y absolute offsets for PositionTask and dragging.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //init vi tri
        if(!positioned) {
            // Positioning happens once, on the first non-zero size, 250 ms later, so later resizes
            // leave a dragged position alone.
            if(w > 0 && h > 0) {
                positioned = true;
                postDelayed(new PositionTask(w, h), 250);
            }
        }
    }

    protected boolean initView() {

        //load ui
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_float_screen_shot, null);

        //add view
        shotView = contentView.findViewById(R.id.viewShot);
        exitImage = (ImageView) contentView.findViewById(R.id.imgExit);

        shotView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alpha goes 1 to 0 to 1 over 250 ms as tap feedback; the listener is called at
                // once, not when the animation ends.
                ObjectAnimator.ofFloat(v, "alpha", 1f, 0f, 1f).setDuration(250).start();

                if(listener != null) {
                    listener.onShot();
                }
            }
        });

        exitImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, "alpha", 1f, 0f, 1f).setDuration(250).start();

                if(listener != null) {
                    listener.onExit();
                }
            }
        });

        //add to frame
        container = new LinearLayout(context);
        container.addView(contentView);
        container.setGravity(Gravity.CENTER);
        container.setVisibility(View.INVISIBLE);
        // Hidden until PositionTask has moved the window off its initial 0,0 spot.
        addView(container);

        return true;
    }

    protected void setup() {
        initWindowParams();
    }

    //----------------------------- START touch chay ----------------------------------

    float lastRawX, lastRawY;

    float downRawX, downRawY;
    /**
     * Finger offset inside the view at ACTION_DOWN, used for the whole drag.
     */
    float downX, downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Origin is raw finger position minus the down offset: grabbed at (15,25) and moved to raw
        // (600,800), the window goes to (585,775). Returns true so move events keep arriving.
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

//-------------------------------------- END touch chay ----------------------------------

    class PositionTask implements Runnable {

        int width = 0;
        int height = 0;

        public PositionTask(int w, int h) {
            width = w;
            height = h;
        }

        @Override
        public void run() {
            // The window may be detached during the delay, and updateViewLayout rejects a detached
            // view.
            if(!ViewCompat.isAttachedToWindow(FloatScreenShot.this)) {
                return;
            }

            int sw = ScreenUtils.getScreenWidth(context);
            int sh = ScreenUtils.getScreenHeight(context);

            // Right edge, vertically centred, then moved down by DataUtils.getStatusBarHeight:
            // screen 1080x1920, view 120x300 and a height of 60 give x = 960 and y = 960 - 150 +
            // 60 = 870.
            layoutParams.x = sw - width;
            layoutParams.y = sh / 2 - height / 2 + DataUtils.getStatusBarHeight(context);

            windowManager.updateViewLayout(FloatScreenShot.this, layoutParams);

            container.setVisibility(VISIBLE);
        }
    }

    /**
     * onShot and onExit fire on taps of the shot view and the exit image.
     */
    public interface ScreenShotListener {
        public void onShot();
        public void onExit();
    }
}
