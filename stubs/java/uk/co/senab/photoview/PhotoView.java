// Stand-in for PhotoView: an ImageView that can be pinch-zoomed and dragged.
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
	private PhotoViewAttacher attacher;

	public PhotoView(Context context) { this(context, null); }

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (attacher != null) attacher.update();
	}
}
