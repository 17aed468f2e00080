/*
 * Turns pan and pinch gestures into moves and zooms of a drawing view. The owning view must feed
 * its touch events to the two detectors returned by the getters. Their callbacks update posX, posY
 * and scaleFactor, clamp them, and pass only the change actually applied through offsetView or
 * scaleView.
 */
package cn.melberix.android.sketch.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import cn.melberix.android.sketch.view.ShareEditView;
import cn.melberix.android.sketch.view.SketchViewForKids;
import cn.melberix.android.sketch.view.SketchViewV4;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * The pan and pinch gestures of a drawing view. A drag moves the view's content (setOffset with
 * the distance moved) and a pinch zooms it (setScale with the step factor); the running offset and
 * zoom are also kept here for views that draw from them (posX, posY, scale factor).
 */
public class MovePathUtils {

    /**
     * scaleFactor, the total zoom, stays within 0.5 to 4 whatever the pinch.
     */
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 4f;

    private final View view;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float scaleFactor = 1f;
    private float posX;
    private float posY;
    private int contentWidth;
    private int contentHeight;
    private boolean hasGetViewSize;

    public MovePathUtils(Context context, View view) {
        this.view = view;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float oldX = posX;
                float oldY = posY;
                // distanceX and distanceY are the scroll since the last call, positive when the
                // finger moves left or up, so subtracting them makes the content follow the
                // finger.
                posX -= distanceX;
                posY -= distanceY;
                checkBounds();
                // The delta is taken after checkBounds, so the view moves only as far as the clamp
                // allows. For example, posX 100 and distanceX -30 give 130; in a 120-wide view
                // that clamps to 120, so dx is 20.
                offsetView(posX - oldX, posY - oldY);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float step = detector.getScaleFactor();
                float oldScale = scaleFactor;
                scaleFactor = Math.max(MIN_SCALE, Math.min(scaleFactor * step, MAX_SCALE));
                // Passes the ratio of new to old zoom rather than the raw step, so the view's
                // accumulated scale matches scaleFactor. At 3.8, a step of 1.2 gives 4.56, clamped
                // to 4, so 4 / 3.8 ≈ 1.053 is passed; at a limit the ratio is 1.
                scaleView(scaleFactor / oldScale);
                return true;
            }
        });
    }

    private void offsetView(float dx, float dy) {
        if (view instanceof SketchControll) {
            ((SketchControll) view).setOffset(dx, dy);
        } else if (view instanceof SketchViewV4) {
            ((SketchViewV4) view).setOffset(dx, dy);
        } else if (view instanceof SketchViewForKids) {
            ((SketchViewForKids) view).setOffset(dx, dy);
        } else if (view instanceof ShareEditView) {
            ((ShareEditView) view).setOffset(dx, dy);
        } else {
            // Other views are only redrawn and must read getPosX, getPosY and getScaleFactor
            // themselves.
            view.invalidate();
        }
    }

    private void scaleView(float step) {
        if (view instanceof SketchControll) {
            ((SketchControll) view).setScale(step);
        } else if (view instanceof SketchViewV4) {
            ((SketchViewV4) view).setScale(step);
        } else if (view instanceof SketchViewForKids) {
            ((SketchViewForKids) view).setScale(step);
        } else if (view instanceof ShareEditView) {
            ((ShareEditView) view).setScale(step);
        } else {
            view.invalidate();
        }
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    public ScaleGestureDetector getScaleDetector() {
        return scaleDetector;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    /** The size of the content that is moved; from then on checkBounds keeps it on the view. */
    public void initSize(int width, int height) {
        contentWidth = width;
        contentHeight = height;
        hasGetViewSize = true;
    }

    public boolean isHasGetViewSize() {
        return hasGetViewSize;
    }

    /** Keeps the moved content from leaving the view entirely. */
    public void checkBounds() {
        // The position is unbounded until initSize has run.
        if (!hasGetViewSize) {
            return;
        }
        float w = contentWidth * scaleFactor;
        float h = contentHeight * scaleFactor;
        // posX ranges from minus the scaled content width up to the view width. For example,
        // content 200 wide at scale 2 gives posX in [-400, view width].
        posX = Math.max(-w, Math.min(posX, view.getWidth()));
        posY = Math.max(-h, Math.min(posY, view.getHeight()));
    }
}
