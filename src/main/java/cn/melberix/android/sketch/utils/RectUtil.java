package cn.melberix.android.sketch.utils;

import android.graphics.RectF;

import java.util.List;

import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;

/**
 * Rotating, mirroring and scaling points and rects in place. Angles are in degrees, clockwise on
 * screen (the same sense as Canvas.rotate).
 */
public class RectUtil {

    /** Turns the point about (centerX, centerY) by angle degrees. */
    public static void rotatePoint(PointInfo point, float centerX, float centerY, float angle) {
        double rad = Math.toRadians(angle);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        float dx = point.x - centerX;
        float dy = point.y - centerY;
        point.x = (float) (centerX + dx * cos - dy * sin);
        point.y = (float) (centerY + dx * sin + dy * cos);
    }

    /** Turns the rect's corners about (centerX, centerY) and makes the rect their bounding box. */
    public static void rotateRect(RectF rect, float centerX, float centerY, float angle) {
        PointInfo[] corners = {
                new PointInfo(rect.left, rect.top), new PointInfo(rect.right, rect.top),
                new PointInfo(rect.left, rect.bottom), new PointInfo(rect.right, rect.bottom)};
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (PointInfo p : corners) {
            rotatePoint(p, centerX, centerY, angle);
            left = Math.min(left, p.x);
            top = Math.min(top, p.y);
            right = Math.max(right, p.x);
            bottom = Math.max(bottom, p.y);
        }
        rect.set(left, top, right, bottom);
    }

    /** Mirrors the point across the vertical line x = centerX. */
    public static void flipXPoint(PointInfo point, float centerX) {
        point.x = 2 * centerX - point.x;
    }

    /** Mirrors the point across the horizontal line y = centerY. */
    public static void flipYPoint(PointInfo point, float centerY) {
        point.y = 2 * centerY - point.y;
    }

    /** Mirrors the rect across the vertical line x = centerX. */
    public static void flipXRectf(RectF rect, float centerX) {
        float left = 2 * centerX - rect.right;
        float right = 2 * centerX - rect.left;
        rect.left = left;
        rect.right = right;
    }

    /** Mirrors the rect across the horizontal line y = centerY. */
    public static void flipYRectf(RectF rect, float centerY) {
        float top = 2 * centerY - rect.bottom;
        float bottom = 2 * centerY - rect.top;
        rect.top = top;
        rect.bottom = bottom;
    }

    /** Scales the rect by scale about the point (pivotX, pivotY). */
    public static void scaleRect(RectF rect, float scale, float pivotX, float pivotY) {
        rect.set(pivotX + (rect.left - pivotX) * scale, pivotY + (rect.top - pivotY) * scale,
                pivotX + (rect.right - pivotX) * scale, pivotY + (rect.bottom - pivotY) * scale);
    }

    /** Scales the rect by scale about its own centre. */
    public static void scaleRect(RectF rect, float scale) {
        scaleRect(rect, scale, rect.centerX(), rect.centerY());
    }

    /**
     * Sets the stroke's rect to the bounds of its points, widened by half its line width on each
     * side so that the whole drawn stroke lies inside.
     */
    public static void getPathRect(StickerFigureInfo info) {
        List<PointInfo> points = info.getPointInfos();
        if (points == null || points.isEmpty()) {
            return;
        }
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (PointInfo p : points) {
            left = Math.min(left, p.x);
            top = Math.min(top, p.y);
            right = Math.max(right, p.x);
            bottom = Math.max(bottom, p.y);
        }
        float half = info.getmPaint() != null ? info.getmPaint().getStrokeWidth() / 2f : 0;
        info.getRectF().set(left - half, top - half, right + half, bottom + half);
    }
}
