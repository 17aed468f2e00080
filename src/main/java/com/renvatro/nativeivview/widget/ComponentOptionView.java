/*
 * Builds an option view from optionData as stacked layers: a full-size background, icon layers
 * chosen by mode, and a centered text label on top. The background and label are tinted by the
 * option's color style. Mode 0 adds a primary icon and a hidden secondary icon, mode -1 a left
 * icon, mode 1 a right icon, and any other mode adds none. Touch events reach optionListener only
 * in mode 0, and every event is consumed.
 */
package com.renvatro.nativeivview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvatro.nativeivview.model.ComponentData;
import com.renvatro.nativeivview.model.ComponentData.ColorStyle;
import com.renvatro.nativeivview.model.ComponentDefinition;
import com.renvatro.nativeivview.model.ComponentDefinition.ComponentInfo;
import com.renvatro.nativeivview.model.ComponentDefinition.OptionInfo;
import com.renvatro.nativeivview.model.ComponentData.StateStyle;
import com.renvatro.nativeivview.timer.Logger;

public class ComponentOptionView extends OptionView {

    private TextView label;
    private ImageView background;
    // The style fields are never assigned, so the branches that use them are unreachable.
    private StateStyle normalStyle, pressedStyle, leftIconStyle, rightIconStyle;
    /**
     * Which of these exist depends on mode; the others stay null.
     */
    private ComponentImageView primaryIcon, secondaryIcon, leftIcon, rightIcon;
    private ColorStyle colorStyle;
    /**
     * True after buildViews for modes 0, -1 and 1; false for any other mode.
     */
    private boolean componentReady;

    public ComponentOptionView(@NonNull Context context, int option, ComponentInfo scene, OptionInfo optionData, OptionListener optionListener) {
        super(context, option, scene, optionData, optionListener);
    }

    public ComponentOptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentOptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyColorFilter(ImageView imageView) {
        if (colorStyle != null) {
            imageView.setColorFilter(createColorFilter(colorStyle));
        }
    }

    private boolean setupIcon(ComponentImageView imageView) {
        if (normalStyle != null) {
            throw null;
        }
        return true;
    }

    private void styleRightIcon(ComponentImageView imageView) {
        if (rightIconStyle != null) {
            throw null;
        }
    }

    private void styleLeftIcon(ComponentImageView imageView) {
        if (leftIconStyle != null) {
            throw null;
        }
    }

    private void styleLabel(TextView textView) {
        if (colorStyle != null) {
            // Tints only the text paint; centering comes from the layout params in buildViews.
            textView.getPaint().setColorFilter(createColorFilter(colorStyle));
        }
    }

    @Override
    public void buildViews() {
        if (optionData == null) {
            return;
        }
        ColorStyle bgColor = optionData.colorStyle;
        // A blinking option fades from 10% to full opacity over one second, restarting without
        // end.
        if (optionData.blink) {
            AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(1000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            setAnimation(animation);
            animation.start();
        }
        if (bgColor != null) {
            colorStyle = bgColor;
        }
        ComponentDefinition.OptionAction optionAction = optionData.action;
        background = new ImageView(getContext());
        // Added first at match_parent (-1) so every later layer draws over it.
        addView(background, -1, -1);
        applyColorFilter(background);
        // Mode picks the set of icon layers. For example, mode -1 adds only leftIcon and marks the
        // view ready without any secondary layer.
        switch (mode) {
            case 0:
                primaryIcon = new ComponentImageView(getContext());
                addView(primaryIcon, -1, -1);
                componentReady = setupIcon(primaryIcon);
                secondaryIcon = new ComponentImageView(getContext());
                addView(secondaryIcon, -1, -1);
                // The secondary layer starts hidden, and showNormalState hides it again after a
                // touch.
                secondaryIcon.setVisibility(View.GONE);
                break;
            case -1:
                leftIcon = new ComponentImageView(getContext());
                addView(leftIcon, -1, -1);
                styleLeftIcon(leftIcon);
                componentReady = true;
                break;
            case 1:
                rightIcon = new ComponentImageView(getContext());
                addView(rightIcon, -1, -1);
                styleRightIcon(rightIcon);
                componentReady = true;
                break;
        }

        label = new TextView(getContext());
        // Wrap-content (-2) label, centered in the frame and added last so it draws on top.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER;
        addView(label, lp);
        styleLabel(label);

    }

    public void showPressedState() {
        if (pressedStyle != null) {
            throw null;
        }
    }

    /**
     * Requires the two mode 0 icons to exist; the touch handler calls this only in mode 0.
     */
    public void showNormalState() {
        secondaryIcon.setVisibility(View.GONE);
        primaryIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In any other mode, or while there is no option data, events are consumed without
        // reaching the listener.
        if (mode == 0 && optionData != null) {
            // Options of type container or slidetrack swallow touches here, so views beneath them
            // in the same parent never receive those touches.
            if ("container".equals(optionData.type) || "slidetrack".equals(optionData.type)) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (optionListener != null) {
                        // The view is raised to the top of its parent's drawing order only when a
                        // listener is set, and before the listener hears the down event.
                        bringToFront();
                        optionListener.onTouchDown(event);
                        Logger.log(logTag, "onTouchEvent ACTION_DOWN ()");
                    }
                    showPressedState();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (optionListener != null) {
                        optionListener.onTouchMove(event);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (optionListener != null) {
                        optionListener.onTouchUp(event);
                    }
                    showNormalState();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (optionListener != null) {
                        optionListener.onTouchCancel(event);
                    }
                    showNormalState();
                    break;
            }
        }
        // Returning true for every event keeps this view as the gesture target through up or
        // cancel.
        return true;
    }
}
