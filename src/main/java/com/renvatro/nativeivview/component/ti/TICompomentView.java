/*
 * Abstract base that builds its default view by laying out each visible option of data as an
 * absolutely positioned child in a FrameLayout. Subclasses supply each child through
 * createOptionView2 and may override setCurrentDuration, which does nothing here.
 */
package com.renvatro.nativeivview.component.ti;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvatro.nativeivview.component.ComponentView;
import com.renvatro.nativeivview.model.ComponentDefinition.ComponentInfo;
import com.renvatro.nativeivview.model.ComponentDefinition.OptionInfo;
import com.renvatro.nativeivview.widget.OptionView;

import java.util.List;

public abstract class TICompomentView extends ComponentView {

    public TICompomentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TICompomentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void setCurrentDuration(long duration) {}

    @Override
    protected FrameLayout getDefaultView() {
        FrameLayout result = new FrameLayout(getContext());
        // With no data or no options the result is an empty FrameLayout.
        if (data != null && data.options != null) {
            List<OptionInfo> options = data.options;
            for (int i = 0; i < options.size(); i++) {
                OptionInfo option = options.get(i);
                if (option.hidden) continue;
                // Option size and position are truncated to int, and X and Y become left and top
                // margins, so a child at 12.7, 40.2 sits at 12, 40.
                int w = (int) option.getWidth(), h = (int) option.getHeight();
                int ml = (int) option.getX(), mt = (int) option.getY();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
                layoutParams.leftMargin = ml;
                layoutParams.topMargin = mt;
                // Index 0 and a null listener are passed for every option.
                FrameLayout optionView = createOptionView2(getContext(), 0, data, option, null);
                // The tag lets later findViewWithTag lookups with getDefaultOptionTag find this
                // child.
                optionView.setTag(getDefaultOptionTag(option));
                result.addView(optionView, layoutParams);
            }
        }
        return result;
    }

    protected abstract OptionView createOptionView2(Context context, int index, ComponentInfo scene,
                                                    OptionInfo option, OptionView.OptionListener listener);

}
