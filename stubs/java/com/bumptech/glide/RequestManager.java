// Stand-in for Glide's RequestManager: load(...) starts a request, asBitmap() one without a source yet.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
	private final Context context;

	RequestManager(Context context) { this.context = context; }

	public RequestBuilder load(String url) { return new RequestBuilder(context).load(url); }

	/**
	 * Changes nothing here, while Glide's asBitmap delivers Bitmaps.
	 */
	public RequestBuilder asBitmap() { return new RequestBuilder(context); }
}
