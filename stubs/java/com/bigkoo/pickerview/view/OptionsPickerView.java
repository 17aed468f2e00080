// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview, not served): three linked wheels (the
// second lists the children of the first's choice, the third those of the second's).
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            wheels[i] = newWheel();
            wheels[i].setWrapSelectorWheel(options.cyclic);
            final int level = i;
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> refresh(level + 1));
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        initViews(row, "optionspicker");
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        refresh(0);
    }

    /** Fills the wheels from the given level down, each from the choices above it. */
    private void refresh(int fromLevel) {
        for (int level = fromLevel; level < 3; level++) {
            List<T> items = itemsOf(level);
            NumberPicker wheel = wheels[level];
            wheel.setDisplayedValues(null);
            // A missing level shows a single blank entry in this stub, unlike Android-PickerView,
            // which hides the second or third wheel when its list is null.
            if (items == null || items.isEmpty()) {
                wheel.setMinValue(0);
                wheel.setMaxValue(0);
                wheel.setDisplayedValues(new String[]{""});
                continue;
            }
            String[] values = new String[items.size()];
            for (int i = 0; i < values.length; i++) values[i] = String.valueOf(items.get(i));
            wheel.setMinValue(0);
            wheel.setMaxValue(values.length - 1);
            wheel.setDisplayedValues(values);
            wheel.setValue(0);
        }
    }

    private List<T> itemsOf(int level) {
        int i1 = wheels[0].getValue();
        int i2 = wheels[1].getValue();
        switch (level) {
            case 0:
                return options1;
            case 1:
                return options2 != null && i1 < options2.size() ? options2.get(i1) : null;
            default:
                if (options3 == null || i1 >= options3.size()) return null;
                List<List<T>> cities = options3.get(i1);
                return cities != null && i2 < cities.size() ? cities.get(i2) : null;
        }
    }

    /** Hands the three selected indexes to the select listener. */
    public void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(),
                    wheels[2].getValue(), clickView);
        }
    }
}
