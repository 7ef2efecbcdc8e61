// Stand-in for yasea (fork) net.ossrs.yasea.SrsPublisher: no encoding or network; records state and reports connecting/connected/streaming/stopped and record start/finish through the handlers.
package net.ossrs.yasea;

import com.github.faucamp.simplertmp.RtmpHandler;

public class SrsPublisher {
    private SrsEncodeHandler encodeHandler;
    private RtmpHandler rtmpHandler;
    private SrsRecordHandler recordHandler;
    private int width, height, orientation, videoRate, fps;
    private boolean hardEncoder, streaming;
    private volatile String publishUrl, recordPath;

    public void setEncodeHandler(SrsEncodeHandler handler) { encodeHandler = handler; }

    public void setRtmpHandler(RtmpHandler handler) { rtmpHandler = handler; }

    public void setRecordHandler(SrsRecordHandler handler) { recordHandler = handler; }

    public void setOutputResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setScreenOrientation(int orientation) { this.orientation = orientation; }

    public void setVideoRate(int rate) { videoRate = rate; }

    public void setVidioFps(int fps) { this.fps = fps; }

    public void switchToSoftEncoder() { hardEncoder = false; }

    public void switchToHardEncoder() { hardEncoder = true; }

    public void startPublish(String url) {
        publishUrl = url;
        streaming = false;
        if (rtmpHandler != null) {
            // Connecting and connected fire at once and nothing is sent over the network, while
            // yasea connects on a worker thread and can report a failure instead.
            rtmpHandler.notifyRtmpConnecting("connecting");
            rtmpHandler.notifyRtmpConnected("connected " + url);
        }
    }

    public void stopPublish() {
        if (publishUrl != null && rtmpHandler != null) rtmpHandler.notifyRtmpStopped();
        publishUrl = null;
        streaming = false;
    }

    public boolean startRecord(String path) {
        recordPath = path;
        if (recordHandler != null) recordHandler.notifyRecordStarted(path);
        // Always true, even when path is null, unlike yasea, which returns false when its muxer
        // cannot start recording.
        return true;
    }

    public void stopRecord() {
        if (recordPath != null && recordHandler != null) recordHandler.notifyRecordFinished(recordPath);
        recordPath = null;
    }

    public void PushRgbaData(byte[] data, int width, int height) {
        frame();
    }

    public void pushScreenBuffer(byte[] data, int width, int height) {
        frame();
    }

    private void frame() {
        if (publishUrl != null && !streaming) {
            streaming = true;
            if (rtmpHandler != null) rtmpHandler.notifyRtmpVideoStreaming();
        }
    }
}
