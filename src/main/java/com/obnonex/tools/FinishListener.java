/*
 * Lets a fragment ask the screen that hosts it to close, through onFinish.
 */
package com.obnonex.tools;

/**
 * A screen that a fragment inside it can ask to close.
 */
public interface FinishListener {
    void onFinish();
}
