/*
 * Turns a press held for a set time into a selection. Pressing an option schedules a timer message
 * carrying the option id, and releasing or cancelling before it fires removes that message. If the
 * message arrives, the callback reports the held option as chosen. The timer, callback and message
 * code that these three handlers share come from the base class.
 */
package com.renvatro.nativeivview.component.longpress;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvatro.nativeivview.component.ComponentView;
import com.renvatro.nativeivview.model.ComponentDefinition.ComponentInfo;
import com.renvatro.nativeivview.model.ComponentDefinition.OptionInfo;

/** 长按组件 */
public class LongPressComponentView extends ComponentView {

    public LongPressComponentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LongPressComponentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void handleResultMessage(Message msg) {
        // Only the hold message is handled here. Its obj is the option id boxed in
        // onOptionPressed, and it is passed as both option arguments.
        if (msg.what == firstMessageWhat) {
            if (callback != null) {
                callback.onChange(true, (Integer) msg.obj, (Integer) msg.obj);
            }
        } else {
            super.handleResultMessage(msg);
        }
    }

    @Override
    protected void onOptionPressed(MotionEvent ev, ComponentInfo component, int optionId,
                                   OptionInfo option) {
        super.onOptionPressed(ev, component, optionId, option);

        if (timer != null) {
            Message message = new Message();
            message.what = firstMessageWhat;
            message.obj = optionId;
            // The delay is in milliseconds, so a holdSeconds of 3 gives 3000 ms before the hold
            // counts.
            timer.scheduleMessage(message, component.holdSeconds * 1000);
        }
    }

    @Override
    protected void onOptionCancelled(MotionEvent ev, ComponentInfo component, int optionId,
                                     OptionInfo option) {
        super.onOptionCancelled(ev, component, optionId, option);

        if (timer != null) {
            // Cancelling before the delay ends drops the pending hold message, so nothing is
            // reported.
            timer.cancelTask(firstMessageWhat);
        }
    }

    @Override
    protected void onOptionReleased(MotionEvent ev, ComponentInfo component, int optionId,
                                    OptionInfo option) {
        super.onOptionReleased(ev, component, optionId, option);

        if (timer != null) {
            // Releasing early drops the hold message in the same way, so a short tap never fires
            // the callback.
            timer.cancelTask(firstMessageWhat);
        }
    }

}
