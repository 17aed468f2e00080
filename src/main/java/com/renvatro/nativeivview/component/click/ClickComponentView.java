/*
 * Click component: each call to onOptionCancelled runs the base handling and then reports success
 * through callback, passing componentIndex as both index arguments. No per-option state is kept
 * and nothing is checked, so the result is always true.
 */
package com.renvatro.nativeivview.component.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvatro.nativeivview.component.ComponentView;
import com.renvatro.nativeivview.model.ComponentDefinition;

/**
 * Click 组件
 */
public class ClickComponentView extends ComponentView {

    public ClickComponentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickComponentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onOptionCancelled(MotionEvent event, ComponentDefinition.ComponentInfo component, int componentIndex, ComponentDefinition.OptionInfo option) {
        super.onOptionCancelled(event, component, componentIndex, option);
        // Nothing is reported while callback is unset.
        if (callback != null) {
            callback.onChange(true, componentIndex, componentIndex);
        }
    }
}
