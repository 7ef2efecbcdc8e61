/*
 * Callback reporting playback status to its listener as an integer code.
 */
package com.briroren.ins;

public interface playCallback {
    void onPlayCallbackStatus(int status);
}
