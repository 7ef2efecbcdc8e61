/*
 * Streams a URL's body to a path through one shared OkHttpClient, reporting percent progress and
 * then success or failure to a listener. A malformed URL is reported at once on the caller's
 * thread; every other listener call arrives on OkHttp's callback thread after enqueue.
 */
package com.obnonex.tools;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL to a file in the background; listener calls come on the download thread.
 */
public class FileDownloader {

    public interface DownloadListener {
        void onSuccess();

        void onFailure2();

        void onProgress(int percent);
    }

    private static final FileDownloader instance = new FileDownloader();
    private final OkHttpClient client = new OkHttpClient();

    public static FileDownloader getInstance() {
        return instance;
    }

    public void download(Context context, String url, final String path, final DownloadListener listener) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed or non-http URL.
            // That exception becomes onFailure2 before anything is queued.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            listener.onFailure2();
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure2();
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(path);
                try (ResponseBody body = response.body()) {
                    // An HTTP error status or a missing body fails without touching the target
                    // file.
                    if (!response.isSuccessful() || body == null) {
                        listener.onFailure2();
                        return;
                    }
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    // contentLength is -1 when the size is unknown, and then only the final
                    // onProgress(100) is sent.
                    long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                // For example, 4096 of 8192 bytes reports 50. The long
                                // multiplication avoids int overflow on large files.
                                listener.onProgress((int) (done * 100 / total));
                            }
                        }
                    }
                    listener.onProgress(100);
                    listener.onSuccess();
                } catch (IOException e) {
                    // A read or write error removes the partly written file before failure is
                    // reported.
                    file.delete();
                    listener.onFailure2();
                }
            }
        });
    }
}
