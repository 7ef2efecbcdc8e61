// Stand-in for WiFi-Master-Key daemon com.lantern.daemon.IDaemonCallback.
package com.lantern.daemon;

public interface IDaemonCallback {
    void onLive(String s);
}
