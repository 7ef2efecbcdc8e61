// Stand-in for Qiniu storage SDK com.qiniu.android.storage.UploadManager: uploads to the backend stand-in (POST B + "upload/" + key).
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UploadManager {
    private final Configuration config;
    private final Handler main = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) {
        this.config = config;
    }

    /**
     * Qiniu switches to a chunked resumable upload above putThreshold and sends the options' x:
     * params and CRC; this stub always streams the whole file in one POST and sends neither.
     */
    public void put(final File file, final String key, final String token,
                    final UpCompletionHandler completion, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(file, key, token, completion, options);
            }
        }, "qiniu-upload").start();
    }

    private void upload(File file, final String key, String token, final UpCompletionHandler completion, UploadOptions options) {
        final UpProgressHandler progress = options == null ? null : options.progressHandler;
        ResponseInfo info;
        JSONObject json = null;
        try {
            String base = System.getProperty("obnonex.backend", "http://127.0.0.1:8090/");
            // A null key becomes the path segment null here, while Qiniu takes a null key to mean
            // the server names the file.
            HttpURLConnection c = (HttpURLConnection) new URL(base + "upload/" + key).openConnection();
            c.setConnectTimeout(config.connectTimeout * 1000);
            c.setReadTimeout(config.responseTimeout * 1000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", options != null && options.mimeType != null ? options.mimeType : "application/octet-stream");
            c.setRequestProperty("Authorization", "UpToken " + token);
            final long total = file.length();
            c.setFixedLengthStreamingMode(total);
            byte[] buf = new byte[Math.max(4096, config.chunkSize)];
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                        c.disconnect();
                        throw new InterruptedException("cancelled");
                    }
                    out.write(buf, 0, n);
                    sent += n;
                    final double percent = total == 0 ? 1.0 : (double) sent / total;
                    if (progress != null) main.post(new Runnable() {
                        @Override
                        public void run() { progress.progress(key, percent); }
                    });
                }
            }
            int code = c.getResponseCode();
            InputStream body = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (body != null) {
                for (int n; (n = body.read(buf)) > 0; ) text.write(buf, 0, n);
                body.close();
            }
            if (code == 200) json = new JSONObject(text.toString("UTF-8"));
            info = new ResponseInfo(code, code == 200 ? null : "HTTP " + code + " " + text.toString("UTF-8"));
        } catch (InterruptedException e) {
            info = new ResponseInfo(-2, "cancelled");
        } catch (Exception e) {
            info = new ResponseInfo(-1, e.toString());
        }
        final ResponseInfo result = info;
        final JSONObject response = json;
        main.post(new Runnable() {
            @Override
            public void run() { completion.complete(key, result, response); }
        });
    }
}
