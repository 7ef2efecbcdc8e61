/*
 * Drives the camera through the preview surface's lifecycle: surfaceCreated opens the camera and
 * starts the preview, and surfaceDestroyed stops and releases it. startPreview and stopPreview may
 * also be called directly. It picks the first front-facing camera, else camera 0, asks for the
 * wanted preview size, rotates the display to match the screen, and passes every frame to the
 * given callback. The camera and holder fields are shared state, and the synchronized methods keep
 * opening, releasing and size queries from overlapping.
 */
package com.obnonex.views.camera;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import cm.common.util.Logger;

/**
 * Runs the front camera (else the first) on a preview surface; frames (NV21) go to the callback.
 */
public class CameraHelper implements SurfaceHolder.Callback {
    private static final Point DEFAULT_SIZE = new Point(640, 480);
    private final Activity activity;
    private final Camera.PreviewCallback callback;
    private final Point wantedSize;
    /**
     * Non-null exactly while a preview is open; startPreview uses it to avoid opening twice.
     */
    private Camera camera = null;
    /**
     * Set by the surface callbacks; without it startPreview does nothing.
     */
    private SurfaceHolder holder = null;
    /**
     * Computed at each startPreview, and keeps its last value after stopPreview.
     */
    private int displayOrientation = 0;

    /** wantedSize: preview size to ask for (landscape, e.g. 640x480), null for the default. */
    public CameraHelper(Activity activity, Camera.PreviewCallback callback, Point wantedSize) {
        this.activity = activity;
        this.callback = callback;
        this.wantedSize = wantedSize == null ? DEFAULT_SIZE : wantedSize;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.holder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopPreview();
        this.holder = null;
    }

    public synchronized void startPreview() {
        // Returns early if a camera is already open or there is no surface yet; surfaceCreated
        // calls this again once the surface exists.
        if (camera != null || holder == null) {
            return;
        }
        try {
            // Falls back to camera 0 when no front camera is found.
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i;
                    break;
                }
            }
            // Refills info for the chosen id, since after a loop with no match it holds the last
            // camera's data.
            Camera.getCameraInfo(id, info);
            camera = Camera.open(id);
            Camera.Parameters p = camera.getParameters();
            // The size is requested as given; if the camera rejects it, setParameters throws and
            // the catch below releases the camera.
            p.setPreviewSize(wantedSize.x, wantedSize.y);
            camera.setParameters(p);
            displayOrientation = orientation(info);
            camera.setDisplayOrientation(displayOrientation);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(callback);
            camera.startPreview();
        } catch (Exception e) {
            Logger.error("CameraHelper", "camera failed: " + e);
            // Releases whatever was opened so a later startPreview can try again.
            stopPreview();
        }
    }

    public synchronized void stopPreview() {
        if (camera != null) {
            // The callback is cleared before stopping so no frame reaches it during release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Degrees the preview is turned to look upright on the screen. */
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    /** actual: the size the camera delivers frames in; else the size asked for. */
    public synchronized Point getPreviewSize(boolean actual) {
        // Reads the live parameters only while a camera is open; otherwise returns a new Point
        // copied from the wanted size, so callers cannot change the stored one.
        if (actual && camera != null) {
            Camera.Size s = camera.getParameters().getPreviewSize();
            return new Point(s.width, s.height);
        }
        return new Point(wantedSize);
    }

    private int orientation(Camera.CameraInfo info) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front preview is mirrored, hence the subtraction from 360: sensor 270 with the
            // screen at 0 gives 90, and with the screen at 90 gives (360 - 0) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: sensor 90 with the screen at 90 gives 0, and with the screen at 0 gives 90.
        return (info.orientation - degrees + 360) % 360;
    }
}
