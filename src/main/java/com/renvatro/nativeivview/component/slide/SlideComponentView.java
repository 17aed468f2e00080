/*
 * Implements a drag-to-target control. Pressing an option locates the options whose role is
 * slider, container and slidetrack, and moving the finger drags the slider along one axis within
 * the track. When the gesture is cancelled, the slider counts as placed only if it lies fully
 * inside the container; otherwise it snaps back to its stored position. While the gesture lasts,
 * every other visible option view is disabled, and it is re-enabled on cancel or release. The
 * fields hold the views and start positions between the press and drag calls.
 */
package com.renvatro.nativeivview.component.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvatro.nativeivview.component.ComponentView;
import com.renvatro.nativeivview.model.ComponentDefinition.ComponentInfo;
import com.renvatro.nativeivview.model.ComponentDefinition.OptionAction;
import com.renvatro.nativeivview.model.ComponentDefinition.OptionInfo;
import com.renvatro.nativeivview.widget.ComponentOptionView;
import com.renvatro.nativeivview.widget.OptionView;

import java.util.List;

public class SlideComponentView extends ComponentView {

    /**
     * These three fields keep the views found on an earlier press if a later press finds no option
     * with that role.
     */
    private OptionView slider;
    private OptionView container;
    private OptionView slideTrack;
    private float touchStartX;
    private float touchStartY;
    private float sliderStartX;
    private float sliderStartY;
    /**
     * 0 moves the slider horizontally, 1 vertically.
     */
    private int direction;

    public SlideComponentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideComponentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * optionId is compared with list indexes, so it must be the option's position in
     * component.options. That option and hidden ones are left alone, and only views of type
     * ComponentOptionView change state.
     */
    private void setOtherOptionsState(ComponentInfo component, int optionId, boolean disable) {
        FrameLayout parent = findViewWithTag(getDefaultViewTag());
        if (parent == null || component == null) return;
        List<OptionInfo> options = component.options;
        if (options == null || options.isEmpty()) return;
        for (int i = 0; i < options.size(); i++) {
            if (i == optionId) continue;
            OptionInfo option = options.get(i);
            if (option.hidden) continue;
            View optionView = parent.findViewWithTag(getDefaultOptionTag(option));
            if (optionView instanceof ComponentOptionView) {
                if (disable) ((ComponentOptionView) optionView).disable();
                else  ((ComponentOptionView) optionView).enable();
            }
            if (disable) {
                OptionAction action = option.action;
                if (action == null || action.target == null) continue;
            }
        }
    }

    @Override
    protected void onOptionPressed(MotionEvent ev, ComponentInfo component, int optionId, OptionInfo option) {
        super.onOptionPressed(ev, component, optionId, option);

        setOtherOptionsState(component, optionId, true); // 禁用其它操作

        FrameLayout parent = findViewWithTag(getDefaultViewTag());
        if (component == null || parent == null) return;

        // Only left or right selects the horizontal axis; any other value, including null, gives
        // vertical.
        direction = "left".equals(component.slideDirection) ||
                "right".equals(component.slideDirection) ? 0 : 1;

        // Raw screen coordinates are used because the slider moves under the finger, which would
        // shift view-local coordinates during the drag.
        touchStartX = ev.getRawX();
        touchStartY = ev.getRawY();

        List<OptionInfo> options = component.options;
        if (options != null) {
            for (OptionInfo opt : options) {
                View optView = parent.findViewWithTag(getDefaultOptionTag(opt));
                if (!(optView instanceof OptionView)) continue;
                if ("slider".equals(opt.role)) {
                    slider = (OptionView) optView;
                } else if ("container".equals(opt.role)) {
                    container = (OptionView) optView;
                } else if ("slidetrack".equals(opt.role)) {
                    slideTrack = (OptionView) optView;
                }
            }
        }
        // The start position is recorded, then the slider is pulled back inside the track if it
        // lies outside it along the drag axis.
        if (slider != null && slideTrack != null) {
            sliderStartX = slider.getX();
            sliderStartY = slider.getY();
            if (direction == 0) {
                if (sliderStartX < slideTrack.getX()) {
                    slider.setX(slideTrack.getX());
                } else if (sliderStartX + slider.getWidth() > slideTrack.getX() + slideTrack.getWidth()) {
                    slider.setX(slideTrack.getX() + slideTrack.getWidth() - slider.getWidth());
                }
            } else {
                if (sliderStartY < slideTrack.getY()) {
                    slider.setY(slideTrack.getY());
                } else if (sliderStartY + slider.getHeight() > slideTrack.getY() + slideTrack.getHeight()) {
                    slider.setY(slideTrack.getY() + slideTrack.getHeight() - slider.getHeight());
                }
            }
        }
    }

    @Override
    protected void onOptionCancelled(MotionEvent ev, ComponentInfo component, int optionId,
                                     OptionInfo option) {
        super.onOptionCancelled(ev, component, optionId, option);

        setOtherOptionsState(component, optionId, false); // 恢复其它操作
        if (slider == null || container == null) return;

        // Placement needs all four slider edges inside the container rectangle; partial overlap
        // counts as a miss.
        if (slider.getX() >= container.getX() && slider.getY() >= container.getY() &&
                slider.getX() + slider.getWidth() <= container.getX() + container.getWidth() &&
                slider.getY() + slider.getHeight() <= container.getY() + container.getHeight()) {
            option.selected = true;
            // Storing the drop point makes it the position a later miss snaps back to.
            option.setX(slider.getX());
            option.setY(slider.getY());
            if (callback != null) {
                callback.onChange(true, optionId, optionId);
            }
        } else {
            // On a miss the slider returns to the pressed option's stored X and Y.
            option.selected = false;
            slider.setX(option.getX());
            slider.setY(option.getY());
        }
    }

    @Override
    protected void onOptionReleased(MotionEvent ev, ComponentInfo component, int optionId,
                                    OptionInfo option) {
        super.onOptionReleased(ev, component, optionId, option);

        setOtherOptionsState(component, optionId, false); // 恢复其它操作
    }

    @Override
    protected void onOptionDragged(MotionEvent ev, ComponentInfo component, int optionId,
                                   OptionInfo option) {
        super.onOptionDragged(ev, component, optionId, option);

        // The delta is measured from the press point, not from the previous move, so each move
        // sets the slider from its press position plus the total finger travel.
        float actualDeltaX = ev.getRawX() - touchStartX;
        float actualDeltaY = ev.getRawY() - touchStartY;
        if (slider != null && slideTrack != null) {
            if (direction == 0) {
                // Clamped to the range from track x to track x plus track width minus slider
                // width. With track x 100, width 500 and slider width 80, the range is 100 to 520,
                // so a start of 150 plus a delta of 400 lands at 520.
                if (sliderStartX + actualDeltaX < slideTrack.getX()) {
                    slider.setX(slideTrack.getX());
                } else if (sliderStartX + actualDeltaX > slideTrack.getX() +
                        slideTrack.getWidth() - slider.getWidth()) {
                    slider.setX(slideTrack.getX() + slideTrack.getWidth() - slider.getWidth());
                } else {
                    slider.setX(sliderStartX + actualDeltaX);
                }
            } else {
                if (sliderStartY + actualDeltaY < slideTrack.getY()) {
                    slider.setY(slideTrack.getY());
                } else if (sliderStartY + actualDeltaY > slideTrack.getY() +
                        slideTrack.getHeight() - slider.getHeight()) {
                    slider.setY(slideTrack.getY() + slideTrack.getHeight() - slider.getHeight());
                } else {
                    slider.setY(sliderStartY + actualDeltaY);
                }
            }
        }
    }

}
