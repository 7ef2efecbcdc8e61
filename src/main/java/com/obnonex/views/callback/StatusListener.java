/*
 * Declares the single hook a page implements so its user info can be loaded again on request.
 */
package com.obnonex.views.callback;

/**
 * A page whose user info can be (re)loaded on demand.
 */
public interface StatusListener {
    void loadUserInfo();
}
