/*
 * Implements a small arrow tab that docks to the left or right screen edge, grows when pressed,
 * can be dragged, and reports taps to a click listener. The constructor runs initView before init
 * because updateArrow, called from initView, sets the width and height fields that
 * createLayoutParams copies into the window parameters. After the first non-zero measurement,
 * ShowEdgeRunnable places the tab at the left edge below the status bar and reveals it. On release
 * the tab snaps to the nearer edge, either collapsing or showing the copy label.
 */
package com.obnonex.views.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnonex.R;
import com.obnonex.base.BaseFloatWindow;
import com.obnonex.data.DataUtils;
import com.obnonex.tools.ScreenUtils;
import cm.common.util.BitmapUtils;

/**
 * 浮动面板<br/>
 *
 */
public class FloatCfgViewEx extends BaseFloatWindow {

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
     * 按钮点击事件监听
     */
    View.OnClickListener clickListener = null;

    /**
     * 箭头布局，放于窗体屏幕边沿<br/>
     */
    LinearLayout arrowLayout = null;
    /**
     * 复制文本框
     */
    TextView copyText = null;
    /**
     * 折叠状态宽度
     */
    final int collapsedWidth = 20;
    /**
     * 折叠状态高度
     */
    final int collapsedHeight = 40;


    /**
     * 距离手机屏幕左侧的距离(X轴绝对坐标)
     */
    float rawX = 0;
    /**
     * 距离手机屏幕顶部的距离(Y轴绝对坐标)
     */
    float rawY = 0;
    /**
     * 按下时距离目标控件左侧的距离
     */
    float downX = 0;
    /**
     * 按下时距离目标控件顶部的距离
     */
    float downY = 0;
    /**
     * 按下时距离手机屏幕左侧的距离
     */
    float downRawX = 0;
    /**
     * 按下时距离手机屏幕顶部的距离
     */
    float downRawY = 0;
    /**
     * 是否已调整大小
     */
    boolean sized = false;

    /**
     * 窗口宽度
     */
    int width = 0;
    /**
     * 窗口高度
     */
    int height = 0;

    /**
     * 展开状态
     */
    boolean expanded = false;

