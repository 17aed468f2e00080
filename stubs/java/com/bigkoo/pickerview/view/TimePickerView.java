// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): a date/time picker of up to six wheels
// (year, month, day, hour, minute, second, as the type says) limited to the range, each with its label.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar current = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        if (options.date != null) current.setTimeInMillis(options.date.getTimeInMillis());
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 6; i++) {
            wheels[i] = newWheel();
            if (!options.type[i]) continue;
            final int index = i;
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(index, newVal));
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        clamp();
        updateWheels();
        initViews(row, "timepicker");
    }

    private int min(int field) {
        Calendar start = options.startDate;
        if (start == null) return field == Calendar.YEAR ? 1900 : current.getActualMinimum(field);
        for (int f : FIELDS) {
            if (f == field) return start.get(field);
            if (start.get(f) != current.get(f)) break;
        }
        return current.getActualMinimum(field);
    }

    private int max(int field) {
        Calendar end = options.endDate;
        if (end == null) return field == Calendar.YEAR ? 2100 : current.getActualMaximum(field);
        for (int f : FIELDS) {
            if (f == field) return end.get(field);
            if (end.get(f) != current.get(f)) break;
        }
        return current.getActualMaximum(field);
    }

    private void clamp() {
        if (options.startDate != null && current.before(options.startDate)) current.setTimeInMillis(options.startDate.getTimeInMillis());
        if (options.endDate != null && current.after(options.endDate)) current.setTimeInMillis(options.endDate.getTimeInMillis());
    }

    private void updateWheels() {
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int lo = min(field);
            int hi = max(field);
            int offset = field == Calendar.MONTH ? 1 : 0;
            String[] values = new String[hi - lo + 1];
            // Here the label is appended to every row, whereas Android-PickerView, with
            // isCenterLabel on (the default), draws it beside the centre row only; a null label
            // gives no text here, while the library falls back to its own unit strings.
            String label = options.labels[i] == null ? "" : options.labels[i];
            for (int v = lo; v <= hi; v++) values[v - lo] = (v + offset) + label;
            NumberPicker wheel = wheels[i];
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(values.length - 1);
            wheel.setDisplayedValues(values);
            wheel.setValue(current.get(field) - lo);
            wheel.setWrapSelectorWheel(options.cyclic);
        }
    }

    private void onWheelChanged(int index, int value) {
        int field = FIELDS[index];
        int target = min(field) + value;
        if (field == Calendar.MONTH || field == Calendar.YEAR) {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(field, target);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(field, target);
        }
        clamp();
        updateWheels();
        if (options.timeSelectChangeListener != null) options.timeSelectChangeListener.onTimeSelectChanged(getTime());
    }

    private Date getTime() {
        Calendar time = (Calendar) current.clone();
        for (int i = 0; i < 6; i++) {
            if (!options.type[i] && i > 2) time.set(FIELDS[i], 0);
        }
        time.set(Calendar.MILLISECOND, 0);
        return time.getTime();
    }

    /** Hands the selected time to the select listener, with the view show() was given. */
    public void returnData() {
        if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(getTime(), clickView);
    }
}
