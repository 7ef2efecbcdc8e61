/*
 * Shows a progress dialog with a spinner, an HTML message and up to three buttons, switching
 * between a busy state (showProgress) and a result state (showMessage). The setXButton methods
 * decide which buttons take part: disabling one makes it GONE, and the two show methods only
 * toggle non-GONE buttons between INVISIBLE and VISIBLE. Both show methods do nothing until the
 * dialog is showing, so show() must be called first. Clicks go straight to CommonProgressListener;
 * the dialog does not dismiss itself.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.R;

public class DialogCommonProgress extends Dialog implements View.OnClickListener {

    public interface CommonProgressListener {
        void onLeftClick(Dialog dialog);

        void onMiddleClick(Dialog dialog);

        void onRightClick(Dialog dialog);
    }

    @BindView(R.id.btnL)
    Button btnL;
    @BindView(R.id.btnM)
    Button btnM;
    @BindView(R.id.btnR)
    Button btnR;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txtMsg)
    TextView txtMsg;

    Context context = null;
    boolean leftEnabled = false;
    boolean middleEnabled = false;
    boolean rightEnabled = false;

    CommonProgressListener listener = null;

    public DialogCommonProgress(Context context, CommonProgressListener listener) {
        super(context, R.style.DialogThemeTransparent);

        btnL = null;
        btnM = null;
        btnR = null;
        progressBar = null;
        txtMsg = null;

        this.context = context;
        this.listener = listener;

        setContentView(R.layout.dialog_common_progress);
        ButterKnife.bind(this);

        // isReady returns true here; only an override returning false makes this show the toast
        // instead of running initViews.
        if (isReady()) {
            initViews();
        } else {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean initViews() {
        btnL.setOnClickListener(this);
        btnM.setOnClickListener(this);
        btnR.setOnClickListener(this);

        // Buttons start INVISIBLE, not GONE, so unless a setXButton call disables them, the first
        // showMessage reveals all three.
        progressBar.setVisibility(View.VISIBLE);
        txtMsg.setText("");
        btnL.setVisibility(View.INVISIBLE);
        btnM.setVisibility(View.INVISIBLE);
        btnR.setVisibility(View.INVISIBLE);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return true;
    }

    /**
     * Busy state; INVISIBLE hides enabled buttons while the layout keeps their space.
     */
    public void showProgress(String msg) {
        if (!isShowing()) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        txtMsg.setText(Html.fromHtml(msg));

        // GONE marks a button disabled through setXButton, and such a button is left untouched.
        if (View.GONE != btnL.getVisibility()) {
            btnL.setVisibility(View.INVISIBLE);
        }

        if (View.GONE != btnM.getVisibility()) {
            btnM.setVisibility(View.INVISIBLE);
        }

        if (View.GONE != btnR.getVisibility()) {
            btnR.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Result state: hides the spinner while keeping its space and shows every enabled button, e.g.
     * after setLeftButton(false, ...) and setRightButton(true, "OK") only btnM and btnR appear.
     */
    public void showMessage(String msg) {
        if (!isShowing()) {
            return;
        }

        progressBar.setVisibility(View.INVISIBLE);
        txtMsg.setText(Html.fromHtml(msg));

        if (View.GONE != btnL.getVisibility()) {
            btnL.setVisibility(View.VISIBLE);
        }

        if (View.GONE != btnM.getVisibility()) {
            btnM.setVisibility(View.VISIBLE);
        }

        if (View.GONE != btnR.getVisibility()) {
            btnR.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Takes effect at once: enabling makes the button VISIBLE even while progress is shown, until
     * the next showProgress hides it. Returns false only when btnL is null.
     */
    public boolean setLeftButton(boolean enabled, String txtButton) {
        this.leftEnabled = enabled;

        if (btnL != null) {
            btnL.setVisibility(this.leftEnabled ? View.VISIBLE : View.GONE);

            btnL.setText(txtButton);

            return true;
        }

        return false;
    }

    public boolean setMiddleButton(boolean enabled, String txtButton) {
        this.middleEnabled = enabled;

        if (btnM != null) {
            btnM.setVisibility(enabled ? View.VISIBLE : View.GONE);

            btnM.setText(txtButton);

            return true;
        }

        return false;
    }

    public boolean setRightButton(boolean enabled, String txtButton) {
        this.rightEnabled = enabled;

        if (btnR != null) {
            btnR.setVisibility(enabled ? View.VISIBLE : View.GONE);

            btnR.setText(txtButton);

            return true;
        }

        return false;
    }

    /**
     * Each button forwards to the listener only when one is set; closing the dialog is left to the
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnL:
                if (listener != null) {
                    listener.onLeftClick(this);
                }

                break;
            case R.id.btnM:
                if (listener != null) {
                    listener.onMiddleClick(this);
                }

                break;
            case R.id.btnR:
                if (listener != null) {
                    listener.onRightClick(this);
                }

                break;
        }
    }

    protected boolean isReady() {
        return true;
    }
}