    /**
     * Builds the views first and the window parameters second. If initView reported failure, the
     * parameters would stay null and only a toast would appear, but initView as written always
     * returns true.
     */
    public FloatCfgViewEx(Context context) {
        super(context);
        this.context = context;
        // 初始化UI
        if (initView()) {
            // 初始化
            init();
        } else {
            // 初始化UI失败
            Toast.makeText(context, "Init UI Error : " + this.getClass().getSimpleName(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取窗体参数
     *
     * @return
     */
    @Override
    public WindowManager.LayoutParams getWindowParams() {
        return layoutParams;
    }

    /**
     * 初始化窗体属性参数<br/>
     */
    public void createLayoutParams() {
        //取得窗口管理器
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // 按系统版本选择窗口类型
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
        // FLAG_NOT_FOCUSABLE leaves key input with the windows below. FLAG_NOT_TOUCH_MODAL lets
        // touches outside the tab reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 锁定到屏幕左上角
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // These are the pixel sizes stored by updateArrow, so this method must run after initView.
        // If it ran earlier, both would still be 0.
        layoutParams.width = width;
        layoutParams.height = height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!sized && w > 0 && h > 0) {
            sized = true;
            // 显示
            postDelayed(new ShowEdgeRunnable(w, h), 250);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is stored rather than passed to View. It is therefore invoked only from the
        // ACTION_UP branch of onTouchEvent, when the finger barely moved.
        clickListener = l;
    }

    /**
     * 初始化UI<br/>
     *
     * @return 是否完成初始化
     */
    protected boolean initView() {
        // 创建UI
        copyText = new TextView(context);
        copyText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        copyText.setText("复制");
        copyText.setTextColor(Color.RED);
        copyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        copyText.setGravity(Gravity.CENTER);
        // The copy label starts out GONE and is shown only when a touch ends with the tab still
        // expanded.
        copyText.setVisibility(View.GONE);

        arrowLayout = new LinearLayout(context);
        // 纳入布局
        arrowLayout.addView(copyText);
        arrowLayout.setGravity(Gravity.CENTER);
        // 初始时隐藏
        arrowLayout.setVisibility(View.INVISIBLE);
        // 纳入布局
        addView(arrowLayout);

        // 设置贴靠
        updateArrow(true);
        return true;
    }

    /**
     * 初始化关键参数及事件监听<br/>
     */
    protected void init() {
        // 存放坐标等变量
        createLayoutParams();
    }

    /**
     * 更新箭头图标及大小
     *
     * @param leftOrQuad 是否贴靠在左边，为 null 时为展开状态
     */
    protected void updateArrow(Boolean leftOrQuad) {
        // Reuses the arrow layout's existing parameters when it has them. On the first call none
        // are set yet, so WRAP_CONTENT parameters are created and their size is overwritten below.
        ViewGroup.LayoutParams layoutParams = arrowLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = BitmapUtils.dip2px(context, 40);
        layoutParams.height = BitmapUtils.dip2px(context, 40);
        int imgId = R.drawable.ico_arrow_left;
        // A null argument keeps dip2px(40) for both sides with the left arrow. true gives dip2px
        // of collapsedWidth by collapsedHeight (20 by 40) with the left arrow, and false gives the
        // same size with the right arrow.
        if (leftOrQuad == null) {
        } else {
            // 贴靠在左边时
            if (true == leftOrQuad) {
                layoutParams.width = BitmapUtils.dip2px(context, collapsedWidth);
                layoutParams.height = BitmapUtils.dip2px(context, collapsedHeight);
            }
            // 贴靠在右边时
            else if (false == leftOrQuad) {
                layoutParams.width = BitmapUtils.dip2px(context, collapsedWidth);
                layoutParams.height = BitmapUtils.dip2px(context, collapsedHeight);
                // 向右的箭头
                imgId = R.drawable.ico_arrow_right;
            }
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            arrowLayout.setBackground(context.getResources().getDrawable(imgId));
        } else {
            arrowLayout.setBackgroundResource(imgId);
        }
        arrowLayout.setLayoutParams(layoutParams);

        // The converted size is mirrored into the width and height fields. The touch handler
        // copies them into the window parameters after each updateArrow call.
        width = arrowLayout.getLayoutParams().width;
        height = arrowLayout.getLayoutParams().height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取相对View的坐标，即以此View左上角为原点
                downX = event.getX();
                downY = event.getY();

                //获取相对屏幕的坐标，即以屏幕左上角为原点
                downRawX = event.getRawX();
                downRawY = event.getRawY();

                // 重置悬浮窗口大小
                updateArrow(null);
                // Every press first grows the window to the expanded size. The expanded flag
                // toggled just below flips on every press, drags included, so it alternates from
                // gesture to gesture rather than tracking the current shape.
                layoutParams.width = width;
                layoutParams.height = height;
                windowManager.updateViewLayout(this, layoutParams);

                // 切换展开状态
                expanded = !expanded;
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                //更新浮动窗口位置参数
                layoutParams.x = (int) (rawX - downX);
                layoutParams.y = (int) (rawY - downY);
                windowManager.updateViewLayout(this, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                // rawX is set only in ACTION_MOVE, so the side test below uses the last drag
                // position. With a 1080 px screen and an 80 px tab, the test is rawX + 40 <= 540,
                // so a rawX up to 500 docks left.
                int screenWidth = ScreenUtils.getScreenWidth(context);
                boolean stateChanged = false;
                // 放置在左边，寻址到屏幕左边
                if (rawX + width / 2 <= screenWidth / 2) {
                    // 展开状态且触点在箭头区域内时显示复制文本
                    if (expanded && event.getX() < BitmapUtils.dip2px(context, collapsedWidth * 2)) {
                        // Reached when the tab is expanded and the release x, relative to the
                        // view, is below dip2px(collapsedWidth * 2): the tab stays expanded with
                        // the label. Otherwise it collapses to the left, and stateChanged records
                        // that.
                        updateArrow(null);
                        copyText.setVisibility(View.VISIBLE);
                    } else {
                        stateChanged = true;
                        updateArrow(true);
                        copyText.setVisibility(View.GONE);
                    }
                    layoutParams.width = width;
                    layoutParams.height = height;
                    layoutParams.x = 0;
                    windowManager.updateViewLayout(this, layoutParams);
                }
                // 放置在右边，寻址到屏幕右边
                else {
                    // 展开状态时显示复制文本
                    if (expanded && event.getX() < (screenWidth - BitmapUtils.dip2px(context, collapsedWidth * 2))) {
                        // On the right side, the release x is compared with screenWidth minus
                        // dip2px(collapsedWidth * 2) instead.
                        updateArrow(null);
                        copyText.setVisibility(View.VISIBLE);
                    } else {
                        stateChanged = true;
                        updateArrow(false);
                        copyText.setVisibility(View.GONE);
                    }
                    layoutParams.width = width;
                    layoutParams.height = height;
                    // Aligns the tab's right edge with the screen edge. A 1080 px screen and a 40
                    // px collapsed tab give x = 1040.
                    layoutParams.x = screenWidth - width;
                    windowManager.updateViewLayout(this, layoutParams);
                }
                windowManager.updateViewLayout(this, layoutParams);

                // 触控事件判定
                if (Math.abs(downRawX - event.getRawX()) < 8
                        && Math.abs(downRawY - event.getRawY()) < 8) {
                    // A release within 8 px of the press on both axes counts as a tap.
                    // stateChanged is boxed into the view's tag so the listener can tell whether
                    // this tap collapsed the tab.
                    if (clickListener != null) {
                        setTag(stateChanged);
                        clickListener.onClick(FloatCfgViewEx.this);
                    }
                }
        }
        return true;
    }

    class ShowEdgeRunnable implements Runnable {

        public ShowEdgeRunnable(int w, int h) {
            this.width = w;
            this.height = h;
        }

        int width = 0;
        int height = 0;

        @Override
        public void run() {

            // prevent bug "View=android.widget.LinearLayout not attached to window manager"
            if (!ViewCompat.isAttachedToWindow(FloatCfgViewEx.this)) {
                // The runnable runs 250 ms after it is posted, and the view may be gone by then.
                // Updating a detached view's layout throws, so it returns early.
                return;
            }

            // 最初贴靠在左边
            layoutParams.x = 0;
            // Docks at the left edge just below the status bar, so the tab is not covered by it.
            layoutParams.y = DataUtils.getStatusBarHeight(context) + 0;
            //刷新显示
            windowManager.updateViewLayout(FloatCfgViewEx.this, layoutParams);

            // 显示箭头图标等已调整为目标位置
            arrowLayout.setVisibility(View.VISIBLE);
        }
    }
}
