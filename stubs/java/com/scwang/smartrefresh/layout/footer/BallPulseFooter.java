// Stand-in for SmartRefreshLayout's BallPulseFooter: three balls that pulse while more is loading.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class BallPulseFooter extends View implements RefreshFooter {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
	private boolean loading;

	public BallPulseFooter(Context context) {
		super(context);
		paint.setColor(0xffeeeeee);
		setMinimumHeight((int) (60 * context.getResources().getDisplayMetrics().density));
	}

	/**
	 * The style is only stored and returned, since this stub's SmartRefreshLayout never reads it,
	 * whereas the library moves the footer according to it.
	 */
	public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
		spinnerStyle = style;
		return this;
	}

	public SpinnerStyle getSpinnerStyle() { return spinnerStyle; }

	@Override
	public View getView() { return this; }

	@Override
	public void onLoading(boolean loading) {
		this.loading = loading;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = Math.min(getWidth(), getHeight()) / 10f;
		float gap = r * 3, cx = getWidth() / 2f, cy = getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 3; i++) {
			float scale = loading ? 0.6f + 0.4f * (float) Math.abs(Math.sin((t / 250.0) + i * 0.8)) : 1f;
			canvas.drawCircle(cx + (i - 1) * gap, cy, r * scale, paint);
		}
		if (loading) postInvalidateOnAnimation();
	}
}
