package com.renvatro.nativeivview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvatro.nativeivview.model.ComponentData;
import com.renvatro.nativeivview.model.ComponentDefinition;

/**
 * One option of a component on the interactive layer. A subclass builds its children in
 * {@link #buildViews()} (run when the option is made from its data) and reports touches to the
 * {@link OptionListener}. A disabled option takes no touches; a highlighted one is shown as a
 * possible target (activated state).
 */
public abstract class OptionView extends FrameLayout {

    protected String logTag = getClass().getSimpleName();
    /** The layout mode of the option's icons (0 state icons, -1 left icon, 1 right icon). */
    protected int mode;
    protected ComponentDefinition.ComponentInfo scene;
    protected ComponentDefinition.OptionInfo optionData;
    protected OptionListener optionListener;

    public OptionView(@NonNull Context context, int mode, ComponentDefinition.ComponentInfo scene,
                      ComponentDefinition.OptionInfo optionData, OptionListener optionListener) {
        super(context);
        this.mode = mode;
        this.scene = scene;
        this.optionData = optionData;
        this.optionListener = optionListener;
        buildViews();
    }

    public OptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void buildViews();

    protected ColorFilter createColorFilter(ComponentData.ColorStyle style) {
        return new PorterDuffColorFilter(Color.parseColor(style.color), PorterDuff.Mode.SRC_ATOP);
    }

    public void highlight() {
        setActivated(true);
    }

    public void unhighlight() {
        setActivated(false);
    }

    public void enable() {
        setEnabled(true);
    }

    public void disable() {
        setEnabled(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return isEnabled() && super.dispatchTouchEvent(event);
    }

    /** The touches on an option. */
    public interface OptionListener {
        void onTouchDown(MotionEvent event);

        void onTouchMove(MotionEvent event);

        /** The finger left the option: the option was tapped or dropped. */
        void onTouchUp(MotionEvent event);

        void onTouchCancel(MotionEvent event);
    }
}
