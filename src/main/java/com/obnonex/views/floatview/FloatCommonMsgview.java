/*
 * Shows a floating notification card, inflated from dialog_common_notification, that the user can
 * drag and dismiss with a cancel button. The constructor stores the caller's WindowManager and
 * listener, builds the views, and then creates WRAP_CONTENT window parameters. showContent fills
 * the title, icon and description from an ImContent. On the first non-zero measurement,
 * CenterRunnable is posted 250 ms later to center the window and reveal the container, which
 * starts out invisible. Dragging updates the shared layoutParams through the supplied
 * WindowManager.
 */
package com.obnonex.views.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnonex.R;
import com.obnonex.base.BaseFloatWindow;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.chat.ImContent;
import com.obnonex.tools.ScreenUtils;

public class FloatCommonMsgview extends BaseFloatWindow {
	
    /**窗体管理器实例**/
    WindowManager windowManager = null;
    /**窗体属性参数**/
    WindowManager.LayoutParams layoutParams = null;
    /**上下文**/
    Context context = null;
    /**内容层**/
    LinearLayout container = null;
    /**界面**/
    View contentView = null;
    /**是否已调整大小**/
    boolean sized = false;
    /**取消事件**/
    CancelListener listener = null;
    /**处理器**/
    Handler handler = new Handler();

    /**标题**/
    TextView titleText = null;
    /**图标**/
    ImageView iconView = null;
    /**描述**/
    TextView descText = null;
    /**取消按钮**/
    Button cancelButton = null;

    /**距离手机屏幕左侧的距离(X轴绝对坐标)**/
    float rawX = 0;
    /**距离手机屏幕顶部的距离(Y轴绝对坐标)**/
    float rawY = 0;
    /**按下时距离目标控件自身边缘左侧的距离**/
    float touchOffsetX = 0;
    /**按下时距离目标控件自身边缘顶部的距离**/
    float touchOffsetY = 0;
    /**按下时距离手机屏幕左侧的距离**/    
    float downRawX = 0;
    /**按下时距离手机屏幕顶部的距离**/    
    float downRawY = 0;

    /**
     * The WindowManager comes from the caller instead of being looked up here. init runs only
     * after initView, which as written always returns true.
     */
    public FloatCommonMsgview(Context context, android.view.WindowManager windowManager, CancelListener listener) {
        super(context);		      
        this.context = context;
        this.listener = listener;
        this.windowManager = windowManager;
        // 初始化UI
        if(initView()) {
            // 初始化
            init();
        } else {
            // 初始化UI失败
            Toast.makeText(context, "Init UI Error : " + this.getClass().getSimpleName(), Toast.LENGTH_SHORT).show();
        }
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // removeCallbacksAndMessages(null) drops every pending callback and message on this
        // Handler. CenterRunnable is posted through View.postDelayed instead, so it checks
        // attachment itself.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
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
		// No window type is set here, so the parameters keep the WindowManager.LayoutParams
		// default type.
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
		// 锁定到屏幕左上角
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		// WRAP_CONTENT lets the window take the card's measured size, which onSizeChanged then
		// passes on for centering.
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
        // Placement runs only once, on the first callback where both the width and the height are
        // non-zero.
        if (!sized && w > 0 && h > 0) {
            sized = true;
            // 显示
            postDelayed(new CenterRunnable(w, h), 250);
        }
    }

	/**
	 * 初始化UI<br/>
	 * 
	 * @return 是否完成初始化
	 */
	protected boolean initView() {
		// 創建UI
        contentView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_common_notification, null);

		//获取控件
		titleText = (TextView) contentView.findViewById(R.id.txtTitle);
		iconView = (ImageView) contentView.findViewById(R.id.imgIcon);
		descText = (TextView) contentView.findViewById(R.id.txtDesc);
		cancelButton = (Button) contentView.findViewById(R.id.btnCancel);		
		//绑定事件
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		        // The button only forwards to the listener, passing this window. Removing the
		        // window is left to the listener, and with no listener the button does nothing.
		        if (listener != null) {
		        	listener.onCancel(FloatCommonMsgview.this);	
		        }
			}
		});
		
		container = new LinearLayout(context);
		// 纳入布局
		container.addView(contentView);
		container.setGravity(Gravity.CENTER);
		// 初始时隐藏
		container.setVisibility(View.INVISIBLE);
		// 纳入布局
		addView(container);
		// The container added above stays invisible until CenterRunnable has moved the window, so
		// the card never shows first at the top-left origin.
		return true;
	}

	/**
	 * 初始化关键参数及事件监听<br/>
	 */
	protected void init() {
		// 存放坐标等变量
		createLayoutParams();
	}
	
	public void showContent(final ImContent content) {
		if (titleText != null) {
			// String concatenation turns a null title into the text null before Html.fromHtml
			// renders any markup in it. The description is handled the same way.
			titleText.setText(Html.fromHtml("" +content.getTitle()));
		}
		if (iconView != null) {
			DataUtils.loadImageRounded(iconView, content.getIcon(), 0, null);
		}
		if (descText != null) {
			descText.setText(Html.fromHtml("" + content.getContent()));
		}
	}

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
			// The window origin is the finger position minus the point grabbed inside the view, so
			// the card follows the finger without jumping.
			rawX = event.getRawX();
			rawY = event.getRawY();
			//更新浮动窗口位置参数			
			layoutParams.x = (int) (rawX - touchOffsetX);
			layoutParams.y = (int) (rawY - touchOffsetY);
			windowManager.updateViewLayout(this, layoutParams);					
			break;
		}
		// Consuming every action keeps MOVE events arriving. The cancel button still handles its
		// own taps, because touches are dispatched to child views before this handler.
		return true;
	}
	
    class CenterRunnable implements Runnable {

        public CenterRunnable(int w, int h) {
            this.width = w;
            this.height = h;
        }

        int width = 0;
        int height = 0;

        @Override
        public void run() {

            // prevent bug "View=android.widget.LinearLayout not attached to window manager"
            if (!ViewCompat.isAttachedToWindow(FloatCommonMsgview.this)) {
                // The runnable runs 250 ms after it is posted and returns if the view was removed
                // in the meantime, since updating a detached view throws.
                return;
            }

            //屏幕宽度（像素）
            int screenWidth = ScreenUtils.getScreenWidth(context);
            //屏幕高度（像素）
            int screenHeight = ScreenUtils.getScreenHeight(context);

            // 居中显示
	  		layoutParams.x = (screenWidth - this.width) / 2;
	  		// Centers using the size captured in onSizeChanged. A 1080 by 1920 screen and an 800
	  		// by 400 card give x = 140 and y = 760.
	  		layoutParams.y = (screenHeight - this.height) / 2;		    
            //刷新显示
            windowManager.updateViewLayout(FloatCommonMsgview.this, layoutParams);

            // 已调整为目标位置
            container.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * 取消事件
	 */
	public interface CancelListener {
		/**
		 * Called with the window whose cancel button was pressed.
		 */
		void onCancel(BaseFloatWindow window);
	}
}
