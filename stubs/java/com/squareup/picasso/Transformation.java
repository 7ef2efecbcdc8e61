// Stand-in for Picasso's Transformation: turns the decoded bitmap into another (recycling the source if it returns a new one).
package com.squareup.picasso;

import android.graphics.Bitmap;

public interface Transformation {
	Bitmap transform(Bitmap source);

	String key();
}
