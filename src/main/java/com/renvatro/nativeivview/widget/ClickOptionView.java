/*
 * Builds an option view from optionData as stacked layers: a full-size background, then in mode 0
 * three icon layers of which only the normal one starts visible, then a centered text label on
 * top. The background and label are tinted with the option's color style. Touches are forwarded to
 * optionListener and then switch which icon layer is visible: down shows the pressed layer, while
 * up and cancel restore the normal layer. Every touch event is consumed.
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

public class ClickOptionView extends OptionView {

    private TextView label;
    private ImageView background;
    /**
     * Created only in mode 0; in other modes they stay null and the state methods return early.
     */
    private ComponentImageView normalIcon, pressedIcon, releasedIcon;
    // The style fields are never assigned, so the branches that use them are unreachable.
    private StateStyle normalStyle, pressedStyle, releasedStyle;
    private ColorStyle colorStyle;
    /**
     * Set from setupIcon in mode 0, otherwise left false.
     */
    private boolean componentReady;

    public ClickOptionView(@NonNull Context context, int option, ComponentInfo scene, OptionInfo optionData, OptionListener optionListener) {
        super(context, option, scene, optionData, optionListener);
    }

    public ClickOptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickOptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tints the whole image with the filter OptionView builds from the color style; without a
     * color style the view is left as it is.
     */
    private void applyColorFilter(ImageView imageView) {
        if (colorStyle != null) {
            imageView.setColorFilter(createColorFilter(colorStyle));
        }
    }

    /**
     * Returns true, which buildViews stores in componentReady.
     */
    private boolean setupIcon(ComponentImageView imageView) {
        if (normalStyle != null) {
            throw null;
        }
        return true;
    }

    private void styleLabel(TextView textView) {
        if (colorStyle != null) {
            textView.getPaint().setColorFilter(createColorFilter(colorStyle));
            textView.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void buildViews() {
        if (optionData == null) {
            return;
        }
        ColorStyle bgColor = optionData.colorStyle;
        // A blinking option fades from 10% to full opacity over one second and restarts without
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
        // Added first and at match_parent (-1) size so it sits under every later layer.
        addView(background, -1, -1);
        applyColorFilter(background);
        // Views added later draw above earlier ones, so the three icons stack over the background,
        // with the pressed and released layers hidden.
        if (mode == 0) {
            normalIcon = new ComponentImageView(getContext());
            addView(normalIcon, -1, -1);
            componentReady = setupIcon(normalIcon);
            pressedIcon = new ComponentImageView(getContext());
            addView(pressedIcon, -1, -1);
            pressedIcon.setVisibility(View.GONE);
            releasedIcon = new ComponentImageView(getContext());
            addView(releasedIcon, -1, -1);
            releasedIcon.setVisibility(View.GONE);
        }
        label = new TextView(getContext());
        // Wrap-content (-2) size, centered in the frame; added last, so the label draws above the
        // icons.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER;
        addView(label, lp);
        styleLabel(label);

    }

    /**
     * Pressed look: only the pressed icon layer is visible.
     */
    public void showPressedState() {
        if (pressedStyle != null) {
            throw null;
        }
        if (normalIcon == null) {
            return;
        }
        normalIcon.setVisibility(View.GONE);
        pressedIcon.setVisibility(View.VISIBLE);
        releasedIcon.setVisibility(View.GONE);
    }

    public void showNormalState() {
        if (normalIcon == null) {
            return;
        }
        normalIcon.setVisibility(View.VISIBLE);
        pressedIcon.setVisibility(View.GONE);
        releasedIcon.setVisibility(View.GONE);
    }

    /**
     * Returns an empty string until buildViews has created the label.
     */
    public String getText() {
        if (label != null) {
            return label.getText().toString();
        }
        return "";
    }

    /**
     * Ignored until buildViews has created the label, so text set earlier is lost.
     */
    public void setText(String text) {
        if (label != null) {
            label.setText(text);
        }
    }


    /**
     * Shows the same layers as showNormalState.
     */
    public void showReleasedState() {
        if (releasedStyle != null) {
            throw null;
        }
        if (normalIcon == null) {
            return;
        }
        normalIcon.setVisibility(View.VISIBLE);
        pressedIcon.setVisibility(View.GONE);
        releasedIcon.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener hears each event before the view changes its layers. Down, up and cancel
        // are logged only when a listener is set.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (optionListener != null) {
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
                    Logger.log(logTag, "onTouchEvent ACTION_UP ()");
                }
                showReleasedState();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (optionListener != null) {
                    optionListener.onTouchCancel(event);
                    Logger.log(logTag, "onTouchEvent ACTION_CANCEL ()");
                }
                showNormalState();
                break;
        }
        // Consuming every event, including ACTION_DOWN, is what makes this view receive the rest
        // of the gesture.
        return true;
    }
}
