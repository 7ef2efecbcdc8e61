/*
 * Builds a row of five WheelView wheels in code and keeps one Calendar, picked, as the single
 * source of truth. show(long) clamps and loads the start time, refill() rebuilds every wheel from
 * picked, and each wheel selection goes through onWheel, which updates picked and refills again.
 * The hour and minute wheels start hidden until setShowTime(true). The OK button dismisses the
 * dialog and reports picked to the listener, clamped once more.
 */
package com.obnonex.views.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obnonex.views.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A bottom dialog of date (and time) wheels within [min, max]; OK reports the time in ms.
 */
public class DatePickerDialog extends Dialog {

    public interface OnDateSetListener {
        void onDateSet(long time);
    }

    private final OnDateSetListener listener;
    private final long minTime;
    private final long maxTime;
    /**
     * Holds the time being edited; every wheel is redrawn from it, so it is kept within [minTime,
     * maxTime].
     */
    private final Calendar picked = Calendar.getInstance();
    // year, month, day, hour, minute
    private final WheelView[] wheels = new WheelView[5];

    public DatePickerDialog(Activity activity, OnDateSetListener listener, long minTime, long maxTime) {
        super(activity);
        this.listener = listener;
        this.minTime = minTime;
        this.maxTime = maxTime;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout row = new LinearLayout(activity);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(activity);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // field is the wheel index, which onWheel maps to a Calendar field through FIELDS, so
            // the wheel order must match FIELDS.
            final int field = i;
            wheels[i].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index, String item) {
                    // Every item is a decimal string, zero-padded except the year, so parseInt
                    // gives the shown number, e.g. "07" becomes 7.
                    onWheel(field, Integer.parseInt(item));
                }
            });
        }
        // Time wheels are hidden by default; setShowTime turns both on or off together.
        wheels[3].setVisibility(View.GONE);
        wheels[4].setVisibility(View.GONE);
        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (DatePickerDialog.this.listener != null) {
                    DatePickerDialog.this.listener.onDateSet(clamp(picked.getTimeInMillis()));
                }
            }
        });
        root.addView(row);
        root.addView(ok);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
    }

    public void setYearVisible(boolean v) { wheels[0].setVisibility(v ? View.VISIBLE : View.GONE); }
    public void setMonthVisible(boolean v) { wheels[1].setVisibility(v ? View.VISIBLE : View.GONE); }
    public void setDayVisible(boolean v) { wheels[2].setVisibility(v ? View.VISIBLE : View.GONE); }

    public void setShowTime(boolean v) {
        wheels[3].setVisibility(v ? View.VISIBLE : View.GONE);
        wheels[4].setVisibility(v ? View.VISIBLE : View.GONE);
    }

    /** Loop: turning past the last value of a wheel goes on from the first. */
    public void setScrollLoop(boolean loop) {
        for (WheelView w : wheels) {
            w.setLoop(loop);
        }
    }

    public void setShowAnim(boolean anim) {
        if (getWindow() != null) {
            getWindow().setWindowAnimations(anim ? android.R.style.Animation_InputMethod : 0);
        }
    }

    /** Shows the picker on the given time (ms), kept within [min, max]. */
    public void show(long time) {
        // Seconds and milliseconds are zeroed because no wheel shows them.
        picked.setTimeInMillis(clamp(time));
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);
        // refill runs before show() so the wheels already hold the right items on first draw.
        refill();
        show();
        // Bottom gravity and full width place the dialog along the bottom edge of the screen.
        Window w = getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private long clamp(long t) {
        // Pins t into [minTime, maxTime]; with min 100 and max 200, 50 gives 100 and 250 gives
        // 200.
        return Math.max(minTime, Math.min(maxTime, t));
    }

    /**
     * Calendar field for each wheel index, in the same order as wheels.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private void onWheel(int field, int value) {
        // The month wheel shows 1 to 12 while Calendar counts months from 0.
        if (field == 1) value -= 1;
        // Moving to day 1 before changing year or month keeps the lenient Calendar from rolling
        // over: from the 31st of January, setting February while day 31 is kept would land in
        // March.
        if (field < 2) {
            picked.set(Calendar.DAY_OF_MONTH, 1);
        }
        picked.set(FIELDS[field], value);
        if (field < 2) {
            // Restores the day from the day wheel, capped at the new month's length, e.g. day 31
            // on moving to April becomes 30.
            int day = Math.min(Integer.parseInt(wheels[2].getSelectedItem()), picked.getActualMaximum(Calendar.DAY_OF_MONTH));
            picked.set(Calendar.DAY_OF_MONTH, day);
        }
        // A choice outside the range, such as a month before minTime in the first year, is pulled
        // back to the nearest bound, and refill moves the wheels to match.
        picked.setTimeInMillis(clamp(picked.getTimeInMillis()));
        refill();
    }

    /**
     * Rebuilds every wheel from picked; WheelView.setItems does not call the selection listener,
     * so this never feeds back into onWheel.
     */
    private void refill() {
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(minTime);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(maxTime);
        // Only the year wheel uses the range bounds; month, hour and minute always list their full
        // span and rely on clamp.
        fill(0, min.get(Calendar.YEAR), max.get(Calendar.YEAR), picked.get(Calendar.YEAR));
        fill(1, 1, 12, picked.get(Calendar.MONTH) + 1);
        // The day wheel lists as many days as the picked month has, e.g. 29 for February of a leap
        // year.
        fill(2, 1, picked.getActualMaximum(Calendar.DAY_OF_MONTH), picked.get(Calendar.DAY_OF_MONTH));
        fill(3, 0, 23, picked.get(Calendar.HOUR_OF_DAY));
        fill(4, 0, 59, picked.get(Calendar.MINUTE));
    }

    private void fill(int wheel, int from, int to, int value) {
        List<String> items = new ArrayList<>();
        for (int v = from; v <= to; v++) {
            items.add(wheel == 0 ? String.valueOf(v) : String.format("%02d", v));
        }
        // The selected index is the value's offset from the first item, e.g. value 5 in a list
        // starting at 1 is index 4.
        wheels[wheel].setItems(items, Math.max(0, value - from));
    }
}
