// Stand-in for Picasso's Target: receives the loaded bitmap instead of an ImageView.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface Target {
	void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from);

	void onBitmapFailed(Drawable errorDrawable);

	void onPrepareLoad(Drawable placeHolderDrawable);
}
