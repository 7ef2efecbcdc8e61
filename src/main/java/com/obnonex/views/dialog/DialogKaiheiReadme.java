/*
 * Shows a transparent-themed readme dialog with close, guide and start controls and a checkbox
 * drawn as an icon-font glyph. The constructor inflates the layout and binds the views through
 * ButterKnife. Because isReady returns true here, it then wires four controls to onClick. onClick
 * either toggles the checkbox or forwards to the ReadmeListener, passing the dialog and the
 * current checked state. The dialog never dismisses itself, so closing is left to the listener.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.App;
import com.obnonex.R;

public class DialogKaiheiReadme extends Dialog implements View.OnClickListener
{
    public interface ReadmeListener
    {
        void onClose(Dialog dialog);
        void onStart(Dialog dialog, boolean bChecked);
        void onGuide(Dialog dialog, boolean bChecked);
    }

    @BindView(R.id.imgClose)
    ImageView imgClose = null;
    @BindView(R.id.btnGuide)
    Button btnGuide = null;
    @BindView(R.id.btnStart)
    Button btnStart = null;
    @BindView(R.id.txtChkBox)
    TextView txtChkBox = null;
    @BindView(R.id.viewChkBox)
    View viewChkBox = null;

    Context context = null;

    ReadmeListener listener = null;

    public DialogKaiheiReadme(Context context, ReadmeListener listener)
    {
        super(context, R.style.DialogThemeTransparent);
        this.context = context;
        this.listener = listener;
        setContentView(R.layout.dialog_kaihei_readme);
        // bind must run after setContentView, because it looks up the views in the window that
        // layout has just filled, and initViews dereferences those fields without null checks.
        ButterKnife.bind(this);

        if(isReady())
            initViews();
        else
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
    }

    protected boolean initViews()
    {
        imgClose.setOnClickListener(this);
        btnGuide.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        txtChkBox.setOnClickListener(this);

        // The checkbox state lives only in this text: the icon typeface renders the yes or no
        // glyph string, and the box starts unchecked.
        txtChkBox.setTypeface(App.getInstance().getIconTypeface());
        txtChkBox.setText(context.getResources().getString(R.string.icon_checkbox_no));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return true;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.txtChkBox:
                setChecked(!isChecked());
                break;

            case R.id.imgClose:
                if(listener != null)
                    listener.onClose(this);
                break;

            case R.id.btnGuide:
                if(listener != null)
                    listener.onGuide(this, isChecked());
                break;

            case R.id.btnStart:
                if(listener != null)
                    listener.onStart(this, isChecked());
                break;
        }
    }

    /**
     * Compares the current text with the icon_checkbox_yes string, so setChecked and isChecked
     * must keep using the same two resources; with no bound view the box reads as unchecked.
     */
    protected boolean isChecked()
    {
        if(txtChkBox != null)
            return txtChkBox.getText().toString().equals(context.getResources().getString(R.string.icon_checkbox_yes));
        else
            return false;
    }

    protected void setChecked(boolean bChecked)
    {
        if(txtChkBox != null)
            txtChkBox.setText(context.getResources().getString(bChecked ? R.string.icon_checkbox_yes : R.string.icon_checkbox_no));
    }

    protected boolean isReady()
    {
        return true;
    }
}
