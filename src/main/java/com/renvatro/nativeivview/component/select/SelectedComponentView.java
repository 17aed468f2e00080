/*
 * Reports an option as chosen through the callback each time the base class signals
 * onOptionCancelled for it, with no timing or counting of its own.
 */
package com.renvatro.nativeivview.component.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvatro.nativeivview.component.ComponentView;
import com.renvatro.nativeivview.model.ComponentDefinition.ComponentInfo;
import com.renvatro.nativeivview.model.ComponentDefinition.OptionInfo;

public class SelectedComponentView extends ComponentView {

    public SelectedComponentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectedComponentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onOptionCancelled(MotionEvent ev, ComponentInfo component, int optionId,
                                     OptionInfo option) {
        super.onOptionCancelled(ev, component, optionId, option);

        if (callback != null) {
            // The option id is passed as both option arguments, as in the other component views
            // here.
            callback.onChange(true, optionId, optionId);
        }
    }

}
