// Stand-in for PhotoView's PhotoViewAttacher: fits the drawable, then pinch-zoom and drag via an image matrix.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
	private static final float MAX_SCALE = 3f;
	private final ImageView view;
	private final Matrix base = new Matrix(), supp = new Matrix(), draw = new Matrix();
	private final ScaleGestureDetector scaler;
	private float lastX, lastY;

	public PhotoViewAttacher(ImageView imageView) {
		view = imageView;
		view.setScaleType(ImageView.ScaleType.MATRIX);
		view.setOnTouchListener(this);
		view.addOnLayoutChangeListener(this);
		scaler = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				float cur = scale(), f = d.getScaleFactor();
				if (cur * f > MAX_SCALE) f = MAX_SCALE / cur;
				if (cur * f < 1f) f = 1f / cur;
				supp.postScale(f, f, d.getFocusX(), d.getFocusY());
				apply();
				return true;
			}
		});
		update();
	}

	public void update() {
		supp.reset();
		base.reset();
		Drawable d = view.getDrawable();
		int vw = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		int vh = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	private float scale() {
		float[] v = new float[9];
		supp.getValues(v);
		return v[Matrix.MSCALE_X];
	}

	private void apply() {
		draw.set(base);
		draw.postConcat(supp);
		view.setImageMatrix(draw);
	}

	@Override
	public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
		if (r - l != or - ol || b - t != ob - ot) update();
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Only pinch and drag are handled, while PhotoView's attacher also zooms on a double tap
		// and flings.
		scaler.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = ev.getX();
				lastY = ev.getY();
				v.getParent().requestDisallowInterceptTouchEvent(scale() > 1f);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!scaler.isInProgress() && scale() > 1f) {
					// The drag is not held to the image edges, so the picture can leave the view,
					// while PhotoView's attacher keeps it within its bounds.
					supp.postTranslate(ev.getX() - lastX, ev.getY() - lastY);
					apply();
				}
				lastX = ev.getX();
				lastY = ev.getY();
				break;
		}
		return true;
	}
}
