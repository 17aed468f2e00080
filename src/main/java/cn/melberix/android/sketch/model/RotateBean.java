/*
 * Pairs an angle with a scale as public mutable fields; toString prints both, such as
 * RotateBean{angle=90.0, scale=1.5}.
 */
package cn.melberix.android.sketch.model;

public class RotateBean {
    public float angle;
    public float scale;

    public RotateBean(float angle, float scale) {
        this.angle = angle;
        this.scale = scale;
    }

    @Override
    public String toString() {
        return "RotateBean{" +
                "angle=" + angle +
                ", scale=" + scale +
                '}';
    }
}
