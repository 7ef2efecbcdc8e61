// Stand-in for com.rex.utils.CameraUtil: opens the front/back camera with the preview size nearest the wanted one (null when there is none).
package com.rex.utils;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public class CameraUtil {
	public static Camera mCamera;

	public static Camera.Size openCamera(int width, int height, boolean front) {
		releaseCamera();
		int want = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing != want) continue;
			try {
				mCamera = Camera.open(i);
			} catch (RuntimeException e) {
				return null;
			}
			Camera.Parameters params = mCamera.getParameters();
			Camera.Size best = null;
			if (params.getSupportedPreviewSizes() != null) {
				for (Camera.Size s : params.getSupportedPreviewSizes()) {
					if (best == null || Math.abs(s.width - width) + Math.abs(s.height - height) < Math.abs(best.width - width) + Math.abs(best.height - height)) best = s;
				}
			}
			if (best != null) {
				params.setPreviewSize(best.width, best.height);
				mCamera.setParameters(params);
			}
			return best != null ? best : params.getPreviewSize();
		}
		return null;
	}

	public static void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
}
