/*
 * Shows a dialog anchored to the bottom of the window, sized to fill or wrap in each direction as
 * chosen at construction, and tells an optional listener once it is on screen. Window attributes
 * are applied in onStart, so every start reapplies them, and the listener call is posted to the
 * decor view after show() returns.
 */
package com.obnonex.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obnonex.R;

/**
 * A dialog that sits at the bottom of the screen, full width by default.
 */
public class BottomDialog extends Dialog {

    public interface OnShownListener {
        void onShown();
    }

    private final boolean matchWidth;
    private final boolean matchHeight;
    /**
     * Read only when the posted runnable runs, not at the time show() is called.
     */
    private OnShownListener onShownListener = null;

    public BottomDialog(Context context) {
        this(context, R.style.ActionSheetDialogStyle);
    }

    public BottomDialog(Context context, int themeResId) {
        this(context, themeResId, 1, 0);
    }

    /** matchWidth, matchHeight: 1 fills the screen in that direction, 0 wraps the content. */
    public BottomDialog(Context context, int themeResId, int matchWidth, int matchHeight) {
        super(context, themeResId);
        // Any non-zero value counts as fill, not only 1.
        this.matchWidth = matchWidth != 0;
        this.matchHeight = matchHeight != 0;
    }

    public void setOnShownListener(OnShownListener listener) {
        this.onShownListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Gravity and size are set here rather than in the constructor, and are applied again
            // on every start.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = matchWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = matchHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void show() {
        super.show();
        // Posted, so a listener set right after show() is told too.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // The isShowing check skips the call if the dialog was dismissed before the posted
                // runnable ran.
                if (onShownListener != null && isShowing()) {
                    onShownListener.onShown();
                }
            }
        });
    }
}
