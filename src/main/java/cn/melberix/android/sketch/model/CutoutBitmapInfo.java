package cn.melberix.android.sketch.model;

import java.io.Serializable;

/**
 * What the cut-out screen needs beside the bitmap (which goes through EditorBitmapCache under
 * "INPUT_BITMAP"): the scale of the cut area against the view, and the offset of its centre.
 */
public class CutoutBitmapInfo implements Serializable {
    private float scale = 1;
    private float cutOutX;
    private float cutOutY;

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getCutOutX() {
        return cutOutX;
    }

    public void setCutOutX(float cutOutX) {
        this.cutOutX = cutOutX;
    }

    public float getCutOutY() {
        return cutOutY;
    }

    public void setCutOutY(float cutOutY) {
        this.cutOutY = cutOutY;
    }
}
