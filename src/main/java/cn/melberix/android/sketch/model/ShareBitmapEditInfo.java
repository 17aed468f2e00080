package cn.melberix.android.sketch.model;

import java.io.Serializable;

/**
 * The framing chosen on the share picture editor: the offset of the canvas from where it started
 * and its total scale.
 */
public class ShareBitmapEditInfo implements Serializable {
    private final float dx;
    private final float dy;
    private final float scale;

    public ShareBitmapEditInfo(float dx, float dy, float scale) {
        this.dx = dx;
        this.dy = dy;
        this.scale = scale;
    }

    public float getDx() {
        return dx;
    }

    public float getDy() {
        return dy;
    }

    public float getScale() {
        return scale;
    }
}
