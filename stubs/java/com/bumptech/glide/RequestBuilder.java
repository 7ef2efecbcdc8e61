// Stand-in for Glide's RequestBuilder: loads a url, file path or resource into an ImageView through the Picasso stand-in.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;
import com.squareup.picasso.Picasso;

public class RequestBuilder {
	private final Context context;
	private String url;
	private int resourceId;

	RequestBuilder(Context context) { this.context = context; }

	public RequestBuilder load(String url) {
		this.url = url;
		resourceId = 0;
		return this;
	}

	public RequestBuilder load(int resourceId) {
		this.resourceId = resourceId;
		url = null;
		return this;
	}

	/**
	 * Returns nothing, unlike Glide, whose into hands back the view's target.
	 */
	public void into(ImageView view) {
		Picasso picasso = Picasso.with(context);
		if (resourceId != 0) picasso.load(resourceId).into(view);
		else if (url != null && url.trim().length() > 0) picasso.load(url).into(view);
		else picasso.load((String) null).into(view);
	}
}
