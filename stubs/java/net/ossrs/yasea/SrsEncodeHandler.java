// Stand-in for yasea (fork) net.ossrs.yasea.SrsEncodeHandler: holds the encoder listener (the stand-in encoder reports nothing).
package net.ossrs.yasea;

import android.os.Handler;
import android.os.Looper;

public class SrsEncodeHandler extends Handler {
    public interface SrsEncodeListener {
        void onNetworkWeak();

        void onNetworkResume();

        void onEncodeIllegalArgumentException(IllegalArgumentException e);
    }

    final SrsEncodeListener listener;

    public SrsEncodeHandler(SrsEncodeListener listener) {
        // Main looper fallback; yasea's implicit Handler() throws without a looper.
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        this.listener = listener;
    }
}
