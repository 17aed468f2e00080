/*
 * Holds a stage rectangle, a bitmap and a dx/dy offset. The rect and bitmap start null and the
 * offsets 0 until set, and the setters store the references given.
 */
package cn.melberix.android.sketch.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class FinalBgEditInfo {


    private RectF stageRect;//指定舞台的位置 画到画布上时用

    private Bitmap bitmap;//importpic back时 包含 背景color图和图片 第一次保存时可以作为png的背景图

    /**
     * Plain offsets with no unit or range enforced here.
     */
    private float dx ;
    private float dy ;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getDx() {
        return dx;
    }

    public float getDy() {
        return dy;
    }

    public RectF getStageRect() {
        return stageRect;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    public void setStageRect(RectF stageRect) {
        this.stageRect = stageRect;
    }
}
