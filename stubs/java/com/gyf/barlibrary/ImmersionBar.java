// Stand-in for ImmersionBar 2.x: sets the status bar colour, font shade, fitsSystemWindows and keyboard resize of an activity's window.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
	private final Activity activity;
	private boolean keyboardEnable, darkFont, fits;
	private int barColorRes, fitsColorRes;

	private ImmersionBar(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Makes a new instance on every call; ImmersionBar 2.x keeps one per activity, so earlier
	 * settings carry over there but not here.
	 */
	public static ImmersionBar with(Activity activity) {
		if (activity == null) throw new IllegalArgumentException("Activity不能为null");
		return new ImmersionBar(activity);
	}

	public static ImmersionBar with(Fragment fragment) {
		if (fragment.getActivity() == null) throw new IllegalArgumentException("Activity不能为null");
		return new ImmersionBar(fragment.getActivity());
	}

	public ImmersionBar keyboardEnable(boolean enable) {
		keyboardEnable = enable;
		return this;
	}

	public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
		darkFont = isDarkFont;
		return this;
	}

	public ImmersionBar fitsSystemWindows(boolean fitsSystemWindows, int statusBarColorContentView) {
		fits = fitsSystemWindows;
		fitsColorRes = statusBarColorContentView;
		return this;
	}

	/**
	 * Colours only the status bar; ImmersionBar's barColor also colours the navigation bar.
	 */
	public ImmersionBar barColor(int barColor) {
		barColorRes = barColor;
		return this;
	}

	public void init() {
		Window window = activity.getWindow();
		int colorRes = barColorRes != 0 ? barColorRes : fitsColorRes;
		int color = colorRes != 0 ? ContextCompat.getColor(activity, colorRes) : Color.TRANSPARENT;
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(color);
		View decor = window.getDecorView();
		int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		if (darkFont) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		decor.setSystemUiVisibility(flags);
		ViewGroup content = decor.findViewById(android.R.id.content);
		if (content != null && content.getChildCount() > 0) {
			View root = content.getChildAt(0);
			root.setFitsSystemWindows(fits);
			if (fits && colorRes != 0) content.setBackgroundColor(color);
			root.requestApplyInsets();
		}
		if (keyboardEnable) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void destroy() {
		if (keyboardEnable) activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
	}
}
