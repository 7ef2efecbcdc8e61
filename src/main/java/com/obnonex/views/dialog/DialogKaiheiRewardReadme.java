/*
 * Shows a transparent-themed reward readme dialog with a close image, a sample link, a continue
 * button and an icon-font checkbox whose label also toggles it. The constructor inflates the
 * layout and binds the views. Because isReady returns true here, it wires all five controls to
 * onClick. onClick either flips the checkbox or forwards to RewardListener, and continue passes
 * the current checked state. The dialog never dismisses itself and leaves that to the listener,
 * which receives the dialog.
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

public class DialogKaiheiRewardReadme extends Dialog implements View.OnClickListener
{
    public interface RewardListener
    {
        void onClose(Dialog dialog);
        void onSample(Dialog dialog);
        void onContinue(Dialog dialog, boolean bChecked);
    }

    @BindView(R.id.imgClose)
    ImageView imgClose = null;
    @BindView(R.id.btnContinue)
    Button btnContinue = null;
    @BindView(R.id.txtChkBox)
    TextView txtChkBox = null;
    @BindView(R.id.txtChkLabel)
    TextView txtChkLabel = null;
    @BindView(R.id.viewChkBox)
    View viewChkBox = null;
    @BindView(R.id.txtSample)
    TextView txtSample = null;

    Context context = null;

    RewardListener listener = null;

    public DialogKaiheiRewardReadme(Context context, RewardListener listener)
    {
        super(context, R.style.DialogThemeTransparent);
        this.context = context;
        this.listener = listener;
        setContentView(R.layout.dialog_kaihei_reward_readme);
        // Binding needs the content view already set, and initViews then dereferences the bound
        // fields without null checks.
        ButterKnife.bind(this);

        if(isReady())
            initViews();
        else
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
    }

    protected boolean initViews()
    {
        imgClose.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        txtChkBox.setOnClickListener(this);
        txtChkLabel.setOnClickListener(this);
        txtSample.setOnClickListener(this);

        txtChkBox.setTypeface(App.getInstance().getIconTypeface());
        // Starts unchecked; the glyph string set here is the only record of the checkbox state.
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
            case R.id.imgClose:
                if(listener != null)
                    listener.onClose(this);
                break;

            case R.id.txtChkBox:
            // Tapping either the glyph or its label flips the same state, so the whole row behaves
            // as one checkbox.
            case R.id.txtChkLabel:
                setChecked(!isChecked());
                break;

            case R.id.txtSample:
                if(listener != null)
                    listener.onSample(this);
                break;

            case R.id.btnContinue:
                if(listener != null)
                    listener.onContinue(this, isChecked());
                break;
        }
    }

    /**
     * Text equal to the icon_checkbox_yes resource means checked; anything else, including a
     * missing view, reads as unchecked.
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

    /**
     * Subclasses can override this to skip initViews and show an error toast instead.
     */
    protected boolean isReady()
    {
        return true;
    }
}
