// Stand-in for the device camera behind com.zxing.client.camera.CameraManager: each preview frame is the luminance (Y plane) of the
// newest picture in the device's pictures folder, or a blank frame when there is none, delivered like a camera preview callback.
package com.zxing.client.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class CameraManager {
	
	private static final String TAG = CameraManager.class.getSimpleName();
	/** 帧间隔（毫秒） */
	private static final long FRAME_INTERVAL_MS = 100L;
	/** 自动对焦间隔（毫秒） */
	private static final long AUTOFOCUS_INTERVAL_MS = 1500L;
	private static final int MAX_FRAME_SIDE = 1280;
	private static final int BLANK_FRAME_SIDE = 240;
	
	private static CameraManager cameraManager;
	
	private ScheduledExecutorService camera;
	private boolean previewing;
	
	/** The stand-in needs no context: the pictures folder is the device's public one. */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}
	
	public static CameraManager getInstance() {
		return cameraManager;
	}
	
	public synchronized void openDriver(SurfaceHolder holder, boolean torch) throws IOException {
		if (camera == null) {
			camera = Executors.newSingleThreadScheduledExecutor();
			Log.d(TAG, "camera opened, torch " + torch);
		}
	}
	
	public synchronized void closeDriver() {
		if (camera != null) {
			camera.shutdownNow();
			camera = null;
		}
		previewing = false;
	}
	
	public synchronized void startPreview() {
		if (camera != null) {
			previewing = true;
		}
	}
	
	public synchronized void stopPreview() {
		previewing = false;
	}
	
	/** Sends one frame to the handler as message what (arg1 width, arg2 height, obj the Y plane). */
	public synchronized void requestPreviewFrame(final Handler handler, final int what) {
		if (camera == null || !previewing || handler == null) {
			return;
		}
		camera.schedule(new Runnable() {
			@Override
			public void run() {
				deliverFrame(handler, what);
			}
		}, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS);
	}
	
	/** Sends message what (obj true: focused) to the handler once focusing is done. */
	public synchronized void requestAutoFocus(final Handler handler, final int what) {
		if (camera == null || !previewing || handler == null) {
			return;
		}
		camera.schedule(new Runnable() {
			@Override
			public void run() {
				// Always reports a successful focus; zxing's real camera passes the focus success
				// flag it gets from the hardware.
				handler.obtainMessage(what, Boolean.TRUE).sendToTarget();
			}
		}, AUTOFOCUS_INTERVAL_MS, TimeUnit.MILLISECONDS);
	}
	
	private void deliverFrame(Handler handler, int what) {
		synchronized (this) {
			if (!previewing) {
				return;
			}
		}
		Bitmap picture = loadNewestPicture();
		int width = picture == null ? BLANK_FRAME_SIDE : picture.getWidth();
		int height = picture == null ? BLANK_FRAME_SIDE : picture.getHeight();
		// The array holds only the luminance bytes (width × height), unlike zxing's camera preview
		// buffer, which is NV21 and carries the chroma bytes after them.
		byte[] yPlane = new byte[width * height];
		if (picture != null) {
			int[] pixels = new int[width * height];
			picture.getPixels(pixels, 0, width, 0, 0, width, height);
			picture.recycle();
			for (int i = 0; i < pixels.length; i++) {
				int p = pixels[i];
				yPlane[i] = (byte) ((299 * ((p >> 16) & 0xFF) + 587 * ((p >> 8) & 0xFF) + 114 * (p & 0xFF)) / 1000);
			}
		}
		handler.obtainMessage(what, width, height, yPlane).sendToTarget();
	}
	
	private Bitmap loadNewestPicture() {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File[] files = dir == null ? null : dir.listFiles();
		File newest = null;
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isFile() && (newest == null || files[i].lastModified() > newest.lastModified())) {
				newest = files[i];
			}
		}
		if (newest == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(newest.getAbsolutePath(), options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_FRAME_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(newest.getAbsolutePath(), options);
	}
}
