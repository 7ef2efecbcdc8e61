// Stand-in for Picasso's Downloader: fetches an image stream for a network Uri.
package com.squareup.picasso;

import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;

public interface Downloader {
	Response load(Uri uri, int networkPolicy) throws IOException;

	/**
	 * Picasso declares shutdown abstract, so implementations must supply it; here it defaults to
	 * doing nothing.
	 */
	default void shutdown() {}

	class Response {
		final InputStream stream;
		final boolean cached;
		final long contentLength;

		public Response(InputStream stream, boolean loadedFromCache, long contentLength) {
			if (stream == null) throw new IllegalArgumentException("Stream may not be null.");
			this.stream = stream;
			this.cached = loadedFromCache;
			this.contentLength = contentLength;
		}

		public InputStream getInputStream() { return stream; }

		public long getContentLength() { return contentLength; }
	}

	class ResponseException extends IOException {
		final boolean localCacheOnly;
		final int responseCode;

		public ResponseException(String message, int networkPolicy, int responseCode) {
			super(message);
			this.localCacheOnly = NetworkPolicy.isOfflineOnly(networkPolicy);
			this.responseCode = responseCode;
		}
	}
}
