/*
 * Draws the sketch background layer and answers color picks against it. bindCanvasRect stores the
 * backdrop and source bitmaps, records the canvas rect as four corner points and sizes the source
 * for the current type; flip later rotates and mirrors those corners, and drawBG, hasChangeBG and
 * getColorByXy read the orientation back from them. curType picks what is painted: 2 a solid fill,
 * 0 a backdrop bitmap, 1 a backdrop plus the scaled source, 3 a fill plus the source. Mutators set
 * hasChange and drawing clears it, so the owning view can poll isHasChange.
 */
package cn.melberix.android.sketch.view.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.RectHelper;
import cn.melberix.android.sketch.action.ModifyBGColorAction;
import cn.melberix.android.sketch.model.BackgroundVO;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.view.SketchViewV5;

/***
 * 图层
 * */
public class BackGroundPaint {
    private static final String TAG = "BackGroundPaint";

    private boolean isBGModel;
    /**
     * When true, types 0 and 1 draw and sample mBGbitmap; when false they draw the bundled default
     * image, which exports replace with the fill color.
     */
    private boolean viewBGModel;

    /**
     * Corners of the canvas rect, moved by flip; drawBG and hasChangeBG derive rotation and
     * mirroring purely from where these corners sit relative to each other.
     */
    private PointInfo backLeftTop = new PointInfo();
    private PointInfo backRightTop = new PointInfo();
    private PointInfo backLeftBottom = new PointInfo();
    private PointInfo backRightBottom = new PointInfo();

    private Bitmap mBGbitmap;
    private Bitmap mSrcBitmap;//背景层画布

    private Paint cavasPaint;
    /**
     * Fraction of the canvas rect's width and height that the type-1 source covers; adjustSrcRect
     * multiplies the rect by them, and getCutScale treats a value of exactly 1 as the side that
     * limited the fit.
     */
    private float srcScaleX = 1f;
    private float srcScaleY = 1f;
    /**
     * Factor that shrank an oversized type-1 source into the 562 by 900 box; only the oversized
     * branch of calculateCanvasRect updates it, otherwise the previous value (initially 1) stays.
     */
    private float cutScale = 1f;
    private int color;

    /**
     * Scratch point reused by getColorByXy while undoing rotation and mirroring of a touch point.
     */
    private PointInfo bgColorTemp = new PointInfo();

    private Bitmap mDefaultBG;
    private Rect defaultRect;
    /**
     * bgRect holds the backdrop bitmap bounds, srcRect the last computed source draw area in
     * canvas coordinates, and rectF a working copy of the canvas rect inside drawBG.
     */
    private RectF bgRect, srcRect, rectF;

    private boolean hasChange;

    private BackgroundVO mBackgroundVO;
    private int curType;

    public BackGroundPaint(Context context) {
        mDefaultBG = BitmapFactory.decodeResource(context.getResources(), R.drawable.canvas_default_bg);
        defaultRect = new Rect(0, 0, mDefaultBG.getWidth(), mDefaultBG.getHeight());

        bgRect = new RectF();
        srcRect = new RectF();
        rectF = new RectF();

        mBackgroundVO = new BackgroundVO();

        cavasPaint = new Paint();
        cavasPaint.setStyle(Paint.Style.FILL);
        cavasPaint.setAntiAlias(true);
        // Opaque white is the starting fill for types 2 and 3 and for exported default backgrounds
        // until changeBGColor replaces it.
        cavasPaint.setColor(0xffffffff);
    }

    /**
     * Copying rectF's corners resets orientation to upright and unmirrored, discarding any earlier
     * flip. bgRect is reassigned from bmp's size only when bmp is non-null, and the source is
     * measured only when srcBmp is non-null; the bgRect parameter shadows the field and is passed
     * on as the stage rect.
     */
    public void bindCanvasRect(RectF rectF, RectF bgRect, int type, Bitmap bmp, Bitmap srcBmp) {
        this.mBGbitmap = bmp;
        this.mSrcBitmap = srcBmp;
        backLeftTop.x = rectF.left;
        backLeftTop.y = rectF.top;
        backRightTop.x = rectF.right;
        backRightTop.y = rectF.top;
        backLeftBottom.x = rectF.left;
        backLeftBottom.y = rectF.bottom;
        backRightBottom.x = rectF.right;
        backRightBottom.y = rectF.bottom;
        this.curType = type;
        if (bmp != null) {
            this.bgRect.set(0, 0, bmp.getWidth(), this.mBGbitmap.getHeight());
        }

        if (mSrcBitmap != null) {
            calculateCanvasRect(rectF, bgRect);
        }
        hasChange = true;
    }

