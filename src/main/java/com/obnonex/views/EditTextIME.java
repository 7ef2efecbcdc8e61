/*
 * Sees key events before the input method handles them and calls the listener when Back is
 * released, while still passing the event on so the keyboard closes as usual.
 */
package com.obnonex.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * An EditText that tells its listener when Back is pressed while the soft keyboard is up.
 */
public class EditTextIME extends AppCompatEditText {

    public interface OnImeBackListener {
        void onImeBack();
    }

    private OnImeBackListener callback = null;

    public EditTextIME(Context context) {
        super(context);
    }

    public EditTextIME(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbackIME(OnImeBackListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP counts, so one press gives one call, not two.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && callback != null) {
            callback.onImeBack();
        }
        // The super result is returned unchanged; the listener has no way to consume the key.
        return super.onKeyPreIme(keyCode, event);
    }
}
