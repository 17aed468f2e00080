/*
 * Holds point and shape data as public mutable fields with matching getters and setters: a centre
 * x and y, a final x and y, a float rect, four paths named by side and an integer rect. Nothing
 * here computes. The getters return the live objects, so changes made through them affect this
 * instance.
 */
package cn.melberix.android.sketch.model;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class CenterPointInfo {
    //图形的实际中点x
    public float x;
    public float y;

    public float finalX = 0;
    public float finalY = 0;

    /**
     * Each rect and path is created once per instance; the setters swap in the caller's object
     * instead of copying into it, so caller and instance then share it.
     */
    public RectF rectF = new RectF();

    public Path topPath = new Path();
    public Path rightPath = new Path();
    public Path leftPath = new Path();
    public Path bottomPath = new Path();

    //tip
    public Rect rect = new Rect();

    public Path getBottomPath() {
        return bottomPath;
    }

    public float getFinalX() {
        return finalX;
    }

    public float getFinalY() {
        return finalY;
    }

    public Path getLeftPath() {
        return leftPath;
    }

    public Rect getRect() {
        return rect;
    }

    public RectF getRectF() {
        return rectF;
    }

    public Path getRightPath() {
        return rightPath;
    }

    public Path getTopPath() {
        return topPath;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setBottomPath(Path bottomPath) {
        this.bottomPath = bottomPath;
    }

    public void setFinalX(float finalX) {
        this.finalX = finalX;
    }

    public void setFinalY(float finalY) {
        this.finalY = finalY;
    }

    public void setLeftPath(Path leftPath) {
        this.leftPath = leftPath;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public void setRightPath(Path rightPath) {
        this.rightPath = rightPath;
    }

    public void setTopPath(Path topPath) {
        this.topPath = topPath;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