    /**
     * Uses the source dimensions after the rotation stored in mBackgroundVO, swapping them at 90
     * or 270 degrees. Type 1 only sets the scale fields, type 3 writes its result into rectF (the
     * caller's canvas rect), and other types change nothing.
     */
    private void calculateCanvasRect(RectF rectF, RectF bgRect) {
        int width, height;
        if(mBackgroundVO.getRotate() % 180 == 0){
            width = mSrcBitmap.getWidth();
            height = mSrcBitmap.getHeight();
        } else {
            width = mSrcBitmap.getHeight();
            height = mSrcBitmap.getWidth();
        }
        switch (curType) {
            case 1:
                // Fits inside 562 by 900, so the scales are plain ratios: a 281 x 450 image gives
                // 0.5 and 0.5, with cutScale left as it was.
                if (width <= 562 && height <= 900) {
                    srcScaleX = width * 1f / 562;
                    srcScaleY = height * 1f / 900;
                } else {
                    // Larger image: one side is brought to the box edge and the other follows.
                    // E.g. 1124 x 900 has ratio 1.25, so cutScale = 562/1124 = 0.5, srcScaleX = 1
                    // and srcScaleY = 900*0.5/900 = 0.5.
                    if (width * 1f / height > 0.6244444f) {
                        cutScale = (562f) / width;
                        srcScaleX = 1f;
                        srcScaleY = height * cutScale / 900f;
                    } else {
                        cutScale = 900f / height;
                        srcScaleY = 1f;
                        srcScaleX = width * cutScale / 562f;
                    }
                }
                break;
            case 3:
                if (width * 1f / height >= 0.6244533f) {
                    //图片高度填充了舞台高度

                    rectF.top = bgRect.top;
                    rectF.bottom = bgRect.bottom;

                    // Width keeps the image's aspect at the stage height; e.g. a 562 x 900 stage
                    // centered at x 281 with a 1000 x 1000 image gives scaleWidth 900, so rectF
                    // spans -169 to 731 and overhangs the stage.
                    float scaleWidth = bgRect.height() / height * width;

                    rectF.left = bgRect.centerX() - scaleWidth / 2;
                    rectF.right = bgRect.centerX() + scaleWidth / 2;
                } else {
                    //图片宽度填充了舞台宽度
                    rectF.left = bgRect.left;
                    rectF.right = bgRect.right;

                    // Mirror of the branch above: a tall image takes the stage width and its
                    // height is derived from the aspect ratio and centered on the stage.
                    float scaleHeight = bgRect.width() / width * height;

                    rectF.top = bgRect.centerY() - scaleHeight / 2;
                    rectF.bottom = bgRect.centerY() + scaleHeight / 2;
                }
                break;
        }
    }

    /**
     * The undo action is built from the paint color before it is overwritten, so it holds both the
     * old and the new color; isRecord false changes the color without adding an undo entry.
     */
    public void changeBGColor(int color, SketchControll controll, boolean isRecord) {
        if (isRecord) {
            ModifyBGColorAction action = new ModifyBGColorAction(this, cavasPaint.getColor(), color);
            controll.getGlobalUndoRedoManager().addUndo(action);
        }
        this.cavasPaint.setColor(color);
        hasChange = true;
        controll.refresh();
    }

    /**
     * Only switches which bitmap types 0 and 1 draw and sample; the refresh call triggers the
     * redraw.
     */
    public void changeBGModel(boolean BGModel, SketchControll controll){
        this.viewBGModel = BGModel;
        hasChange = true;
        controll.refresh();
    }

