/*
 * Lets a view be dragged inside its parent and snaps it into place on release. Touch-down records
 * the raw pointer position. Each move shifts the view by the pointer delta through layout(),
 * clamped to the parent's bounds. On release after a real drag, the view is centred on the target
 * rect if its bounds lie wholly inside it, or back on the origin rect otherwise. The callback then
 * gets the item id, the result and the label.
 */
package com.melberix.interact_video.interact.drag;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class DragTouchListener implements View.OnTouchListener {

    /**
     * Set by the first move with a non-zero delta, and cleared on touch-down and on release.
     */
    private boolean dragging = false;
    /**
     * Returned from onTouch and only cleared on ACTION_DOWN. After a drag it is still true at
     * ACTION_UP, so the release is consumed, while a plain tap returns false throughout.
     */
    private boolean moved = false;

    private final boolean enabled = true;
    /**
     * Raw screen coordinates of the previous event; each move uses them to compute an incremental
     * delta.
     */
    private int lastRawX;
    private int lastRawY;

    /**
     * Both rects are compared with getLeft/getTop/getRight/getBottom, so they must be in the
     * parent's coordinate space.
     */
    private final RectF originArea;
    private final RectF targetArea;
    private final DragCallback callback;
    /**
     * Passed unchanged to the callback as triggerValue; it stays empty unless setLabel is called.
     */
    private String label = "";

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    /**
     * Null until setItemId is called, and forwarded to the callback as is.
     */
    private Long itemId;

    public DragTouchListener(RectF origin, RectF target, DragCallback callback) {
        this.originArea = origin;
        this.targetArea = target;
        this.callback = callback;
    }

    private boolean checkArea(View view, boolean origin) {
        return isInside(origin ? originArea : targetArea, view);
    }

    /**
     * RectF.contains with four sides is true only when the whole view rect lies inside the area. A
     * view that half overlaps the target counts as outside, and an empty area contains nothing.
     */
    private boolean isInside(RectF area, View view) {
        return area.contains(
            view.getLeft(), view.getTop(),
            view.getRight(), view.getBottom()
        );
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The parent is cast to ViewGroup, so a parent of any other kind throws
        // ClassCastException, and a detached view with no parent throws NullPointerException.
        int maxW = ((ViewGroup) v.getParent()).getWidth();
        int maxH = ((ViewGroup) v.getParent()).getHeight();
        switch (event.getAction()) {
            // State is reset at the start of every gesture, so the flags left by the previous
            // gesture never leak into this one.
            case MotionEvent.ACTION_DOWN:
                moved = false;
                dragging = false;
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int offX = (int) event.getRawX() - lastRawX;
                int offY = (int) event.getRawY() - lastRawY;
                // A move with zero delta before any drag does not start one; the first non-zero
                // delta does.
                if (dragging) {
                    moved = true;
                } else {
                    if (offX == 0 && offY == 0) {
                        dragging = false;
                    } else {
                        dragging = true;
                        moved = true;
                    }
                }
                // Example: a view 50 wide at left 10 moved by offX -30 gives l = -20, which is
                // clamped to l = 0 and r = 50, so the view stops at the parent's left edge.
                int l = v.getLeft() + offX;
                int b = v.getBottom() + offY;
                int r = v.getRight() + offX;
                int t = v.getTop() + offY;
                //下面判断移动是否超出屏幕
                if (l < 0) {
                    l = 0;
                    r = l + v.getWidth();
                }
                if (t < 0) {
                    t = 0;
                    b = t + v.getHeight();
                }
                // The far edges are clamped against the parent size. Example: with maxW 300 and
                // width 50, r = 320 gives newLeft = 250, and r is then recomputed as 300.
                int newLeft = r > maxW ? maxW - v.getWidth() : l;
                int newTop = b > maxH ? maxH - v.getHeight() : t;
                r = newLeft + v.getWidth();
                b = newTop + v.getHeight();
                // The stored position is refreshed after every move, so the next delta is measured
                // from this event and not from touch-down.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                // The position is set with layout() rather than layout params, so it holds only
                // until the parent lays out its children again.
                v.layout(newLeft, newTop, r, b);
                v.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Only a real drag snaps and reports; a tap with no movement reaches the callback
                // never.
                if (dragging) {
                    dragging = false;
                    boolean isInside = checkArea(v, false);
                    if (!isInside) {
                        // Centres the view on the area. Example: width 60 and centerX 150 give
                        // left 120 and right 180.
                        int left = (int) (originArea.centerX() - v.getWidth() / 2);
                        int top = (int) (originArea.centerY() - v.getHeight() / 2);
                        int right = (int) (originArea.centerX() + v.getWidth() / 2);
                        int bottom = (int) (originArea.centerY() + v.getHeight() / 2);
                        // These values are parent coordinates, not raw ones, but the next
                        // ACTION_DOWN overwrites them before any delta uses them.
                        lastRawX = (int) originArea.centerX();
                        lastRawY = (int) originArea.centerY();
                        v.layout(
                            left,
                            top,
                            right,
                            bottom
                        );
                    } else {
                        int left = (int) (targetArea.centerX() - v.getWidth() / 2);
                        int top = (int) (targetArea.centerY() - v.getHeight() / 2);
                        int right = (int) (targetArea.centerX() + v.getWidth() / 2);
                        int bottom = (int) (targetArea.centerY() + v.getHeight() / 2);
                        lastRawX = (int) targetArea.centerX();
                        lastRawY = (int) targetArea.centerY();
                        v.layout(
                            left,
                            top,
                            right,
                            bottom
                        );
                    }
                    // The result is true only when the view ended wholly inside the target area.
                    callback.onDragEnd(v, itemId, isInside,label);
                }
                break;
        }
        return moved;
    }
}
