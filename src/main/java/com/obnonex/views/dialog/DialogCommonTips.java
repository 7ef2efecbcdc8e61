/*
 * Shows a tips dialog whose first message string is a plain title and whose following strings fill
 * up to nine HTML text lines, with Cancel and OK buttons and an optional middle button. The
 * constructor stores the varargs, binds the views, wires the buttons and renders the messages
 * through initButtons and setMessages; setMessages can be called again to replace the text.
 * Buttons route to CommonTipsListener or CommonTipsMiddleListener when set, and dismiss the dialog
 * when not. A second constructor can additionally hide the status and navigation bars.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.R;

public class DialogCommonTips extends Dialog implements View.OnClickListener {

    /**
     * onCancel and onOk are each tied to one button; with no listener set, those buttons just
     * dismiss.
     */
    public interface CommonTipsListener {
        void onCancel(Dialog dialog);

        void onOk(Dialog dialog);
    }

    public interface CommonTipsMiddleListener {
        void onMiddleClick(Dialog dialog);
    }

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txt1)
    TextView txt1;
    @BindView(R.id.txt2)
    TextView txt2;
    @BindView(R.id.txt3)
    TextView txt3;
    @BindView(R.id.txt4)
    TextView txt4;
    @BindView(R.id.txt5)
    TextView txt5;
    @BindView(R.id.txt6)
    TextView txt6;
    @BindView(R.id.txt7)
    TextView txt7;
    @BindView(R.id.txt8)
    TextView txt8;
    @BindView(R.id.txt9)
    TextView txt9;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnOk)
    Button btnOk;
    @BindView(R.id.btnMiddle)
    Button btnMiddle;

    Context context = null;
    /**
     * Varargs from the constructor, read once by initButtons; later setMessages calls do not
     * update this field.
     */
    String[] messages = null;
    CommonTipsListener listener = null;
    CommonTipsMiddleListener middleListener = null;

    /**
     * Can be set after construction, since onClick reads the listener at click time.
     */
    public void setListener(CommonTipsListener listener) {
        this.listener = listener;
    }

    public void setMiddleListener(CommonTipsMiddleListener middleListener) {
        this.middleListener = middleListener;
    }

    /**
     * Views are bound and filled here, so setMessages and the setXButton methods can be called as
     * soon as this returns.
     */
    public DialogCommonTips(Context context, String... messages) {
        super(context, R.style.DialogThemeTransparent);

        txtTitle = null;
        txt1 = null;
        txt2 = null;
        txt3 = null;
        txt4 = null;
        txt5 = null;
        txt6 = null;
        txt7 = null;
        txt8 = null;
        txt9 = null;
        btnCancel = null;
        btnOk = null;
        btnMiddle = null;

        this.context = context;
        this.messages = messages;

        setContentView(R.layout.dialog_common_tips);
        ButterKnife.bind(this);

        if (initListeners()) {
            initButtons();
        } else {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    //isFullScreen:0照常规

    public DialogCommonTips(int isFullScreen, Context context, String... messages) {
        this(context, messages);

        // Any nonzero value hides the system bars; the immersive-sticky flags are used only from
        // API 19, and older versions get a single numeric flag value.
        if (isFullScreen != 0) {
            if (android.os.Build.VERSION.SDK_INT < 19) {
                getWindow().getDecorView().setSystemUiVisibility(8);
            } else if (android.os.Build.VERSION.SDK_INT >= 19) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
     * Returns "" whenever StringUtils.isEmpty reports the entry empty, otherwise the entry itself,
     * so the Html.fromHtml calls below never receive the raw empty entry.
     */
    private String emptyIfNull(String msg) {
        if (StringUtils.isEmpty(msg)) {
            return "";
        }

        return msg;
    }

    /**
     * Hides all ten text views first so a shorter second call leaves no stale lines; a null array
     * leaves everything hidden. Example: ("Notice", "a", null) shows the title, txt1 as "a" and
     * txt2 empty but visible, with txt3 to txt9 GONE; entries past index 9 are ignored.
     */
    public void setMessages(String... messages) {
        txtTitle.setVisibility(View.GONE);
        txt1.setVisibility(View.GONE);
        txt2.setVisibility(View.GONE);
        txt3.setVisibility(View.GONE);
        txt4.setVisibility(View.GONE);
        txt5.setVisibility(View.GONE);
        txt6.setVisibility(View.GONE);
        txt7.setVisibility(View.GONE);
        txt8.setVisibility(View.GONE);
        txt9.setVisibility(View.GONE);

        if (messages == null) {
            return;
        }

        // The title is set as plain text, unlike the HTML lines below.
        if (messages.length > 0 && txtTitle != null) {
            txtTitle.setText(messages[0]);
            txtTitle.setVisibility(View.VISIBLE);
        }

        if (messages.length > 1 && txt1 != null) {
            txt1.setText(Html.fromHtml(emptyIfNull(messages[1])));
            txt1.setVisibility(View.VISIBLE);
        }

        if (messages.length > 2 && txt2 != null) {
            txt2.setText(Html.fromHtml(emptyIfNull(messages[2])));
            txt2.setVisibility(View.VISIBLE);
        }

        if (messages.length > 3 && txt3 != null) {
            txt3.setText(Html.fromHtml(emptyIfNull(messages[3])));
            txt3.setVisibility(View.VISIBLE);
        }

        if (messages.length > 4 && txt4 != null) {
            txt4.setText(Html.fromHtml(emptyIfNull(messages[4])));
            txt4.setVisibility(View.VISIBLE);
        }

        if (messages.length > 5 && txt5 != null) {
            txt5.setText(Html.fromHtml(emptyIfNull(messages[5])));
            txt5.setVisibility(View.VISIBLE);
        }

        if (messages.length > 6 && txt6 != null) {
            txt6.setText(Html.fromHtml(emptyIfNull(messages[6])));
            txt6.setVisibility(View.VISIBLE);
        }

        if (messages.length > 7 && txt7 != null) {
            txt7.setText(Html.fromHtml(emptyIfNull(messages[7])));
            txt7.setVisibility(View.VISIBLE);
        }

        if (messages.length > 8 && txt8 != null) {
            txt8.setText(Html.fromHtml(emptyIfNull(messages[8])));
            txt8.setVisibility(View.VISIBLE);
        }

        if (messages.length > 9 && txt9 != null) {
            txt9.setText(Html.fromHtml(emptyIfNull(messages[9])));
            txt9.setVisibility(View.VISIBLE);
        }
    }

    protected boolean initListeners() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnMiddle.setOnClickListener(this);

        return true;
    }

    /**
     * The middle button starts GONE; setMiddleButton(true, ...) is needed to show it, and a middle
     * click without a middle listener just dismisses.
     */
    protected boolean initButtons() {
        btnCancel.setVisibility(View.VISIBLE);
        btnOk.setVisibility(View.VISIBLE);
        btnMiddle.setVisibility(View.GONE);

        setMessages(messages);

        // Keeps the soft keyboard hidden when the dialog opens and pans the window if one appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return true;
    }

    /**
     * A set listener replaces the default dismiss, so it must close the dialog itself if needed;
     * the OK/Cancel listener serves two buttons while the middle button has its own.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMiddle:
                if (middleListener != null) {
                    middleListener.onMiddleClick(this);
                } else {
                    dismiss();
                }

                break;
            case R.id.btnCancel:
                if (listener != null) {
                    listener.onCancel(this);
                } else {
                    dismiss();
                }

                break;
            case R.id.btnOk:
                if (listener != null) {
                    listener.onOk(this);
                } else {
                    dismiss();
                }

                break;
        }
    }

    /**
     * Disabling makes the button GONE and enabling makes it VISIBLE; the label is set either way.
     * Returns false only when btnCancel is null.
     */
    public boolean setCancelButton(boolean enabled, String txtButton) {
        if (btnCancel != null) {
            btnCancel.setVisibility(enabled ? View.VISIBLE : View.GONE);

            btnCancel.setText(txtButton);

            return true;
        }

        return false;
    }

    public boolean setOkButton(boolean enabled, String txtButton) {
        if (btnOk != null) {
            btnOk.setVisibility(enabled ? View.VISIBLE : View.GONE);

            btnOk.setText(txtButton);

            return true;
        }

        return false;
    }

    public boolean setMiddleButton(boolean enabled, String txtButton) {
        if (btnMiddle != null) {
            btnMiddle.setVisibility(enabled ? View.VISIBLE : View.GONE);

            btnMiddle.setText(txtButton);

            return true;
        }

        return false;
    }
}
