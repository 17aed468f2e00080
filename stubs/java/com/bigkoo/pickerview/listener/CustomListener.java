// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by the registry).
package com.bigkoo.pickerview.listener;

public interface CustomListener {
    void customLayout(android.view.View v);
}
