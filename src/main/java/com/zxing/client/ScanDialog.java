/*
 * Hosts a full-size camera SurfaceView under a ViewfinderView and scans while the dialog is
 * visible. On show it waits for the surface, then opens the camera through CameraManager and
 * creates a DecodeHandler that reports back to this dialog. On hide it quits that handler and
 * closes the camera. Results pass from onDecodeResult to the ScanResultListener set by the caller,
 * and are dropped when no listener is set. CameraManager.init runs in the constructor, before
 * every getInstance call made here.
 */
package com.zxing.client;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zxing.client.DecodeHandler.DecodeResultCallback;
import com.zxing.client.camera.CameraManager;
import com.zxing.client.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * 扫描dialog
 * 
 * 1. 在需要扫描的界面调用此dialog
 * 2. 自行设置一个ScanResultListener来监听扫描结果
 * 
 */
public class ScanDialog extends Dialog implements DecodeResultCallback {
	
	public interface ScanResultListener {
		/**
		 * 扫描结果回调。
		 * @param result 扫描结果
		 * @param barcode 扫描的图片
		 */
		void onResult(Result result, Bitmap barcode);
	}
	
	SurfaceView surfaceView;
	ViewfinderView viewfinderView;
	
	/** 解码器 */
	private DecodeHandler decodeHandler = null;
	/** 是否已经分配了surface */
	private boolean hasSurface = false;
	
	/** 应该扫描什么类型 */
	private Vector<BarcodeFormat> decodeFormats = null;
	/** 要扫描的字符设置 */
	private String characterSet = null;
	
	/** 扫描结果回调 */
	ScanResultListener resultListener = null;
	
	/** 上下文 */
	Context context;
	
	/**
	 * @param context 上下文
	 * @param theme 覆盖Dialog默认主题，为了全屏，一般推荐使用R.style.Dialog_Fullscreen
	 */
	public ScanDialog(Context context, int theme) {
		super(context, theme);
		
		this.context = context;
		FrameLayout container = new FrameLayout(context);
		
		surfaceView = new SurfaceView(context);
		viewfinderView = new ViewfinderView(context, null);
		
		container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		surfaceView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		viewfinderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		viewfinderView.setBackgroundColor(Color.alpha(0xFF000000));
		
		container.addView(surfaceView);
		container.addView(viewfinderView);
		
		this.setContentView(container);
		
		CameraManager.init(context);
	}
	
	/** 
	 * 扫描需要回调在此接收
	 * @param listener 监听器 
	 */
	public void setResultListener(ScanResultListener listener) {
		this.resultListener = listener;
	}
	
	/**
	 * dialog显示时，分配surface
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		// 设置预览
		SurfaceHolder holder = surfaceView.getHolder();
		if (hasSurface) {
			// The surface still exists, so surfaceCreated() won't be called;
			// init the camera here.
			initCamera(holder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			holder.addCallback(new Callback() { 
				public void surfaceCreated(SurfaceHolder holder) {
					// The guard keeps a repeated surfaceCreated from opening the camera twice.
					if (!hasSurface) { 
						hasSurface = true;
						initCamera(holder);
					}
				}

				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
					// Clearing the flag means a later onStart installs a callback and waits for
					// surfaceCreated rather than initializing the camera directly.
					hasSurface = false;
				}

				public void surfaceDestroyed(SurfaceHolder holder) {
					// nothing...
				}
			});
		}
	}
	
	/**
	 * dialog隐藏时，撤销surface
	 */
	@Override
	protected void onStop() {
		// releaseCamera runs on every hide and nulls the handler, so each show builds a fresh
		// DecodeHandler.
		releaseCamera();
		super.onStop();
	}
	
	/**
	 * 初始化相机
	 * @param surfaceHolder 界面surface
	 * @return 相机成功初始化了吗？
	 */
	private boolean initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openDriver(surfaceHolder, false);
			// An existing handler is reused only when initCamera runs twice with no releaseCamera
			// in between.
			if (decodeHandler == null)
			{
				// 创建解码器
				decodeHandler = new DecodeHandler(context, viewfinderView, decodeFormats, characterSet);
			}
			decodeHandler.setScanDialog(this); 
			return true;
		} catch (IOException ioe) {
			// On failure no decoder is created when none existed, and the dialog shows no
			// scanning; the callers here ignore the returned value.
			return false;
		} catch (RuntimeException e) {
			return false;
		}
	}
	
	/**
	 * 释放相机
	 */
	private void releaseCamera() {
		if (decodeHandler != null) {
			// quit blocks until the decode thread ends, so the driver is closed only after
			// decoding has stopped.
			decodeHandler.quit();
			decodeHandler = null;
		}
		
		CameraManager.getInstance().closeDriver();
	}
	
	/**
	 * 接收 DecodeHandler的回调
	 */
	@Override
	public void onDecodeResult(Result rawResult, Bitmap barcode) {
		if (resultListener != null) {
			resultListener.onResult(rawResult, barcode);
		}
	}
}
