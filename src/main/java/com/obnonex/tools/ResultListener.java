package com.obnonex.tools;

/**
 * Result of an asynchronous job: success flag and the data (or the error) it produced.
 */
public interface ResultListener {
    void onResult(boolean result, Object data);
}
