/*
 * Receiver for livingpush's connection and network status codes, capture and encode fps, bitrate,
 * RTMP queue size and snapshot path.
 */
package com.briroren.ins;

public interface pushCallback {
    void OnConnectServerStatus(int connectStatus);
    void OnPushNewWorkStatus(int networkStatus);
    void OnCaptureFpsInfo(int fps);
    void OnEncodeFpsInfo(double fps);
    void OnEncodeBitRateInfo(double bitrate);
    void OnRtmpBufferQueueSize(int size);
    void OnSnapshotPath(String path);
}