    public void onDraw(Canvas canvas, boolean force, RectF rectF) {
        // force is passed as the export flag, so a forced draw paints the default backdrop as a
        // solid fill.
        drawBG(canvas, force, rectF,false, false);
        hasChange = false;
    }

    public void refreshSrcBitmap(Bitmap bitmap, SketchViewV5 canvasView) {
        if (bitmap == null) {
            return;
        }
        this.mSrcBitmap = bitmap;
        //刷新画布尺寸
        canvasView.resetCanvas();
        calculateCanvasRect(canvasView.getCanvasRect(), canvasView.getStageRect());
        hasChange = true;
        canvasView.refresh();
    }

    /*
     * isExport 导出作品
     * isGif 导出GIF
     * */
    public void drawBG(Canvas canvas, boolean isExport, RectF canvasRect, boolean isSingleLayer, boolean isGif) {
        // A null rect draws nothing and leaves hasChange as it was.
        if (canvasRect == null) {
            return;
        }
        Bitmap canvasBmp = null;
        Bitmap sketchBmp = null;
        switch (curType) {
            case 2:
                // Type 2 paints only the fill, under the canvas's current matrix, and returns
                // before save, so no orientation is applied.
                canvas.drawRect(canvasRect,cavasPaint);
                hasChange = false;
                return;
            case 0:
                if (viewBGModel) {
                    canvasBmp = mBGbitmap;
                } else {
                    canvasBmp = mDefaultBG;
                }
                break;
            case 1:
                if (viewBGModel) {
                    canvasBmp = mBGbitmap;
                } else {
                    canvasBmp = mDefaultBG;
                }
                sketchBmp = mSrcBitmap;
                break;
            case 3:
                // Type 3 paints the fill before the orientation matrix is set, so it is not
                // rotated; the source then goes on top.
                canvas.drawRect(canvasRect,cavasPaint);
                sketchBmp = mSrcBitmap;
                break;
        }

        canvas.save();

        // Orientation is decoded from the corners: a level top edge means 0 or 180 degrees
        // depending on whether top lies above bottom, and a reversed top edge means a horizontal
        // mirror; a sloped top edge means 90 or 270, where scaleY starts at -1 and is reset to 1
        // depending on the left edge's direction.
        Matrix matrix = new Matrix();
        rectF.set(canvasRect);
        float scaleX = 1f;
        float scaleY = -1f;
        float rotate = 0;
        if(backLeftTop.y == backRightTop.y) {
            if(backLeftTop.y < backLeftBottom.y) {
                rotate = 0;
                if(backLeftTop.x > backRightTop.x)
                    scaleX = -1f;
            } else {
                rotate = 180;
                if(backLeftTop.x < backRightTop.x)
                    scaleX = -1f;
            }
            scaleY = 1f;
        } else if(backLeftTop.y < backRightTop.y) {
            rotate = 90;
            if(!(backLeftTop.x < backLeftBottom.x))
                scaleY = 1f;
        } else {
            rotate = 270;
            if(!(backLeftTop.x > backLeftBottom.x))
                scaleY = 1f;
        }

        // Scaling is posted before rotation, so the mirror happens in the unrotated frame; both
        // use the rect center as pivot.
        matrix.postScale(scaleX, scaleY, rectF.centerX(), rectF.centerY());
        matrix.postRotate(rotate, rectF.centerX(), rectF.centerY());

        // setMatrix replaces the canvas matrix rather than concatenating, and the save/restore
        // pair puts the previous one back after drawing.
        canvas.setMatrix(matrix);
        // isSingleLayer skips the backdrop so only the source layer is drawn.
        if(canvasBmp != null && !isSingleLayer){
            if (isExport) {
                if (canvasBmp == mDefaultBG) {//导出作品时默认背景改用纯色填充
                    canvas.drawRect(canvasRect,cavasPaint);
                } else {
                    canvas.drawBitmap(canvasBmp, null, rectF, cavasPaint);
                }
            } else {
                canvas.drawBitmap(canvasBmp, null, rectF, cavasPaint);
            }
        }

        if (sketchBmp != null) {
            //计算背景层的绘制范围
            adjustSrcRect(canvasRect, isGif);
            canvas.drawBitmap(sketchBmp, null, srcRect, cavasPaint);
        }

        canvas.restore();
        hasChange = false;
    }

