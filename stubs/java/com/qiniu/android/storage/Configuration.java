// Stand-in for Qiniu storage SDK com.qiniu.android.storage.Configuration (upload settings).
package com.qiniu.android.storage;

import com.qiniu.android.common.FixedZone;

public final class Configuration {
    public final int chunkSize, putThreshold, connectTimeout, responseTimeout;
    public final boolean useHttps;
    public final FixedZone zone;

    private Configuration(Builder b) {
        chunkSize = b.chunkSize;
        putThreshold = b.putThreshold;
        connectTimeout = b.connectTimeout;
        responseTimeout = b.responseTimeout;
        useHttps = b.useHttps;
        zone = b.zone;
    }

    public static class Builder {
        int chunkSize = 256 * 1024, putThreshold = 512 * 1024, connectTimeout = 10, responseTimeout = 60;
        boolean useHttps;
        FixedZone zone;

        public Builder chunkSize(int size) { chunkSize = size; return this; }
        public Builder putThreshhold(int size) { putThreshold = size; return this; }
        public Builder connectTimeout(int secs) { connectTimeout = secs; return this; }
        public Builder responseTimeout(int secs) { responseTimeout = secs; return this; }
        public Builder useHttps(boolean https) { useHttps = https; return this; }
        public Builder zone(FixedZone z) { zone = z; return this; }
        public Configuration build() { return new Configuration(this); }
    }
}
