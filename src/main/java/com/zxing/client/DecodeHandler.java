/*
 * Drives a scan loop together with a DecodeThread and runs on the thread that creates it. It
 * starts the camera preview, hands a frame request to the decode thread and asks for auto-focus,
 * then reacts to the messages that come back. A failed decode requests another frame at once. A
 * success moves to SUCCESS and forwards the result to the callback, and a restart message resumes
 * scanning. quit must be called to stop the preview and join the decode thread.
 */
package com.zxing.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zxing.client.camera.CameraManager;
import com.zxing.client.decode.DecodeThread;
import com.zxing.client.view.ViewfinderPoints;
import com.zxing.client.view.ViewfinderView;

import java.util.Vector;

public final class DecodeHandler extends Handler {
	
	protected interface DecodeResultCallback {
		/**
		 * 接收解码结果。
		 * @param result 扫描结果
		 * @param barcode 位图
		 */
		void onDecodeResult(Result result, Bitmap barcode);
	}

	final String tag = DecodeHandler.class.getSimpleName();
	
	private DecodeThread decodeThread;
	private DecodeState state;
	
	/** 视觉取景器 */
	ViewfinderView viewfinderView = null;
	/** 扫描结果回调 */
	DecodeResultCallback scanDialog = null;
	
	public DecodeHandler(Context activity, ViewfinderView viewfinderView, 
			Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.viewfinderView = viewfinderView;
		decodeThread = new DecodeThread(activity, this, decodeFormats, characterSet,
				new ViewfinderPoints(viewfinderView));
		decodeThread.start();
		
		// The state starts as SUCCESS only so that restartPreview, which acts only from SUCCESS,
		// starts the first cycle.
		state = DecodeState.SUCCESS;
		
		// Start ourselves capturing previews and decoding.
		CameraManager.getInstance().startPreview();
		restartPreview();
	}
	
	/** 
	 * (内部)设置扫描结果回调 
	 * @param resultCallback 扫描结果回调
	 */
	protected void setScanDialog(DecodeResultCallback resultCallback) {
		this.scanDialog = resultCallback;
	}
	
	@Override 
	public void handleMessage(Message message) { 
		switch (message.what) { 
			case 1: 
				Log.d(tag, "auto-focus message");
				if (state == DecodeState.PREVIEW)
					CameraManager.getInstance().requestAutoFocus(this, 1);
				break;
				
			case 2: 
				Log.d(tag, "restart preview message");
				restartPreview();
				break;
	
			case 3: 
				Log.d(tag, "decode succeeded message");
				state = DecodeState.SUCCESS;
				Bundle data = message.getData();
				Bitmap barcode = data == null ? null : (Bitmap) data.getParcelable("barcode_bitmap");
				
				// validate ScanDialog
				if (scanDialog != null)
					scanDialog.onDecodeResult((Result) message.obj, barcode);
				
				break; 
			case 4: 
				Log.d(tag, "decode failed message");
				// We're decoding as fast as possible, so when one decode fails,
				// start another.
				state = DecodeState.PREVIEW;
				CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), 5);
				break; 
		} 
	}
	
	void quit() {
		state = DecodeState.DONE;
		CameraManager.getInstance().stopPreview();
		// The message is sent before join, which blocks this thread until the decode thread ends.
		Message quit = Message.obtain(decodeThread.getHandler(), 6);
		quit.sendToTarget();
		
		try {
			// 等待解码线程结束
			decodeThread.join();
		} catch (InterruptedException e) {
		}
		
		// Be absolutely sure we don't send any queued up messages
		removeMessages(4); // decode failed
		removeMessages(1); // auto-focus
		
		// Clearing these after join removes messages the decode thread posted before ending, so no
		// callback fires after quit.
		removeMessages(3); // decode succeeded
		removeMessages(4); // decode failed
	}
	
	void restartPreview() {
		// Ignored in PREVIEW or DONE, so only a finished decode can start a new cycle.
		if (state == DecodeState.SUCCESS) {
			state = DecodeState.PREVIEW;
			
			CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), 5);
			CameraManager.getInstance().requestAutoFocus(this, 1);
			
			if (viewfinderView != null)
				viewfinderView.drawViewfinder();
		}
	}
	
	/**
	 * 解码状态
	 */
	private enum DecodeState { 
		/** 预览中（正在扫描） */
		PREVIEW,
		/** 解码成功了 */
		SUCCESS, 
		/** 完成了（景物预览已停止） */
		DONE
	}
}
