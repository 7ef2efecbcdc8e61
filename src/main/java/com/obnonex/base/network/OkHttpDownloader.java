package com.obnonex.base.network;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Picasso图片下载器
 */
public class OkHttpDownloader implements Downloader {

    OkHttpClient client = null;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Maps Picasso's network policy onto an OkHttp request; a zero policy adds no Cache-Control,
     * leaving OkHttp's own cache rules in force.
     */
    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // FORCE_CACHE never touches the network; a cache miss comes back as 504 and is
                // thrown below.
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        Request request = builder.build();
        okhttp3.Response response = client.newCall(request).execute();
        int responseCode = response.code();
        if (responseCode >= 300) {
            // Close the body before throwing so the connection is released.
            response.body().close();
            throw new ResponseException(responseCode + " " + response.message(), networkPolicy,
                    responseCode);
        }

        // Cache response is only null when the response comes fully from the network. Both completely
        // cached and conditionally cached responses will have a non-null cache response.
        boolean fromCache = response.cacheResponse() != null;

        ResponseBody responseBody = response.body();
        // The open stream passes to Picasso, which must close it; contentLength is -1 when the
        // length is unknown.
        return new Downloader.Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    /**
     * The client is supplied by the caller, which owns its lifecycle, so nothing is released here.
     */
    @Override
    public void shutdown() {
    }
}
