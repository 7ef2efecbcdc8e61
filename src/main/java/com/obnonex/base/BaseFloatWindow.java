/*
 * Abstract RelativeLayout for views added straight to a WindowManager; subclasses supply the
 * layout params that BaseActivity and BaseService pass to addView.
 */
package com.obnonex.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class BaseFloatWindow  extends RelativeLayout
{
    public BaseFloatWindow(Context context) {super(context);}
    public BaseFloatWindow(Context context, AttributeSet attrs) {super(context, attrs);}
    public BaseFloatWindow(Context context, AttributeSet attrs, int defStyleAttr) {super(context, attrs, defStyleAttr);}

    public abstract ViewGroup.LayoutParams getWindowParams();
}