    // 以 rect 中心为中心，按 srcScaleX / srcScaleY 计算背景层绘制范围 srcRect，
    // 旋转 90 或 270 度时宽高互换
    private void adjustSrcRect(RectF rect, boolean isGif) {
        // E.g. a rect from 0 to 562 by 0 to 900 with srcScaleX 1, srcScaleY 0.5 and rotation 0
        // gives a 562 x 450 area from top 225 to bottom 675.
        float width, height;
        if(mBackgroundVO.getRotate() == 90 || mBackgroundVO.getRotate() == 270) {
            width = rect.height() * srcScaleY;
            height = rect.width() * srcScaleX;
        } else {
            width = rect.width() * srcScaleX;
            height = rect.height() * srcScaleY;
        }
        srcRect.left = rect.centerX() - width / 2;
        srcRect.right = srcRect.left + width;
        srcRect.top = rect.centerY() - height / 2;
        srcRect.bottom = srcRect.top + height;
    }

    public int getBGColor() {
        // Reports a color only in solid-fill mode; every other type returns 0.
        if (curType == 2)
            return cavasPaint.getColor();
        else
            return 0;
    }

    public RectF getCutRect(RectF rect) {
        RectF cutRect = new RectF();
        // Dividing by cutScale goes back to source pixels; e.g. cutScale 0.5 turns a 562 x 450
        // rect into 1124 x 900.
        cutRect.set(0, 0, rect.width() / cutScale, rect.height() / cutScale);
        return cutRect;
    }

    /**
     * Ratio of source pixels to rect units along the side that limited the type-1 fit; when
     * neither scale is exactly 1 the image fitted inside the box and 562 over the rect width is
     * used. mSrcBitmap must be set.
     */
    public float getCutScale(RectF rect) {
        float scale = 1f;
        float width = mSrcBitmap.getWidth();
        float height = mSrcBitmap.getHeight();
        if (srcScaleX == 1) {
            scale = width / rect.width();
        } else if (srcScaleY == 1) {
            scale = height / rect.height();
        } else {
            scale = 562 / rect.width();
        }
        return scale;
    }

    public Rect getSrcRect(){
        return new Rect(0,0,mSrcBitmap.getWidth(),mSrcBitmap.getHeight());
    }

    /**
     * Rotation is applied before either mirror, and the four corners move with the canvas so
     * drawBG and hasChangeBG can read the new orientation. A rotate of 0 skips resizing and corner
     * rotation but still overwrites the stored angle.
     */
    public void flip(float rotate, boolean isX, boolean isY, SketchViewV5 canvasView) {
        // 画布中点
        int cx = canvasView.getSketchWidth() / 2;
        int cy = canvasView.getSketchHeight() / 2;
        //记录旋转角度
        mBackgroundVO.setRotate(rotate);
        if(rotate != 0) {
            // fitFlip reads the angle just stored, so the canvas is resized for the rotated source
            // before the corners turn around the sketch center.
            fitFlip(mBackgroundVO.getRotate(), canvasView);
            RectUtil.rotatePoint(backLeftTop, cx, cy, rotate);
            RectUtil.rotatePoint(backLeftBottom, cx, cy, rotate);
            RectUtil.rotatePoint(backRightTop, cx, cy, rotate);
            RectUtil.rotatePoint(backRightBottom, cx, cy, rotate);
        }

        if(isX) {
            mBackgroundVO.setScaleX();
            RectF rectF = canvasView.getRectHelper().canvasRect;
            // The canvas rect and all four corners are mirrored about the same line, cx here and
            // cy in the vertical flip below.
            RectUtil.flipXRectf(rectF, cx);
            RectUtil.flipXPoint(backLeftTop, cx);
            RectUtil.flipXPoint(backRightTop, cx);
            RectUtil.flipXPoint(backLeftBottom, cx);
            RectUtil.flipXPoint(backRightBottom, cx);
        }
        if(isY) {
            mBackgroundVO.setScaleY();
            RectF rectF = canvasView.getRectHelper().canvasRect;
            RectUtil.flipYRectf(rectF, cy);
            RectUtil.flipYPoint(backLeftTop, cy);
            RectUtil.flipYPoint(backRightTop, cy);
            RectUtil.flipYPoint(backLeftBottom, cy);
            RectUtil.flipYPoint(backRightBottom, cy);
        }
        hasChange = true;
    }

