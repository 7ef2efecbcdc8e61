/*
 * Implements a floating panel that the user drags around the screen by changing its window layout
 * parameters. The first time the view is measured with a non-zero size, onSizeChanged posts
 * ShowRunnable 250 ms later. ShowRunnable moves the window to the top-left corner (x and y of 0)
 * and then makes the inner layout visible, so the panel appears only after it has been placed.
 * onTouchEvent and ShowRunnable share one layoutParams object and push each change through
 * windowManager.updateViewLayout.
 */
package com.obnonex.views.floatview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obnonex.base.BaseFloatWindow;
import com.obnonex.tools.ScreenUtils;

/**
 * 浮动面板<br/>
 *
 */
public class FloatCfgView extends BaseFloatWindow {

    /**
     * 上下文
     */
    Context context = null;
    /**
     * 窗体管理器实例
     */
    WindowManager windowManager = null;
    /**
     * 窗体属性参数
     */
    WindowManager.LayoutParams layoutParams = null;
    /**
     * 内容层
     */
    LinearLayout layout = null;

    /**
     * 距离手机屏幕左侧的距离(X轴绝对坐标)
     */
    float rawX = 0;
    /**
     * 距离手机屏幕顶部的距离(Y轴绝对坐标)
     */
    float rawY = 0;
    /**
     * 按下时距离目标控件自身边缘左侧的距离
     */
    float touchOffsetX = 0;
    /**
     * 按下时距离目标控件自身边缘顶部的距离
     */
    float touchOffsetY = 0;
    /**
     * Screen coordinates of the finger at ACTION_DOWN, captured together with the in-view touch
     * offset.
     */
    float downRawX = 0;
    float downRawY = 0;
    /**
     * 是否已调整大小
     */
    boolean sized = false;

    /**
     * 获取窗体参数
     *
     * @return
     */
    @Override
    public WindowManager.LayoutParams getWindowParams() {
        return layoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The sized flag makes placement run only once. Callbacks with a zero width or height are
        // skipped, and later resizes do not move the window again.
        if (!sized && w > 0 && h > 0) {
            sized = true;
            // 显示
            postDelayed(new ShowRunnable(w, h), 250);
        }
    }

    /**
     * 触控事件<br/>
     * 滑动控件的核心代码
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取相对View的坐标，即以此View左上角为原点
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                //获取相对屏幕的坐标，即以屏幕左上角为原点
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                //更新浮动窗口位置参数
                layoutParams.x = (int) (rawX - touchOffsetX);
                layoutParams.y = (int) (rawY - touchOffsetY);
                windowManager.updateViewLayout(this, layoutParams);
                break;
        }
        // Returning true for every action consumes the gesture, so the MOVE events that follow
        // keep arriving here.
        return true;
    }

    protected FloatCfgView() {
        super(null);
    }

    /**
     * Carries the first measured size from onSizeChanged into the delayed placement step.
     */
    class ShowRunnable implements Runnable {

        public ShowRunnable(int w, int h) {
            this.width = w;
            this.height = h;
        }

        int width = 0;
        int height = 0;

        @Override
        public void run() {

            // prevent bug "View=android.widget.LinearLayout not attached to window manager"
            if (!ViewCompat.isAttachedToWindow(FloatCfgView.this)) {
                // The runnable runs 250 ms after it is posted, and the view may have been removed
                // by then. Updating the layout of a detached view throws, so it returns early.
                return;
            }
            //屏幕宽度（像素）
            int screenWidth = ScreenUtils.getScreenWidth(context);
            //屏幕高度（像素）
            int screenHeight = ScreenUtils.getScreenHeight(context);

            layoutParams.x = 0;
            layoutParams.y = 0;
            //刷新显示
            windowManager.updateViewLayout(FloatCfgView.this, layoutParams);

            // 显示已调整为目标位置
            layout.setVisibility(View.VISIBLE);
        }
    }
}
