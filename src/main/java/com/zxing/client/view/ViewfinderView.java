/*
 * The decoder thread adds candidate points through addPossibleResultPoint. onDraw swaps that list
 * out under the same lock and paints the points once, so each batch of points shows for one frame
 * only.
 */
package com.zxing.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.zxing.client.AlphaColors;

import java.util.ArrayList;
import java.util.List;

/** Draws the scan frame over the camera preview: a dimmed mask, the frame, a laser line and the points found. */
public final class ViewfinderView extends View {
	
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Replaced rather than cleared on each draw, so the decoder can keep adding while the old list
	 * is painted.
	 */
	private List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
	
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/** 重新绘制取景框 */
	public void drawViewfinder() {
		invalidate();
	}
	
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (this) {
			possibleResultPoints.add(point);
		}
		// postInvalidate is used because the decoder thread calls this method, and invalidate must
		// run on the UI thread.
		postInvalidate();
	}
	
	/** A centred square of 5/8 of the shorter side. */
	private Rect getFramingRect() {
		// For example, a 1080 by 1920 view gives side 675, left (1080-675)/2 = 202 and top
		// (1920-675)/2 = 622.
		int side = Math.min(getWidth(), getHeight()) * 5 / 8;
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = getFramingRect();
		int width = getWidth();
		int height = getHeight();
		
		paint.setColor(Color.BLACK);
		paint.setAlpha(AlphaColors.alphaMaskMedium);
		// Four rectangles cover everything outside the frame: full-width bands above and below it,
		// and side strips level with it.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		
		paint.setColor(Color.WHITE);
		paint.setAlpha(AlphaColors.alphaOpaque);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawRect(frame, paint);
		paint.setStyle(Paint.Style.FILL);
		
		paint.setColor(Color.RED);
		paint.setAlpha(AlphaColors.alphaOpaqueRed);
		// The laser is a 3-pixel band across the frame's vertical middle, set inside the 2-pixel
		// border.
		int middle = frame.height() / 2 + frame.top;
		canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);
		
		List<ResultPoint> points;
		// Taking the list and putting a new one in its place under the lock means each point is
		// drawn once.
		synchronized (this) {
			points = possibleResultPoints;
			possibleResultPoints = new ArrayList<ResultPoint>();
		}
		paint.setColor(Color.YELLOW);
		paint.setAlpha(AlphaColors.alphaMaskLight);
		for (ResultPoint point : points) {
			// Point coordinates are placed relative to the frame's top-left corner.
			canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
		}
	}
}
