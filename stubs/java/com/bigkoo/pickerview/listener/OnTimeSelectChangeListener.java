// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by the registry).
package com.bigkoo.pickerview.listener;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(java.util.Date date);
}