    // 旋转 90 或 270 度时图片宽高互换，按旋转后的尺寸调整画布
    private void fitFlip(float rotate, SketchViewV5 canvasView) {
        int width, height;
        if(rotate % 180 == 0) {
            width = mSrcBitmap.getWidth();
            height = mSrcBitmap.getHeight();
        } else {
            width = mSrcBitmap.getHeight();
            height = mSrcBitmap.getWidth();
        }
        canvasView.getRectHelper().flip(rotate, width, height, canvasView);
    }

    /**
     * Uses the same corner decoding as drawBG and returns true for anything but the upright,
     * unmirrored layout; every 90 or 270 degree result sets cy to -1 and so counts as changed.
     */
    public boolean hasChangeBG() {
        float cx = 0, cy = 0, rotate = 0;
        if(backLeftTop.y == backRightTop.y) {
            if(backLeftTop.y < backLeftBottom.y) {
                rotate = 0;
                cx = backLeftTop.x > backRightTop.x ? -1f : 1f;
                cy = 1f;
            } else {
                rotate = 180;
                cx = backLeftTop.x < backRightTop.x ? -1f : 1f;
                cy = 1f;
            }
        } else if(backLeftTop.y < backRightTop.y) {
            rotate = 90;
            cx = backLeftTop.x < backLeftBottom.x ? -1f : 1f;
            cy = -1f;
        } else {
            rotate = 270;
            cx = backLeftTop.x > backLeftBottom.x ? -1f : 1f;
            cy = -1f;
        }
        return !(rotate == 0 && cy == 1 && cx == 1);
    }

    public int getColorByXy(float x, float y, SketchViewV5 canvasView) {
        RectF rectF = canvasView.getCanvasRect();
        RectHelper rectHelper = canvasView.getRectHelper();
        float scale = rectHelper.getScale();
        // px and py are the touch's offsets from the canvas center divided by the view scale, the
        // units getPreviewBGColor expects.
        float px = (rectF.centerX() - x) / scale;
        float py = (rectF.centerY() - y) / scale;
        switch (curType) {
            case 1:
                int srcColor = 0;
                // Source pixel first; a transparent result or a touch outside srcRect leaves 0,
                // which falls back to the preview backdrop only when viewBGModel is on.
                if (srcRect.contains(x, y))
                    srcColor = getSrcColor(x, y, mSrcBitmap);
                if (srcColor == 0 && viewBGModel)
                    srcColor = getPreviewBGColor(px, py, mBGbitmap, canvasView);
                return srcColor;
            case 2:
                return cavasPaint.getColor();
            case 0:
                if (viewBGModel)
                    return getPreviewBGColor(px, py, mBGbitmap, canvasView);
                else
                    return 0;
            case 3:
                bgColorTemp.set(x, y);
                float cx = 0, cy = 0, rotate = 0;
                // Same corner decoding as drawBG, except that at 90 and 270 degrees the mirror
                // flag is stored in cy instead of cx.
                if(backLeftTop.y == backRightTop.y) {
                    if(backLeftTop.y < backLeftBottom.y) {
                        rotate = 0;
                        cx = backLeftTop.x > backRightTop.x ? -1f : 1f;
                        cy = 1f;
                    } else {
                        rotate = 180;
                        cx = backLeftTop.x < backRightTop.x ? -1f : 1f;
                        cy = 1f;
                    }
                } else if(backLeftTop.y < backRightTop.y) {
                    rotate = 90;
                    cx = 1f;
                    cy = backLeftTop.x < backLeftBottom.x ? -1f : 1f;
                } else {
                    rotate = 270;
                    cx = 1f;
                    cy = backLeftTop.x > backLeftBottom.x ? -1f : 1f;
                }
                // 把触点还原到未旋转、未翻转的背景图坐标
                RectUtil.rotatePoint(bgColorTemp, rectF.centerX(), rectF.centerY(), -rotate);
                if(cx == -1)
                    RectUtil.flipXPoint(bgColorTemp, rectF.centerX());
                if(cy == -1)
                    RectUtil.flipYPoint(bgColorTemp, rectF.centerY());
                int color = getBGSrcColor(bgColorTemp, mSrcBitmap, canvasView);
                // A transparent source pixel is reported as the fill color painted beneath it.
                return color == 0 ? cavasPaint.getColor() : color;
        }
        return 0;
    }

