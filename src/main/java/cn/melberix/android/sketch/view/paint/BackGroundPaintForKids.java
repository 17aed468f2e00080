/*
 * Draws one source bitmap, stretched into a canvas rect, as the background of a sketch view.
 * bindCanvasRect and refreshSrcBitmap store the bitmap and, for types 0 and 3, compute that rect
 * from the bitmap's aspect ratio, writing into the rect the caller passes; drawBG then paints it.
 * Setters raise hasChange and each draw clears it for the view to poll through isHasChange.
 */
package cn.melberix.android.sketch.view.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.melberix.android.sketch.view.SketchViewForKids;

public class BackGroundPaintForKids {
    private static final String TAG = "BackGroundPaintForKids";

    private Bitmap mSrcBitmap;//背景层画布
    private Paint cavasPaint;
    private float cutScale = 1f;

    private boolean hasChange;
    private int curType;

    public BackGroundPaintForKids() {
        cavasPaint = new Paint();
        cavasPaint.setStyle(Paint.Style.FILL);
        cavasPaint.setAntiAlias(true);
        cavasPaint.setColor(0xffffffff);
    }

    /**
     * 根据当前背景图片计算背景层的范围*/
    public void bindCanvasRect(RectF rectF, RectF bgRect, int type, Bitmap srcBmp, SketchViewForKids canvasView) {
        this.mSrcBitmap = srcBmp;
        this.curType = type;
        if (mSrcBitmap != null) {
            calculateCanvasRect(rectF, bgRect, canvasView);
        }
        hasChange = true;
    }

    /**
     * 计算背景层范围
     *
     * @param rectF 背景层范围
     * @param bgRect 舞台范围
     * */
    private void calculateCanvasRect(RectF rectF, RectF bgRect, SketchViewForKids canvasView) {
        int width, height;
        width = mSrcBitmap.getWidth();
        height = mSrcBitmap.getHeight();
        // Types other than 0 and 3 leave rectF as it was.
        switch (curType) {
            case 0:
                int canvasHeight = canvasView.getHeight();
                int canvasWidth = canvasView.getWidth();
                // Type 0 fits the whole image inside the view; an image wider than the view takes
                // its full width. E.g. a 1000 x 500 view and a 400 x 100 image (ratio 4 > 2) give
                // a 1000-wide rect 250 high, centered on the stage's vertical center.
                if (width * 1f / height > (canvasWidth * 1f) / canvasHeight) {
                    rectF.left = 0;
                    rectF.right = canvasWidth;
                    float scaleHeight = canvasWidth / (width * 1f / height);

                    rectF.top = bgRect.centerY() - scaleHeight / 2;
                    rectF.bottom = bgRect.centerY() + scaleHeight / 2;
                } else {
                    rectF.top = 0;
                    rectF.bottom = canvasHeight;

                    float scaleWidth = canvasHeight * (width * 1f / height);

                    rectF.left = bgRect.centerX() - scaleWidth / 2;
                    rectF.right = bgRect.centerX() + scaleWidth / 2;
                }
                break;
            case 3:
                // Square or wider images get the stage height and a proportional width; taller
                // ones get the stage width and a proportional height, both centered on the stage.
                if (width * 1f / height >= 1f) {
                    //图片高度填充了舞台高度

                    rectF.top = bgRect.top;
                    rectF.bottom = bgRect.bottom;

                    float scaleWidth = bgRect.height() / height * width;

                    rectF.left = bgRect.centerX() - scaleWidth / 2;
                    rectF.right = bgRect.centerX() + scaleWidth / 2;
                } else {
                    //图片宽度填充了舞台宽度
                    rectF.left = bgRect.left;
                    rectF.right = bgRect.right;

                    float scaleHeight = bgRect.width() / width * height;

                    rectF.top = bgRect.centerY() - scaleHeight / 2;
                    rectF.bottom = bgRect.centerY() + scaleHeight / 2;
                }
                break;
        }
    }

    public void onDraw(Canvas canvas, RectF canvasRect) {
        drawBG(canvas, canvasRect);
        hasChange = false;
    }

    public void refreshSrcBitmap(Bitmap bitmap, SketchViewForKids canvasView) {
        // A null bitmap is ignored and the previous one stays.
        if (bitmap == null) {
            return;
        }
        this.mSrcBitmap = bitmap;
        calculateCanvasRect(canvasView.getCanvasRect(), canvasView.getStageRect(), canvasView);
        hasChange = true;
        canvasView.refresh();
    }

    /**
     * 绘制背景图片
     * */
    public void drawBG(Canvas canvas, RectF canvasRect) {
        if (canvasRect == null) {
            return;
        }
        // A recycled bitmap is skipped; any exception, including the NullPointerException when no
        // bitmap has been bound, is caught and a fully transparent ARGB is drawn instead, so
        // hasChange is still cleared.
        try {
            if (!mSrcBitmap.isRecycled()) {
                canvas.drawBitmap(mSrcBitmap, null, canvasRect, cavasPaint);
            }
        } catch (Exception e) {
            canvas.drawARGB(0, 0, 0, 0);
        }
        hasChange = false;
    }

    public boolean isHasChange() {
        return hasChange;
    }
}
