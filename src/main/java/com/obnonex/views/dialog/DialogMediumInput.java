/*
 * Shows a dialog for picking an amount in whole multiples of unit, from unit up to maxAmount, with
 * a seek bar, and reports it to an InputListener. Bar position p stands for (p+1)*unit, so the bar
 * runs from 0 to (maxAmount-unit)/unit. The chosen value lives only in txtMediumCur: the change
 * listener writes it and the OK button parses it back, so both must keep the same plain number
 * format. Neither button dismisses the dialog.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.R;
import com.obnonex.data.DataUtils;

public class DialogMediumInput extends Dialog implements View.OnClickListener {
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.btnCancel)
    Button btnCancel = null;
    @BindView(R.id.btnOk)
    Button btnOk = null;

    @BindView(R.id.seekBar)
    SeekBar seekBar = null;
    @BindView(R.id.txtMediumMin)
    TextView txtMediumMin = null;
    @BindView(R.id.txtMediumMax)
    TextView txtMediumMax = null;
    @BindView(R.id.txtMediumCur)
    TextView txtMediumCur = null;
    @BindView(R.id.txtInfo)
    TextView txtInfo = null;

    Context context = null;
    /**
     * Step size and smallest selectable amount; initViews divides by it, so it must be non-zero.
     */
    int unit = 0;
    int maxAmount = 0;
    InputListener listener = null;

    public interface InputListener {
        void onConfirm(Dialog dialog, int amount);
        void onCancel(Dialog dialog);
    }

    public DialogMediumInput(Context context, int unit, int maxAmount, InputListener listener) {
        super(context, R.style.DialogThemeTransparent);
        this.context = context;
        this.listener = listener;
        this.unit = unit;
        this.maxAmount = maxAmount;

        setContentView(R.layout.dialog_medium_input);
        ButterKnife.bind(this);

        if (setListeners()) {
            initViews();
        }
        else {
            Toast.makeText(context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean setListeners() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        return true;
    }

    protected boolean initViews() {
        // Example: unit 100 and maxAmount 950 give 850/100 = 8, so the bar has 9 positions for 100
        // through 900, and the 50 above the last whole step is dropped.
        int distance = (this.maxAmount - this.unit)/this.unit;
        // The unit label always names coin type 0.
        txtInfo.setText(String.format("请选择数额，单位：%s", DataUtils.getCoinName(0)));

        seekBar.setMax(distance);
        // The change listener is attached later, so this fires nothing and the labels below are
        // set by hand for position 0, which means one unit.
        seekBar.setProgress(0);

        txtMediumMin.setText(""+this.unit*1);
        // The top step's amount, (distance+1)*unit, which can be below maxAmount.
        txtMediumMax.setText(""+(distance+1)*this.unit);
        txtMediumCur.setText(""+this.unit*1);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Runs for drags and for programmatic setProgress calls alike.
                txtMediumCur.setText(""+(progress+1)*unit);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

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
                    listener.onCancel(DialogMediumInput.this);
                }
                break;
            case R.id.btnOk:
                InputMethodManager imm2 = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                // The amount is read back from the label rather than the bar; text that fails to
                // parse or is not positive shows a toast and keeps the dialog open.
                int amount = StringUtils.toInt(txtMediumCur.getText().toString(), -1);
                if (amount <= 0) {
                    Toast.makeText(context, "请输入数额！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (null != listener) {
                    listener.onConfirm(DialogMediumInput.this, amount);
                }
                break;
            default:
                break;
        }
    }
}