    private int getSrcColor(float x, float y, Bitmap bitmap) {
        // Maps the touch to a -1..1 offset from srcRect's center, then onto the bitmap; a touch at
        // srcRect.left gives px 1 and realX 0, one at the center gives half the width.
        // Out-of-range results are clamped into the bitmap before getPixel.
        float width = srcRect.width() / 2;
        float height = srcRect.height() / 2;
        float px = (srcRect.centerX() - x) / width;
        float py = (srcRect.centerY() - y) / height;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        float realX = width / 2 - width * px / 2;
        float realY = height / 2 - height * py / 2;
        if (realX >= bitmap.getWidth()) {
            realX = bitmap.getWidth() - 1;
        } else if (realX < 0) {
            realX = 0 + 1;
        }
        if (realY >= bitmap.getHeight()) {
            realY = bitmap.getHeight() - 1;
        } else if (realY < 0) {
            realY = 0;
        }
        return bitmap.getPixel((int) realX, (int) realY);
    }

    private int getPreviewBGColor(float px, float py, Bitmap bitmap, SketchViewV5 canvasView) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Treats the backdrop as drawn at the sketch height; e.g. a 1000 x 2000 bitmap on a
        // 1000-high sketch gives scale 0.5, so px 100 maps to realX 500 - 200 = 300.
        float scale = canvasView.getSketchHeight() * 1f / height;

        float realX = width / 2 - px / scale;
        float realY = height / 2 - py / scale;
        if (realX >= bitmap.getWidth()) {
            realX = bitmap.getWidth() - 1;
        } else if (realX < 0) {
            realX = 0 + 1;
        }
        if (realY >= bitmap.getHeight()) {
            realY = bitmap.getHeight() - 1;
        } else if (realY < 0) {
            realY = 0;
        }
        return bitmap.getPixel((int) realX, (int) realY);
    }

    private int getBGSrcColor(PointInfo point, Bitmap bitmap, SketchViewV5 canvasView) {
        int color = 0;
        RectF rectF = canvasView.getCanvasRect();
        float scale;
        // Canvas units per bitmap pixel; at 90 or 270 degrees the canvas height runs along the
        // bitmap width, so the height is divided instead.
        if(mBackgroundVO.getRotate() % 180 == 0)
            scale = rectF.width() / bitmap.getWidth();
        else
            scale = rectF.height() / bitmap.getWidth();
        float startX = rectF.centerX() - point.getX();
        float startY = rectF.centerY() - point.getY();
        // Offsets from the canvas center become pixel offsets from the bitmap center; the int cast
        // truncates toward zero before clamping.
        int x = (int) (bitmap.getWidth() / 2 - startX / scale);
        int y = (int) (bitmap.getHeight() / 2 - startY / scale);

        if (x >= bitmap.getWidth()) {
            x = bitmap.getWidth() - 1;
        } else if (x < 0) {
            x = 0 + 1;
        }
        if (y >= bitmap.getHeight()) {
            y = bitmap.getHeight() - 1;
        } else if (y < 0) {
            y = 0;
        }
        color = bitmap.getPixel(x, y);
        return color;
    }

    /**
     * True after bindCanvasRect, changeBGColor, changeBGModel, refreshSrcBitmap or flip, until the
     * next drawBG clears it.
     */
    public boolean isHasChange() {
        return hasChange;
    }
}
