/*
 * Package-private singleton that fetches one blog by id from BlogService and delivers it
 * asynchronously through HttpManager.enqueue to the callback.
 */
package com.norratec;

import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.BlogService;

/**
 * One blog with its author, as DataFeed&lt;Blog, User&gt;.
 */
class FeedApi {
    private static FeedApi instance;

    private FeedApi() {
    }

    public static synchronized FeedApi getInstance() {
        if (instance == null) instance = new FeedApi();
        return instance;
    }

    public void loadFeed(ResponseCallback callback, String id) {
        HttpManager.enqueue(ServiceManager.getService(BlogService.class).get(id), callback);
    }
}
