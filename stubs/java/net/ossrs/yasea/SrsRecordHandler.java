// Stand-in for yasea (fork) net.ossrs.yasea.SrsRecordHandler: delivers record events to the listener on its looper.
package net.ossrs.yasea;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class SrsRecordHandler extends Handler {
    public interface SrsRecordListener {
        void onRecordPause();

        void onRecordResume();

        void onRecordStarted(String path);

        void onRecordFinished(String path);

        void onRecordIllegalArgumentException(IllegalArgumentException e);

        void onRecordIOException(IOException e);
    }

    private final SrsRecordListener listener;

    public SrsRecordHandler(SrsRecordListener listener) {
        // Falls back to the main looper on a thread without one, where yasea's implicit Handler()
        // would throw.
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        this.listener = listener;
    }

    public void notifyRecordStarted(final String path) { post(() -> listener.onRecordStarted(path)); }

    public void notifyRecordFinished(final String path) { post(() -> listener.onRecordFinished(path)); }
}
