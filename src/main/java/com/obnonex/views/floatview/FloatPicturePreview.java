/*
 * Shows an image in a floating system window with a close label that calls CloseListener when
 * tapped or when a countdown runs out. The constructor inflates the layout and builds the window
 * params. The first non-zero size posts PositionTask, which pins the window to the bottom-left
 * corner and reveals the hidden container. Dragging moves the window by rewriting
 * layoutParams.x/y. startCountdown schedules CountdownTask on the shared handler; it reloads the
 * image and updates the close label once a second, and detaching clears whatever the handler still
 * has queued.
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

import cm.common.util.StringUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseFloatWindow;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.tools.ScreenUtils;

import java.io.File;

public class FloatPicturePreview extends BaseFloatWindow {

    Context context = null;

    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    LinearLayout container = null;
    View contentView = null;
    /**
     * Set on the first non-zero size so PositionTask is posted once; later size changes keep
     * wherever the user dragged the window.
     */
    boolean positioned = false;

    String imagePath = "";
    CloseListener listener = null;

    /**
     * Touch point inside this view at ACTION_DOWN, subtracted from raw screen coordinates on each
     * move so the grabbed spot stays under the finger.
     */
    float mX, mY;
    float mRX, mRY; //la vi tri tren man hinh cua cham

    /**
     * Created on the constructing thread's looper; it runs every CountdownTask tick and is emptied
     * in onDetachedFromWindow.
     */
    Handler handler = new Handler();

    ImageView imageView = null;
    TextView closeText = null;

    /**
     * initView in this class returns true, so setup always builds layoutParams; a false result
     * would only show a toast and leave the params null.
     */
    public FloatPicturePreview(Context context, String imagePath, CloseListener listener) {
        super(context);

        this.context = context;
        this.listener = listener;
        this.imagePath = imagePath;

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
        if(handler != null) {
            // Drops queued CountdownTask ticks, so a detached window neither rewrites its label
            // nor calls onClose afterwards.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public WindowManager.LayoutParams getWindowParams() {
        return layoutParams;
    }

    @SuppressWarnings("ResourceType")
    public void initWindowParams() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        // TYPE_TOAST is used from KitKat up to but not including M, and TYPE_PHONE below KitKat
        // and from M on.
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
        // Not focusable and not touch-modal: key input stays with the app below, and touches
        // outside this window's bounds pass through to it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // Top-left gravity makes x/y absolute screen offsets, which both PositionTask and the drag
        // code assume.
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
            // Early zero-size passes are ignored; positioning waits 250 ms and then runs only if
            // the view is still attached.
            if(w > 0 && h > 0) {
                positioned = true;
                postDelayed(new PositionTask(w, h), 250);
            }
        }
    }

    protected boolean initView() {

        //load ui
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_float_picture_preview, null);

        //add view
        imageView = (ImageView) contentView.findViewById(R.id.imgPicture);
        closeText = (TextView) contentView.findViewById(R.id.txtClose);

        DataUtils.loadImage(imageView, imagePath, 0, null);

        final String close = "关闭";
        closeText.setText(close);
        // Tapping the label only notifies the listener; this class never removes its own window.
        closeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onClose();
                }
            }
        });

        //add to frame
        container = new LinearLayout(context);
        container.addView(contentView);
        container.setGravity(Gravity.CENTER);
        // Hidden until PositionTask has moved the window, so it is never seen at the initial 0,0
        // spot.
        container.setVisibility(View.INVISIBLE);
        addView(container);

        return true;
    }

    protected void setup() {
        initWindowParams();
    }

    //----------------------------- START touch chay ----------------------------------
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The window origin becomes raw finger position minus the in-view offset: grabbed at
        // (30,40) and moved to raw (500,900), the window goes to (470,860). Returns true so the
        // whole gesture arrives here; other actions are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mX = event.getX();
                mY = event.getY();
                mRX = event.getRawX();
                mRY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mRX = event.getRawX();
                mRY = event.getRawY();

                layoutParams.x = (int) (mRX - mX);
                layoutParams.y = (int) (mRY - mY);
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
            // The window can be removed during the 250 ms delay, and updateViewLayout rejects a
            // view that is not attached, so the task returns early.
            if(!ViewCompat.isAttachedToWindow(FloatPicturePreview.this)) {
                return;
            }

            int sw = ScreenUtils.getScreenWidth(context);
            int sh = ScreenUtils.getScreenHeight(context);

            // Bottom-left corner: y is screen height minus view height, e.g. 1920 - 400 = 1520.
            layoutParams.x = 0;
            layoutParams.y = sh - height;

            windowManager.updateViewLayout(FloatPicturePreview.this, layoutParams);

            container.setVisibility(VISIBLE);
        }
    }

    //start countdown
    public void startCountdown(String imagePath) {
        // An empty path schedules nothing; otherwise the first tick runs 500 ms later.
        if(handler != null && !StringUtils.isEmpty(imagePath)) {
            handler.postDelayed(new CountdownTask(imagePath), 500);
        }
    }

    //timer dem nguoc
    class CountdownTask implements Runnable {
        /**
         * Seconds come from client config entry 6, parsed with 0 as the fallback argument.
         */
        final int totalSeconds = StringUtils.parseInt(PrefStore.getClientConfig(6).getValue(), 0);
        int remainingSeconds = 0;
        String imagePath = "";
        boolean loaded = false;

        public CountdownTask(String imagePath) {
            remainingSeconds = totalSeconds;
            this.imagePath = imagePath;
            this.loaded = false;
        }

        @Override
        public void run() {

            //load anh
            if(!StringUtils.isEmpty(imagePath) && !loaded) {
                loaded = true;

                int w = ScreenUtils.getScreenWidth(App.getInstance());
                int h = ScreenUtils.getScreenHeight(App.getInstance());

                Picasso.with(App.getInstance()).load(new File(imagePath))
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .resize(w / 4, h / 4).into(imageView);
            }

            //dem nguoc
            final String close = "关闭";
            // Decrements before showing: with 3 seconds the label reads 2, 1, 0, -1, and the
            // fourth tick, about 3.5 s after startCountdown, calls onClose; with 0 the first tick
            // shows -1 and closes.
            closeText.setText(String.format(close + "(%d)", --remainingSeconds));

            // Once below zero the task is not posted again.
            if(remainingSeconds < 0) {
                if(listener != null) {
                    listener.onClose();
                }
            } else if(handler != null) {
                handler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Receives the close request from the label tap or an expired countdown.
     */
    public interface CloseListener {
        public void onClose();
    }
}
