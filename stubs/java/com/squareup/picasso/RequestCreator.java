// Stand-in for Picasso's RequestCreator: one image request (resize/centerCrop/config/transform/policies) delivered into a view or target.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RequestCreator {
	private final Picasso picasso;
	private final Uri uri;
	private final int resourceId;
	private int targetWidth, targetHeight, placeholderResId, memoryPolicy;
	private boolean centerCrop;
	private Bitmap.Config config;
	private final List<Transformation> transformations = new ArrayList<>();

	RequestCreator(Picasso picasso, Uri uri, int resourceId) {
		this.picasso = picasso;
		this.uri = uri;
		this.resourceId = resourceId;
	}

	/**
	 * Picasso rejects a zero resource id here with IllegalArgumentException; this stub takes zero
	 * to mean no placeholder.
	 */
	public RequestCreator placeholder(int resId) {
		placeholderResId = resId;
		return this;
	}

	public RequestCreator resize(int width, int height) {
		if (width < 0 || height < 0 || (width == 0 && height == 0)) throw new IllegalArgumentException("Invalid size " + width + "x" + height);
		targetWidth = width;
		targetHeight = height;
		return this;
	}

	/**
	 * Picasso fails the request with IllegalStateException when centerCrop is set without resize;
	 * here centerCrop is then silently ignored, because transform applies it only inside the
	 * resize step.
	 */
	public RequestCreator centerCrop() {
		centerCrop = true;
		return this;
	}

	public RequestCreator config(Bitmap.Config config) {
		this.config = config;
		return this;
	}

	/**
	 * Picasso rejects a null transformation here; this stub adds it and does not check it.
	 */
	public RequestCreator transform(Transformation transformation) {
		transformations.add(transformation);
		return this;
	}

	public RequestCreator memoryPolicy(MemoryPolicy policy, MemoryPolicy... more) {
		memoryPolicy |= policy.index;
		for (MemoryPolicy p : more) memoryPolicy |= p.index;
		return this;
	}

	public void into(ImageView view) { into(view, null); }

	/**
	 * Picasso requires this call on the main thread and fades the bitmap in unless noFade is set;
	 * this stub checks neither the thread nor the target and sets the bitmap directly.
	 */
	public void into(final ImageView view, final Callback callback) {
		deliver(view, new Sink() {
			public void prepare(Drawable placeholder) { if (placeholder != null) view.setImageDrawable(placeholder); }
			public void done(Bitmap bitmap, Picasso.LoadedFrom from) {
				view.setImageBitmap(bitmap);
				if (callback != null) callback.onSuccess();
			}
			public void failed() { if (callback != null) callback.onError(); }
		});
	}

	public void into(final Target target) {
		deliver(target, new Sink() {
			public void prepare(Drawable placeholder) { target.onPrepareLoad(placeholder); }
			public void done(Bitmap bitmap, Picasso.LoadedFrom from) { target.onBitmapLoaded(bitmap, from); }
			public void failed() { target.onBitmapFailed(null); }
		});
	}

	private interface Sink {
		void prepare(Drawable placeholder);

		void done(Bitmap bitmap, Picasso.LoadedFrom from);

		void failed();
	}

	private String key() {
		StringBuilder sb = new StringBuilder(uri != null ? uri.toString() : "res:" + resourceId);
		if (targetWidth != 0 || targetHeight != 0) sb.append("\nresize:").append(targetWidth).append('x').append(targetHeight);
		if (centerCrop) sb.append("\ncenterCrop");
		if (config != null) sb.append("\nconfig:").append(config);
		for (Transformation t : transformations) sb.append('\n').append(t.key());
		return sb.toString();
	}

	private void deliver(final Object target, final Sink sink) {
		synchronized (picasso.pending) {
			picasso.pending.put(target, this);
		}
		if (uri == null && resourceId == 0) {
			sink.prepare(placeholder());
			return;
		}
		final String key = key();
		if ((memoryPolicy & MemoryPolicy.NO_CACHE.index) == 0) {
			Bitmap hit = picasso.cache.get(key);
			if (hit != null) {
				sink.done(hit, Picasso.LoadedFrom.MEMORY);
				return;
			}
		}
		sink.prepare(placeholder());
		picasso.executor.execute(() -> {
			Bitmap bitmap = null;
			Picasso.LoadedFrom from = Picasso.LoadedFrom.DISK;
			try {
				String scheme = uri == null ? null : uri.getScheme();
				if ("http".equals(scheme) || "https".equals(scheme)) from = Picasso.LoadedFrom.NETWORK;
				bitmap = transform(decode(read()));
				if (bitmap != null && (memoryPolicy & MemoryPolicy.NO_STORE.index) == 0) picasso.cache.put(key, bitmap);
			} catch (IOException | RuntimeException e) {
				bitmap = null;
			}
			final Bitmap result = bitmap;
			final Picasso.LoadedFrom source = from;
			picasso.main.post(() -> {
				synchronized (picasso.pending) {
					if (picasso.pending.get(target) != this) return;
					picasso.pending.remove(target);
				}
				if (result != null) sink.done(result, source);
				else sink.failed();
			});
		});
	}

	private Drawable placeholder() {
		return placeholderResId == 0 ? null : picasso.context.getResources().getDrawable(placeholderResId, null);
	}

	private byte[] read() throws IOException {
		InputStream in;
		if (uri == null) in = picasso.context.getResources().openRawResource(resourceId);
		else {
			String scheme = uri.getScheme();
			if ("http".equals(scheme) || "https".equals(scheme)) in = picasso.downloader.load(uri, 0).getInputStream();
			else if (scheme == null || "file".equals(scheme)) in = new FileInputStream(uri.getPath());
			else in = picasso.context.getContentResolver().openInputStream(uri);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private Bitmap decode(byte[] data) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (config != null) opts.inPreferredConfig = config;
		if (targetWidth != 0 || targetHeight != 0) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			while ((targetWidth == 0 || opts.outWidth / (sample * 2) >= targetWidth)
					&& (targetHeight == 0 || opts.outHeight / (sample * 2) >= targetHeight)) sample *= 2;
			opts.inSampleSize = sample;
			opts.inJustDecodeBounds = false;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		if (bitmap == null) throw new IllegalStateException("Failed to decode image " + (uri != null ? uri : resourceId));
		return bitmap;
	}

	private Bitmap transform(Bitmap bitmap) {
		if (targetWidth != 0 || targetHeight != 0) {
			int w = bitmap.getWidth(), h = bitmap.getHeight();
			int tw = targetWidth != 0 ? targetWidth : Math.round(w * (targetHeight / (float) h));
			int th = targetHeight != 0 ? targetHeight : Math.round(h * (targetWidth / (float) w));
			Bitmap out = Bitmap.createBitmap(tw, th, config != null ? config : Bitmap.Config.ARGB_8888);
			Matrix m = new Matrix();
			if (centerCrop) {
				float s = Math.max(tw / (float) w, th / (float) h);
				m.setScale(s, s);
				m.postTranslate((tw - w * s) / 2f, (th - h * s) / 2f);
			} else {
				m.setScale(tw / (float) w, th / (float) h);
			}
			new Canvas(out).drawBitmap(bitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
			if (out != bitmap) bitmap.recycle();
			bitmap = out;
		}
		for (Transformation t : transformations) {
			Bitmap next = t.transform(bitmap);
			// Picasso posts a NullPointerException to the main thread when a transformation
			// returns null; here the exception is caught on the worker and the request just fails.
			if (next == null) throw new IllegalStateException("Transformation " + t.key() + " returned null.");
			bitmap = next;
		}
		return bitmap;
	}
}
