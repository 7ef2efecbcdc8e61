// Stand-in for Picasso's Callback.
package com.squareup.picasso;

public interface Callback {
	void onSuccess();

	void onError();
}
