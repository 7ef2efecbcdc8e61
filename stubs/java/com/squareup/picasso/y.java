// Stand-in for Picasso's Target under its obfuscated name y (a = loaded / failed, b = prepare).
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface y {
	void a(Bitmap bitmap, Picasso.c from);

	void a(Drawable errorDrawable);

	void b(Drawable placeHolderDrawable);
}
