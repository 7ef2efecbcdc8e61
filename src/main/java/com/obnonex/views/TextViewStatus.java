/*
 * Adds nothing to AppCompatTextView beyond its two standard constructors; any count animation
 * lives in its callers.
 */
package com.obnonex.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A count label on a status panel; a plain text view that callers animate when the count changes.
 */
public class TextViewStatus extends AppCompatTextView {
    public TextViewStatus(Context context) {
        super(context);
    }

    public TextViewStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
