/*
 * Decodes barcodes off the UI thread, on a looper of its own. The constructor sets the reader's
 * hints. After start(), run creates the handler and releases the latch, so getHandler blocks until
 * there is a handler that can take frames. Each frame is decoded whole, and exactly one message
 * goes back to the result handler for each frame, found or not.
 */
package com.zxing.client.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Decodes preview frames on its own looper: message 5 (arg1 width, arg2 height, obj Y plane) decodes and answers
 * the result handler with 3 (obj Result, "barcode_bitmap" in data) or 4; message 6 quits.
 */
public final class DecodeThread extends Thread {
	
	private final Handler resultHandler;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();
	/**
	 * Released once run has created the handler, so getHandler on another thread waits for it.
	 */
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;
	
	public DecodeThread(Context context, Handler resultHandler, Vector<BarcodeFormat> decodeFormats,
			String characterSet, ResultPointCallback resultPointCallback) {
		this.resultHandler = resultHandler;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Formats are limited only when a non-empty list is given. A null or empty list sets no
		// format hint.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// The reader reports candidate points to this callback while it decodes, which is how the
		// viewfinder gets them.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
		multiFormatReader.setHints(hints);
	}
	
	public Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
			// continue?
		}
		return handler;
	}
	
	@Override
	public void run() {
		Looper.prepare();
		// Created after Looper.prepare, so the handler binds to this thread's looper and
		// handleMessage runs here.
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (message.what == 5) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				} else if (message.what == 6) {
					// Quitting ends Looper.loop, so run returns and the thread stops.
					Looper.myLooper().quit();
				}
			}
		};
		// Counted down only after the handler field is set, so a waiter never sees null.
		handlerInitLatch.countDown();
		Looper.loop();
	}
	
	private void decode(byte[] data, int width, int height) {
		// The crop covers the whole frame from 0,0, so the full preview is searched. false means
		// the frame is not mirrored horizontally.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		Result rawResult = null;
		try {
			// decodeWithState reuses the hints set in the constructor and does not set them again
			// on each call.
			rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// no code in this frame
		} finally {
			// Reset after every attempt, success or not, so nothing from one frame carries into
			// the next.
			multiFormatReader.reset();
		}
		if (rawResult == null) {
			// When no code is found, a bare message 4 with no object reports the miss.
			Message.obtain(resultHandler, 4).sendToTarget();
			return;
		}
		Message message = Message.obtain(resultHandler, 3, rawResult);
		Bundle bundle = new Bundle();
		// The thumbnail is a scaled-down rendering of the source frame, wrapped in an ARGB bitmap
		// and sent in the message bundle.
		bundle.putParcelable("barcode_bitmap", Bitmap.createBitmap(source.renderThumbnail(),
				source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
		message.setData(bundle);
		message.sendToTarget();
	}
}
