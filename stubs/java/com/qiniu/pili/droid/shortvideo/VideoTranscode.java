// Stand-in for Qiniu PLDroid ShortVideo com.qiniu.pili.droid.shortvideo.VideoTranscode: "transcodes" by copying the file to the cache dir.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoTranscode {
    private final Context context;
    private final ItransStatus status;
    private volatile boolean stopped;

    public VideoTranscode(Context context, ItransStatus status) {
        this.context = context;
        this.status = status;
    }

    public void startTranscode(final String in) {
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File src = new File(in);
                File out = new File(context.getCacheDir(), "transcode_" + System.currentTimeMillis() + ".mp4");
                try (InputStream is = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
                    long total = Math.max(1, src.length()), done = 0;
                    int last = -1;
                    byte[] buf = new byte[64 * 1024];
                    for (int n; !stopped && (n = is.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                        done += n;
                        int p = (int) (done * 100 / total);
                        if (p != last) status.onProgressUpdate(last = p);
                    }
                } catch (Exception e) {
                    status.onTransFailed(-1);
                    return;
                }
                status.onTransSuccessed(out.getPath());
            }
        }, "video-transcode").start();
    }

    public void stop() {
        stopped = true;
    }

    public void release() {
        stopped = true;
    }
}
