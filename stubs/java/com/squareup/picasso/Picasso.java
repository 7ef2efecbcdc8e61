// Stand-in for Picasso: loads images (http via the Downloader, files, resources) on background threads into views/targets on the main thread.
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Picasso {
	public enum LoadedFrom { MEMORY, DISK, NETWORK }

	private static volatile Picasso singleton;

	final Context context;
	final Downloader downloader;
	final ExecutorService executor = Executors.newFixedThreadPool(3);
	final Handler main = new Handler(Looper.getMainLooper());
	final LruCache<String, Bitmap> cache;
	final Map<Object, RequestCreator> pending = new WeakHashMap<>();

	Picasso(Context context, Downloader downloader) {
		this.context = context;
		this.downloader = downloader;
		int bytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 7, Integer.MAX_VALUE);
		cache = new LruCache<String, Bitmap>(bytes) {
			@Override
			protected int sizeOf(String key, Bitmap value) { return value.getByteCount(); }
		};
	}

	public static Picasso with(Context context) {
		if (singleton == null) {
			synchronized (Picasso.class) {
				if (singleton == null) singleton = new Builder(context).build();
			}
		}
		return singleton;
	}

	/**
	 * Picasso throws whenever any instance is already set and rejects a null argument; this stub
	 * throws only when the existing instance holds the same context, and it does not check for
	 * null.
	 */
	public static void setSingletonInstance(Picasso picasso) {
		synchronized (Picasso.class) {
			// one per application: a new Application (a new process, or a new test) may set its own
			if (singleton != null && singleton.context == picasso.context) throw new IllegalStateException("Singleton instance already exists.");
			singleton = picasso;
		}
	}

	public RequestCreator load(String path) {
		if (path == null) return new RequestCreator(this, null, 0);
		if (path.trim().length() == 0) throw new IllegalArgumentException("Path must not be empty.");
		return new RequestCreator(this, Uri.parse(path), 0);
	}

	public RequestCreator load(java.io.File file) {
		return file == null ? new RequestCreator(this, null, 0) : new RequestCreator(this, Uri.fromFile(file), 0);
	}

	public RequestCreator load(int resourceId) {
		if (resourceId == 0) throw new IllegalArgumentException("Resource ID must not be zero.");
		return new RequestCreator(this, null, resourceId);
	}

	public static class Builder {
		private final Context context;
		private Downloader downloader;

		public Builder(Context context) {
			if (context == null) throw new IllegalArgumentException("Context must not be null.");
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}

		public Builder downloader(Downloader downloader) {
			this.downloader = downloader;
			return this;
		}

		public Picasso build() {
			return new Picasso(context, downloader != null ? downloader : new UrlDownloader());
		}
	}

	/** Plain HttpURLConnection download, used when no Downloader was given. */
	static class UrlDownloader implements Downloader {
		/**
		 * This always passes false for loadedFromCache, whereas Picasso's connection downloader
		 * reads that flag from a response header.
		 */
		@Override
		public Response load(Uri uri, int networkPolicy) throws IOException {
			HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(20000);
			conn.setUseCaches(NetworkPolicy.shouldReadFromDiskCache(networkPolicy));
			int code = conn.getResponseCode();
			if (code >= 300) {
				conn.disconnect();
				throw new ResponseException(code + " " + conn.getResponseMessage(), networkPolicy, code);
			}
			return new Response(conn.getInputStream(), false, conn.getContentLengthLong());
		}
	}
}
