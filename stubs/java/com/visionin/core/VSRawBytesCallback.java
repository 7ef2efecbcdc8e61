// Stand-in for Visionin beauty/renderer SDK com.visionin.core.VSRawBytesCallback.
package com.visionin.core;

public interface VSRawBytesCallback {
    void outputBytes(byte[] data);
}
