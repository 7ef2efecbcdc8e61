/*
 * Shows a dialog that asks for an amount and one of two medium types chosen by radio buttons, and
 * reports both to a GratuityListener. The constructor sets the layout, binds the views, wires both
 * buttons and then preselects radioByDoubao. On OK the keyboard is hidden, the radio state is
 * mapped to a type code and the typed amount is parsed; only when both succeed does the listener
 * receive them. Cancel only hides the keyboard and notifies, and neither button dismisses the
 * dialog.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.R;

public class DialogMediumGratuity extends Dialog implements View.OnClickListener {
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.btnCancel)
    Button btnCancel = null;
    @BindView(R.id.btnOk)
    Button btnOk = null;

    @BindView(R.id.edtCurrent)
    EditText edtCurrent = null;
    @BindView(R.id.radioByDoubao)
    RadioButton radioByDoubao = null;
    @BindView(R.id.radioByDoubi)
    RadioButton radioByDoubi = null;

    Context context = null;
    /**
     * May be null; the buttons then still hide the keyboard and validate, but report nothing.
     */
    GratuityListener listener = null;

    public interface GratuityListener {
        void onConfirm(Dialog dialog, int amount, int mediumType);
        void onCancel(Dialog dialog);
    }

    public DialogMediumGratuity(Context context, GratuityListener listener) {
        super(context, R.style.DialogThemeTransparent);
        this.context = context;
        this.listener = listener;

        setContentView(R.layout.dialog_medium_gratuity);
        ButterKnife.bind(this);

        if (setListeners()) {
            initViews();
        }
        else {
            Toast.makeText(context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both lifecycle overrides only call super; no polling runs in this dialog.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    protected boolean setListeners() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        return true;
    }

    protected boolean initViews() {
        // Radio state is set in code, so radioByDoubao starts selected regardless of the layout.
        radioByDoubao.setChecked(true);
        radioByDoubi.setChecked(false);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                if (null != listener) {
                    listener.onCancel(this);
                }
                break;
            case R.id.btnOk:
                InputMethodManager imm2 = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                boolean isDou = radioByDoubao.isChecked();
                boolean isBi = radioByDoubi.isChecked();
                // Doubao is type 2, Doubi is type 0; Doubi wins if both are checked
                int mediumType = isDou?2:-1;
                if (isBi) {
                    mediumType = 0;
                }
                // Reached only when neither radio is checked.
                if (-1 == mediumType) {
                    Toast.makeText(context, "请选择单位！！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Empty or unparseable text gives -1 and a toast; any other integer, including
                // zero, is passed on.
                int current = StringUtils.toInt(edtCurrent.getText().toString().trim(), -1);
                if (-1 == current) {
                    Toast.makeText(context, "请输入数额！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (null != listener) {
                    // mediumType is 2 or 0 at this point.
                    listener.onConfirm(this, current, mediumType);
                }
                break;
            default:
                break;
        }
    }
}
