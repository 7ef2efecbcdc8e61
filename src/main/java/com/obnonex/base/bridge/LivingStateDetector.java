/*
 * Exposed to a WebView page's JavaScript. getSource receives the page HTML, and if any end-of-live
 * marker occurs in it, it posts EVENT_LIVE_ENDED with null data through EventCenter.
 */
package com.obnonex.base.bridge;

import android.webkit.JavascriptInterface;

import com.obnonex.base.event.EventCenter;

/**
 * JavaScript bridge of a live page: posts event 4 when the page shows the live has ended.
 */
public class LivingStateDetector {
    public static final int EVENT_LIVE_ENDED = 4;
    /**
     * Matched as plain substrings. Any single one is enough, and the event is posted at most once
     * per call.
     */
    private static final String[] ENDED_MARKS = {"直播已结束", "直播结束", "\"isLiving\":false", "live-end", "live_end"};

    @JavascriptInterface
    public void getSource(String html) {
        if (html == null) {
            return;
        }
        for (String mark : ENDED_MARKS) {
            if (html.contains(mark)) {
                EventCenter.getInstance().post(EVENT_LIVE_ENDED, null);
                return;
            }
        }
    }
}
