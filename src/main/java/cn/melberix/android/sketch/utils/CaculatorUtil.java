package cn.melberix.android.sketch.utils;

import cn.melberix.android.sketch.model.PointInfo;

/**
 * Plane geometry for the cut-out path and the canvas fitting.
 */
public class CaculatorUtil {

    /** Cross product of (p1 - p0) and (p2 - p0); its sign tells on which side of p0-p1 p2 lies. */
    public static float crossProduct(PointInfo p1, PointInfo p2, PointInfo p0) {
        return (p1.x - p0.x) * (p2.y - p0.y) - (p2.x - p0.x) * (p1.y - p0.y);
    }

    /** Whether the bounding boxes of segments a1-a2 and b1-b2 overlap (touching counts). */
    public static boolean isScopeIntersect(PointInfo a1, PointInfo a2, PointInfo b1, PointInfo b2) {
        return Math.min(a1.x, a2.x) <= Math.max(b1.x, b2.x)
                && Math.min(b1.x, b2.x) <= Math.max(a1.x, a2.x)
                && Math.min(a1.y, a2.y) <= Math.max(b1.y, b2.y)
                && Math.min(b1.y, b2.y) <= Math.max(a1.y, a2.y);
    }

    public static double getPointDistance(PointInfo p1, PointInfo p2) {
        return lineSpace(p1.x, p1.y, p2.x, p2.y);
    }

    public static double lineSpace(float x1, float y1, float x2, float y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }

    /** The scale that fits a width x height box inside maxWidth x maxHeight, keeping its ratio. */
    public static float getZoom(float width, float height, float maxWidth, float maxHeight) {
        return Math.min(maxWidth / width, maxHeight / height);
    }

    /** The scale that fits a width x height box inside the given share of a viewWidth x viewHeight view. */
    public static float getZoomSpace(float width, float height, float viewWidth, float viewHeight, float space) {
        return getZoom(width, height, viewWidth * space, viewHeight * space);
    }
}
