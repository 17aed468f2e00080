/*
 * Holds one decoded icon bitmap with its base size and gaps; each size getter multiplies by
 * unSize, which stays 1 until setUnSize is called.
 */
package cn.melberix.android.sketch.view.strokes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class StokeBean {

    private Bitmap bitmap;
    private float width;
    private float height;

    private float unSize = 1;

    private float diffHor;
    private float diffVer;

    public StokeBean(Context context, int res, float width, float height, float diffHor, float diffVer) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), res);
        this.width = width;
        this.height = height;
        this.diffHor = diffHor;
        this.diffVer = diffVer;
    }

    public float getDiffHor() {
        // With a gap of 30 and unSize 2, this returns 60.
        return diffHor * unSize;
    }

    public float getDiffVer() {
        return diffVer * unSize;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getHeight() {
        return height * unSize;
    }

    public float getUnSize() {
        return unSize;
    }

    public float getWidth() {
        return width * unSize;
    }


    /**
     * BaseKaTongStroke sets this to IStroke.unitSize in updateUnsize; the bitmap itself is not
     * rescaled, only its reported size.
     */
    public void setUnSize(float unSize) {
        this.unSize = unSize;
    }
}
