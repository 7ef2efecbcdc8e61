// Stand-in for Visionin beauty/renderer SDK com.visionin.core.VSVideoFrame (camera renderer: keeps its settings, renders nothing).
package com.visionin.core;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class VSVideoFrame {
    private Surface surface;
    private SurfaceTexture texture;
    private VSRawBytesCallback callback;
    private boolean running;

    public VSVideoFrame(Surface surface) { this.surface = surface; }

    public void setRenderSurface(Surface surface) { this.surface = surface; }

    public SurfaceTexture surfaceTexture() {
        if (texture == null) texture = new SurfaceTexture(0);
        return texture;
    }

    public void start() { running = true; }

    public void stop() { running = false; }

    public void destroy() {
        running = false;
        if (texture != null) texture.release();
        texture = null;
    }

    public void setRGBACallback(VSRawBytesCallback callback) { this.callback = callback; }

    public void setCameraPosition(int position) { }

    public void setVideoSize(int width, int height) { }

    public void setOutputSize(int width, int height) { }

    public void setOutputFormat(int format) { }

    public void setOutputImageOritation(int orientation) { }

    public void setMirrorFrontVideo(boolean mirror) { }

    public void setMirrorBackVideo(boolean mirror) { }

    public void setMirrorFrontPreview(boolean mirror) { }

    public void setMirrorBackPreview(boolean mirror) { }

    public void setSmoothStrength(float strength) { }

    public void setExtraFilter(String filter) { }

    public void setPreviewBlend(String imagePath, float alpha, float x, float y, float width) { }
}
