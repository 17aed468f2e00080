/*
 * Receives the outcome of a finished drag: the view, its item id, whether it landed in the target
 * and its label.
 */
package com.melberix.interact_video.interact.drag;

import android.view.View;

public interface DragCallback {
    void onDragEnd(View view, Long itemId, boolean result, String triggerValue);
}
