// Stand-in for SimpleRtmp (yasea fork) com.github.faucamp.simplertmp.RtmpHandler: delivers publisher events to the listener on its looper.
package com.github.faucamp.simplertmp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.SocketException;

public class RtmpHandler extends Handler {
    public interface RtmpListener {
        void onRtmpConnecting(String msg);

        void onRtmpConnected(String msg);

        void onRtmpVideoStreaming();

        void onRtmpAudioStreaming();

        void onRtmpStopped();

        void onRtmpDisconnected();

        void onRtmpVideoFpsChanged(double fps);

        void onRtmpVideoBitrateChanged(double bitrate);

        void onRtmpAudioBitrateChanged(double bitrate);

        void onRtmpSocketException(SocketException e);

        void onRtmpIOException(IOException e);

        void onRtmpIllegalArgumentException(IllegalArgumentException e);

        void onRtmpIllegalStateException(IllegalStateException e);

        void OnRtmpCacheQueueSize(int size);
    }

    private final RtmpListener listener;

    public RtmpHandler(RtmpListener listener) {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        this.listener = listener;
    }

    /**
     * Only these four events are sent here; the real handler also reports rates and exceptions, so
     * those listener methods are never called.
     */
    public void notifyRtmpConnecting(final String msg) { post(() -> listener.onRtmpConnecting(msg)); }

    public void notifyRtmpConnected(final String msg) { post(() -> listener.onRtmpConnected(msg)); }

    public void notifyRtmpVideoStreaming() { post(() -> listener.onRtmpVideoStreaming()); }

    public void notifyRtmpStopped() { post(() -> listener.onRtmpStopped()); }
}
