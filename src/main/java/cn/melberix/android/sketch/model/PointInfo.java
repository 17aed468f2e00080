package cn.melberix.android.sketch.model;

/**
 * A point on the canvas (a stroke sample, a figure corner or control point). Mutable, so one
 * instance can be moved in place.
 */
public class PointInfo {
    public float x;
    public float y;

    public PointInfo() {
    }

    public PointInfo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void offset(float dx, float dy) {
        x += dx;
        y += dy;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public PointInfo copy() {
        return new PointInfo(x, y);
    }

    @Override
    public String toString() {
        return "PointInfo(" + x + ", " + y + ")";
    }
}
