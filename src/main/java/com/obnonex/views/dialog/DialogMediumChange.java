/*
 * Shows a dialog that converts one medium into another at a fixed MediumRate: a seek bar picks a
 * whole number of conversion steps, and each step yields getMedium() of the target and costs
 * getFromMedium() of the source. The constructor sets the layout, binds the views, wires the two
 * buttons and then fills the views, so the bound fields exist before setListeners and initViews
 * use them. While the dialog is attached, a ProgressPoller on the shared handler pulls typed text
 * back onto the bar, and detaching clears it. The OK button checks the typed amount against the
 * balance given to the constructor and passes it to the listener.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.medium.MediumRate;

public class DialogMediumChange extends Dialog implements View.OnClickListener {
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.btnCancel)
    Button btnCancel = null;
    @BindView(R.id.btnOk)
    Button btnOk = null;

    @BindView(R.id.seekBar)
    SeekBar seekBar = null;
    @BindView(R.id.edtCurrent)
    EditText edtCurrent = null;
    @BindView(R.id.txtUnit)
    TextView txtUnit = null;
    @BindView(R.id.txtInfo)
    TextView txtInfo = null;

    Context context = null;
    /**
     * Balance of the source medium; divided by getFromMedium() it gives the bar's maximum step
     * count, and the OK check uses the same bound.
     */
    int amount = 0;
    MediumRate mediumRate = null;
    /**
     * Created on the constructing thread; ProgressPoller reposts itself here and
     * onDetachedFromWindow empties it.
     */
    Handler handler = new Handler();
    ChangeListener listener = null;

    /**
     * Neither button dismisses the dialog, so closing it is left to these callbacks.
     */
    public interface ChangeListener {
        void onConfirm(Dialog dialog, int amount);
        void onCancel(Dialog dialog);
    }

    public DialogMediumChange(Context context, int amount, MediumRate rate, ChangeListener listener) {
        super(context, R.style.DialogThemeTransparent);
        this.context = context;
        this.listener = listener;
        this.amount = amount;
        this.mediumRate = rate;

        // The layout must be set before ButterKnife.bind, which looks the annotated views up
        // inside it.
        setContentView(R.layout.dialog_medium_change);
        ButterKnife.bind(this);

        // setListeners always returns true here, so the toast branch runs only if an override
        // returns false.
        if (setListeners()) {
            initViews();
        }
        else {
            Toast.makeText(context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the once-a-second polling loop while the dialog is on screen.
        handler.post(new ProgressPoller());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending callback and message on this handler, ending the
        // poller.
        handler.removeCallbacksAndMessages(null);
    }

    protected boolean setListeners() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        return true;
    }

    protected boolean initViews() {
        // Integer division: amount 95 with getFromMedium() 10 gives a maximum of 9 steps, and the
        // remaining 5 cannot be converted.
        int y = amount/mediumRate.getFromMedium();
        seekBar.setMax(y);
        // The change listener is attached further down, so this call fires nothing, and the text
        // and info below are written by hand for step 1.
        seekBar.setProgress(1);

        String strCur = ""+mediumRate.getMedium()*1;
        if (!StringUtils.isEmpty(strCur)) {
            edtCurrent.setText(strCur);
            edtCurrent.setSelection(strCur.length());
        }
        txtUnit.setText(DataUtils.getCoinName(Integer.valueOf(mediumRate.getMediumType())));

        // The info line shows the source cost of the current step count, coloured by the font tag
        // that Html.fromHtml renders.
        String strX = String.format("需要花费 <font color=\"#FF7F00\">%d%s</font>",
                mediumRate.getFromMedium()*1, DataUtils.getCoinName(mediumRate.getFromMediumType()));
        txtInfo.setText(Html.fromHtml(strX));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // With getMedium() 10 and getFromMedium() 5, progress 3 shows 30 here and a cost
                // of 15; programmatic setProgress from the poller also lands here.
                String strCur = ""+mediumRate.getMedium()*progress;
                if (!StringUtils.isEmpty(strCur)) {
                    edtCurrent.setText(strCur);
                    edtCurrent.setSelection(strCur.length());
                }
                txtUnit.setText(DataUtils.getCoinName(Integer.valueOf(mediumRate.getMediumType())));

                String strX = String.format("需要花费 <font color=\"#FF7F00\">%d%s</font>",
                        mediumRate.getFromMedium()*progress, DataUtils.getCoinName(mediumRate.getFromMediumType()));
                txtInfo.setText(Html.fromHtml(strX));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Keeps the keyboard hidden when the dialog opens and pans the window, rather than
        // resizing it, when the keyboard shows.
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

                // The -1 fallback marks text that cannot be parsed, so empty input shows a toast
                // and leaves the dialog open.
                int current = StringUtils.toInt(edtCurrent.getText().toString().trim(), -1);
                if (-1 == current) {
                    Toast.makeText(context, "请输入需要转换的数额！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bound is the bar's maximum in target units: amount 95, getFromMedium() 10
                // and getMedium() 5 allow at most 9*5 = 45. A value between steps, such as 42,
                // passes unchanged.
                if (current > amount/mediumRate.getFromMedium()*mediumRate.getMedium()) {
                    String info = String.format("您现有的%s不够转换数额！", DataUtils.getCoinName(mediumRate.getFromMediumType()));
                    Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (null != listener) {
                    // The amount passed on is the typed value in target units, not the step count.
                    listener.onConfirm(this, current);
                }
                break;
            default:
                break;
        }
    }

    // Keeps the seek bar in step with the amount typed into edtCurrent, once a second.
    class ProgressPoller implements Runnable {
        @Override
        public void run() {
            // A hidden dialog makes the poller return without reposting, which ends the loop.
            if (!DialogMediumChange.this.isShowing()) {
                return;
            }

            int current = StringUtils.toInt(edtCurrent.getText().toString().trim(), -1);
            if (current >= 0) {
                // Rounds up to whole steps, so 25 with getMedium() 10 moves the bar to 3. That
                // change fires onProgressChanged, which rewrites the text to 30. When the bar is
                // already at that step no change fires, so the text is snapped here.
                String strTyped = edtCurrent.getText().toString().trim();
                current = (int)Math.ceil(1.0*current/mediumRate.getMedium());
                // Typed amounts beyond the bar's range leave both the bar and the text untouched.
                if (current >= 0 && current <= seekBar.getMax()) {
                    String strCur = ""+mediumRate.getMedium()*current;
                    if (current == seekBar.getProgress() && !strCur.equals(strTyped)) {
                        edtCurrent.setText(strCur);
                        edtCurrent.setSelection(strCur.length());
                    }
                    seekBar.setProgress(current);
                }
            }
            // Reschedules itself one second later on the same handler.
            handler.postDelayed(this, 1000);
        }
    }
}
