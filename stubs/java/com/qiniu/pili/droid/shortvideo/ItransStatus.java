// Stand-in for Qiniu PLDroid ShortVideo com.qiniu.pili.droid.shortvideo.ItransStatus (transcode callbacks).
package com.qiniu.pili.droid.shortvideo;

public interface ItransStatus {
    void onTransSuccessed(String file);

    void onTransFailed(int errorCode);

    void onProgressUpdate(int progress);
}
