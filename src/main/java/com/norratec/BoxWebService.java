/*
 * Thin wrapper that turns each box operation into a call on the ActivityService from
 * ServiceManager and hands it to HttpManager.enqueue, so every result arrives asynchronously
 * through the given ResponseCallback. Nothing is cached; the service is looked up on each call.
 */
package com.norratec;

import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.ActivityService;

/**
 * Treasure boxes: the boxes on offer, the caller's boxes, buying one with medium, opening one,
 * and the caller's box records.
 */
public class BoxWebService {
    private static BoxWebService instance;

    private BoxWebService() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized BoxWebService getInstance() {
        if (instance == null) instance = new BoxWebService();
        return instance;
    }

    /**
     * Only creates the singleton early; getInstance would create it on demand anyway.
     */
    public static void init() {
        getInstance();
    }

    private static ActivityService service() {
        return ServiceManager.getService(ActivityService.class);
    }

    /** List&lt;Box&gt;. */
    public void loadBoxes(ResponseCallback callback) {
        HttpManager.enqueue(service().listBox(), callback);
    }

    /** List&lt;UserBox&gt;. */
    public void loadMyBoxes(ResponseCallback callback) {
        HttpManager.enqueue(service().listUserBox(), callback);
    }

    /** The caller's UserBox after buying one box. */
    public void exchangeBox(ResponseCallback callback, int boxId) {
        HttpManager.enqueue(service().exchangeBox(boxId), callback);
    }

    /** The UserBoxItem won by opening one box. */
    public void openBox(ResponseCallback callback, int boxId) {
        HttpManager.enqueue(service().openBox(boxId), callback);
    }

    /** CursorPage&lt;UserBoxRecord&gt;. */
    public static void getBoxLogs(ResponseCallback callback, int size, String pageable) {
        // Static unlike the other calls, so it needs no instance; size and pageable go to the
        // service unchanged.
        HttpManager.enqueue(service().cursorBoxRecord(size, pageable), callback);
    }
}
