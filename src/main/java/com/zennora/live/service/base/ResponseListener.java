/*
 * Callbacks for BaseRequest: onData takes the body as Object, which is null for empty answers.
 */
package com.zennora.live.service.base;

/**
 * Answer of a request sent with BaseRequest: the body on success, otherwise a message.
 */
public abstract class ResponseListener {
    public abstract void onData(Object data);

    public abstract void onMessage(String message);
}
