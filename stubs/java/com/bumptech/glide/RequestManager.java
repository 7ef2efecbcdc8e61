// Stand-in for Glide's RequestManager: load(...) starts a request, g() is the obfuscated asBitmap().
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
	private final Context context;

	RequestManager(Context context) { this.context = context; }

	public RequestBuilder load(String url) { return new RequestBuilder(context).load(url); }

	public RequestBuilder g() { return new RequestBuilder(context); }
}
