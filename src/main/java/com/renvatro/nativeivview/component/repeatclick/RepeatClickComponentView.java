/*
 * Counts repeated taps on an option and reports it once the count reaches the component's
 * maxClicks. Each tap adds one and restarts a decay timer. Every interval without a tap takes one
 * away, so taps must come faster than the interval for the count to build up.
 */
package com.renvatro.nativeivview.component.repeatclick;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvatro.nativeivview.component.ComponentView;
import com.renvatro.nativeivview.model.ComponentDefinition.ComponentInfo;
import com.renvatro.nativeivview.model.ComponentDefinition.OptionInfo;
import com.renvatro.nativeivview.util.LogUtil;

/** 重复点击组件 */
public class RepeatClickComponentView extends ComponentView {

    private int clickCount = 0;
    /**
     * Delay in milliseconds between taps before the count drops by one.
     */
    private long interval = 800;

    public RepeatClickComponentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RepeatClickComponentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void handleResultMessage(Message msg) {
        if (msg.what == secondMessageWhat) {
            // Decay step: with a count of 2 and no taps, it falls to 1 after 800 ms and to 0 after
            // 1600 ms, then stops rescheduling.
            clickCount--;
            if (clickCount > 0) {
                timer.scheduleTask(secondMessageWhat, interval);
            }
            LogUtil.log(tag, "clickCount=" + clickCount);
        } else {
            super.handleResultMessage(msg);
        }
    }

    @Override
    protected void onOptionCancelled(MotionEvent ev, ComponentInfo component, int optionId, OptionInfo option) {
        super.onOptionCancelled(ev, component, optionId, option);

        clickCount++;

        if (timer != null) {
            // Any pending decay is dropped so the interval restarts from this tap.
            timer.cancelTask(secondMessageWhat);
        }

        if (clickCount >= component.maxClicks) {
            // The count is held at maxClicks and no decay is scheduled, so each further tap fires
            // the callback again.
            clickCount = component.maxClicks;

            if (callback != null) {
                callback.onChange(true, optionId, optionId);
            }
        } else {
            if (timer != null) {
                timer.scheduleTask(secondMessageWhat, interval);
            }
        }

        LogUtil.log(tag, "clickCount=" + clickCount);
    }

}
