/*
 * Holds the geometry of a sketch board: the visible canvas rect, the stage rect, the
 * copy/delete/rotate icon rects and four edge-midpoint handles drawn around the selected sticker.
 * Hit tests rotate a touch point back into the sticker's unrotated frame (and undo the canvas
 * rotation around the screen center where used) before a plain contains check, and report the
 * result as integer touch-type codes. Panning and zooming via updateAllOffset and updateAllScale
 * move every drawing, editing figure, text, the canvas and stage rects, and the undo/redo managers
 * reached through the SketchViewV5. init must run before any size helper, since unitSize, the
 * screen center and sketchView are set there, and initTextRect and initFigureRect must run before
 * drawing or hit-testing handles. The detect methods share one scratch point, so each call
 * overwrites the previous result.
 */
package cn.melberix.android.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.Log;
import android.view.MotionEvent;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.CenterPointInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.SelectFigureInfo;
import cn.melberix.android.sketch.model.SelectTextInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.utils.MovePathUtils;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.view.SketchViewV5;

import java.util.List;

/**
 * 该类用于处理与RectF有关的事件
 */
public class RectHelper {

    /**
     * Log tag, used by the debug output in the four-argument scalePoints.
     */
    private static final String TAG = "RectHelper";
    /**
     * init stores the caller's RectF object itself, so the offsets and scales applied here by
     * updateAllOffset, updateAllScale and flip change that same object.
     */
    public RectF canvasRect;// 画布显示的窗口矩形
    /**
     * Moved and scaled in step with canvasRect; flip rebuilds it from the sketch view's height.
     */
    public RectF stageRect;// 舞台区域

    /**
     * The three icon rects below stay null until initTextRect; updateFigureHelpRect and
     * updateTextHelpRect then centre each on a corner of the selection as a square of side 2 *
     * helpIconRadius.
     */
    public RectF mCopyDstRect;//矩形复制图标
    public RectF mDeleteDstRect;// 矩形删除 图标
    public RectF mRotateDstRect;//矩形旋转图标

    /**
     * The four midpoint handles below are created by initFigureRect and placed by
     * updateFigureHelpRect; getFigureTouchType tests them with widened bounds.
     */
    public RectF leftMidRect;//左侧中点
    public RectF rightMidRect;//右侧中点
    public RectF topMidRect;//顶部中点
    public RectF bottomMidRect;//底部中点
    public RectF leftTopRect;//左上
    public RectF leftBottomRect;//左下
    public RectF rightTopRect;//右上
    public RectF rightBottomRect;//右下
    private Context context;

    /**
     * The three icon bitmaps are decoded in initTextRect and recycled in onDestroy.
     */
    private Bitmap mDeleteBitmap;// 删除图标
    private Bitmap mRotateBitmap;// 旋转图标
    private Bitmap mCopyBitmap;// 复制图标

    /**
     * Baseline copy of the canvas bounds taken by updateCanvasRect and recomputed by flip;
     * updateAllOffset does not touch these, so handleScale uses them as the rest position to snap
     * back to.
     */
    private float canvasLeft, canvasRight, canvasTop, canvasBottom, canvasWidth, canvasHeight;// 画布显示区域rcfF的left,right,top,bottom, width, height属性

    /**
     * Created once in init; its gesture and scale detectors receive every event passed to
     * handleScale.
     */
    private MovePathUtils movePathUtils;
    private SketchViewV5 sketchView;// 白板view对象
    private Bitmap centerPointBitmap;// 中心点bitmap
    private Paint rotatePointPaint;// 圆点 paint
    /**
     * Scratch point shared by detectInFigure, detectInHelpBox, detectInRecf and detectInText; each
     * call overwrites it before use.
     */
    private PointInfo mPointInfo; // 缩放旋转时，定位左上右下点时使用，作为下标引用全局变量，避免重复new对象
    /**
     * Screen size from init; screenWitdh also sizes the centre-point marker in updateCenterPotin
     * and screenHeight bounds the vertical snap in handleScale.
     */
    private int screenWitdh, screenHeight;// 屏幕宽度，高度
    /**
     * Half the screen size, set in init; pivot for undoing canvas rotation in the hit tests and
     * for the one-argument scalePoint.
     */
    private float centerX, centerY;//计算出来的中点
    /**
     * Half the side of each icon square, getUnScaledSize(17); with unitSize 2 that is 34, giving a
     * 68-pixel square.
     */
    private int helpIconRadius;// 画布显示区域边框icon size
    /**
     * screenHeight / 375, set in init; for a screen height of 750 it is 2, so every
     * getUnScaledSize value doubles.
     */
    private float unitSize;//基础单位

    /**
     * Source rects covering the whole bitmap, set in initTextRect, so each icon is drawn complete
     * and stretched into its destination square.
     */
    private Rect mDeleteRect;// 画布显示区域边框icon bitmap边框
    private Rect mRotateRect;// 画布显示区域边框icon bitmap边框
    private Rect mCopyRect;// 画布显示区域边框icon bitmap边框

    /**
     * White anti-aliased stroke with a soft shadow; drawFigureHelp switches it to FILL briefly and
     * must switch it back because drawRect outlines selections with it.
     */
    private final Paint helpPaint;//辅助线画笔

    /**
     * CLEAR transfer mode: anything drawn with it erases the destination pixels to transparent.
     */
    private Xfermode clearMode;//清除模式
    private Paint translatePaint;
    /**
     * Cumulative canvas zoom; updateAllScale keeps it at most 4, flip resets it to 1, and
     * getScaledSize multiplies by it.
     */
    private float scale = 1;//当前画布缩放比例
    /**
     * Running pan totals, only ever added to by updateAllOffset.
     */
    private float canvasDx = 0;//当前画布X轴上的偏移量

    private float canvasDy = 0;//当前画布Y轴上的偏移量

    /**
     * Only builds the paints here; bitmaps and handle rects wait for initTextRect and
     * initFigureRect, and all unit-based sizes wait for init.
     */
    public RectHelper(Context context) {
        this.context = context;
        mPointInfo = new PointInfo();
        helpPaint = new Paint();
        helpPaint.setColor(Color.WHITE);
        helpPaint.setStyle(Paint.Style.STROKE);
        helpPaint.setAntiAlias(true);
        // Colour and alpha are zero so that, with the CLEAR mode, translatePaint only erases and
        // never tints.
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        translatePaint = new Paint();
        translatePaint.setColor(0);
        translatePaint.setAlpha(0);
        translatePaint.setXfermode(clearMode);
    }


    //辅助线的画笔宽度
    private int getHelpStrokeWidth() {
        // 1.5 units truncated to an int: with unitSize 2 this is 3 pixels, with unitSize 1.2 it is
        // 1. Called from init after unitSize is set.
        return getUnScaledSize(1.5f);
    }

    /**
     * Shifts every path point and every control point of the figure by (dx, dy) in place; the
     * scale helpers call it last so the points follow the offset already applied to the rect.
     */
    private void adjustPoint(float dx, float dy, StickerFigureInfo drawingFigureInfo) {
        for (int j = 0; j < drawingFigureInfo.getPointInfos().size(); j++) {
            drawingFigureInfo.getPointInfos().get(j).set(drawingFigureInfo.getPointInfos().get(j).x + dx,
                    drawingFigureInfo.getPointInfos().get(j).y + dy);
        }
        for (int j = 0; j < drawingFigureInfo.getPointControlls().size(); j++) {
            drawingFigureInfo.getPointControlls().get(j).set(drawingFigureInfo.getPointControlls().get(j).x + dx,
                    drawingFigureInfo.getPointControlls().get(j).y + dy);
        }
    }

    /**
     * Stores a straight line as an axis-aligned rect plus an angle. acos of deltaX over the length
     * gives 0..180 degrees, and for deltaY < 0 the angle becomes 360 minus that, covering the full
     * circle in screen coordinates where y grows downward. Example: touch (0,0), current (0,10)
     * gives 90; current (0,-10) gives 270. Both endpoints are then rotated back by that angle
     * about their midpoint, and the rect spans them with half the line size above and below; touch
     * (0,0), current (10,0), size 4 gives angle 0 and rect (0,-2,10,2).
     */
    public void caculatorLineRect(StickerFigureInfo lineFigureInfo, float touchX, float touchY, float curX, float curY, boolean isAdjustShape) {
        if (lineFigureInfo == null) {
            return;
        }
        PointInfo p1 = new PointInfo(touchX, touchY);
        PointInfo pPointInfo2 = new PointInfo(curX, curY);
        float deltaX = curX - touchX;
        float deltaY = curY - touchY;
        float mRotateAngle = 0f;
        double dAccos = Math.acos(deltaX / (Math.sqrt(deltaX * deltaX + deltaY * deltaY)));//反余弦函数即cos值等于remainder值的那个弧度值
        if (deltaY >= 0) {
            mRotateAngle = (float) Math.toDegrees(dAccos);// 弧度转角度
        } else {
            mRotateAngle = 360.f - (float) Math.toDegrees(dAccos);
        }

        // The midpoint is the rotation pivot, so the rotated endpoints stay centred on the same
        // spot the user drew.
        float midX = (curX + touchX) / 2f;
        float midY = (curY + touchY) / 2f;

        RectUtil.rotatePoint(p1, midX, midY, -mRotateAngle);
        RectUtil.rotatePoint(pPointInfo2, midX, midY, -mRotateAngle);

        lineFigureInfo.getRectF().set(p1.x, p1.y - lineFigureInfo.getLineSize() / 2, pPointInfo2.x,
                pPointInfo2.y + lineFigureInfo.getLineSize() / 2);

        // The angle is saved separately because the rect itself is stored unrotated.
        lineFigureInfo.setmRotateAngle(mRotateAngle);
    }

    /**
     * Scans from the end of the list and stops at the first text whose rect contains the touch; an
     * empty list returns false.
     */
    public boolean checkClickTextRect(float touchX, float touchY, List<StickerTextInfo> textInfoList) {
        int i = 0;
        boolean clickText = false;
        for (i = textInfoList.size() - 1; i >= 0; i--) {
            if (detectInText(touchX, touchY, textInfoList.get(i))) {
                clickText = true;
                break;
            }
        }
        return clickText;
    }

    /**
     * Rotates the touch back by the figure's own angle about its help rect centre, then picks a
     * shape test by type: 6 uses the triangle inside the figure rect, 4 the ellipse inside it, and
     * every other type the whole help rect. Null returns false.
     */
    private boolean detectInFigure(float touchX, float touchY, StickerFigureInfo drawingFigureInfo) {
        if (drawingFigureInfo == null) {
            return false;
        }

        mPointInfo.set(touchX, touchY);// mPointInfo这个变量是对象，每使用一次都set一下，避免每次都new。就简单理解为普通的局部变量就行
        RectUtil.rotatePoint(mPointInfo, drawingFigureInfo.getHelpRect().centerX(), drawingFigureInfo.getHelpRect().centerY(), -drawingFigureInfo.getmRotateAngle());
        if (drawingFigureInfo.getType() == 6) {
            return isInTraingle(mPointInfo.x, mPointInfo.y, drawingFigureInfo.getRectF());
        } else if (drawingFigureInfo.getType() == 0) {
            return drawingFigureInfo.getHelpRect().contains(mPointInfo.x, mPointInfo.y);
        } else if (drawingFigureInfo.getType() == 4) {
            return isInOval(mPointInfo.x, mPointInfo.y, drawingFigureInfo.getRectF());
        } else {
            return drawingFigureInfo.getHelpRect().contains(mPointInfo.x, mPointInfo.y);
        }
    }


    /**
     * Same back-rotation as detectInFigure, but always tests the full help rect whatever the
     * figure type.
     */
    private boolean detectInHelpBox(float pX, float pY, BaseStickerInfo figureInfo) {
        if (figureInfo == null) {
            return false;
        }
        mPointInfo.set(pX, pY);
        RectUtil.rotatePoint(mPointInfo, figureInfo.getHelpRect().centerX(), figureInfo.getHelpRect().centerY(), -figureInfo.getmRotateAngle());
        return figureInfo.getHelpRect().contains(mPointInfo.x, mPointInfo.y);
    }

    /**
     * 判断点是否在辅助块中
     */
    private boolean detectInRecf(float pX, float pY, RectF rectF, BaseStickerInfo figureInfo, boolean wide) {
        // A null sticker means nothing is selected, so no handle can be hit.
        if (figureInfo == null) {
            return false;
        }

        mPointInfo.set(pX, pY);

        // Widening pads each side by half the rect's width, tripling its width: a midpoint handle
        // 6 units wide becomes 18 units, e.g. 12 pixels to 36 at unitSize 2. A new RectF is built
        // so the shared handle rect used for drawing is left unchanged.
        if (wide) {
            RectF rectf1 = new RectF();
            float paddingWidth = rectF.width() / 2;
            rectf1.set(rectF.left - paddingWidth, rectF.top - paddingWidth, rectF.right + paddingWidth, rectF.bottom + paddingWidth);
            rectF = rectf1;
        }


        // Handles are placed around the unrotated rect, so the touch is first turned back by the
        // sticker's angle, then by the canvas rotation about the screen centre, before the plain
        // contains test.
        RectUtil.rotatePoint(mPointInfo, figureInfo.getRectF().centerX(), figureInfo.getHelpRect().centerY(), -figureInfo.getmRotateAngle());

        RectUtil.rotatePoint(mPointInfo, centerX, centerY, -figureInfo.getCavasRotate());

        return rectF.contains(mPointInfo.x, mPointInfo.y);
    }

    /**
     * 文字矩形中是否包含点
     */
    private boolean detectInText(float touchX, float touchY, StickerTextInfo textInfo) {
        // Null text counts as a miss.
        if (textInfo == null) {
            return false;
        }

        mPointInfo.set(touchX, touchY);
        // Undoes the text's own rotation about its help rect centre, then the canvas rotation
        // about the screen centre, in the reverse order they were applied for drawing.
        RectUtil.rotatePoint(mPointInfo, textInfo.getHelpRect().centerX(), textInfo.getHelpRect().centerY(), -textInfo.getmRotateAngle());
        RectUtil.rotatePoint(mPointInfo, centerX, centerY, -textInfo.getCavasRotate());
        // The hit area is the text's own rect, not the larger padded help rect built by
        // updateHelpRect.
        return textInfo.getRectF().contains(mPointInfo.x, mPointInfo.y);
    }

    /**
     * Sums each glyph width rounded up, so the total is never below the exact measured width:
     * glyph widths 3.2 and 4.1 give 4 + 5 = 9. Null or empty text gives 0.
     */
    private int getTextWitdh(Paint mPaint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            mPaint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * 判断点是否在三角形中
     */
    private boolean isInTraingle(float x, float y, RectF rectf) {
        // The triangle has vertices at bottom-left, bottom-right and top-centre of the rect.
        // z1..z3 are cross products of the vectors from each vertex to the point; all the same
        // sign means the point is on the same side of every edge. Example: rect (0,0,10,10), point
        // (5,5): z1 = -50, z2 = -25, z3 = -25, all <= 0, so inside. A zero cross product (point on
        // an edge line) joins the non-positive group.
        PointInfo pointAB = new PointInfo(x - rectf.left, y - rectf.bottom);
        PointInfo pointAC = new PointInfo(x - rectf.right, y - rectf.bottom);
        PointInfo pointAD = new PointInfo(x - (rectf.left + rectf.right) / 2f, y - rectf.top);
        float z1 = pointAB.x * pointAC.y - pointAB.y * pointAC.x;
        float z2 = pointAC.x * pointAD.y - pointAC.y * pointAD.x;
        float z3 = pointAD.x * pointAB.y - pointAD.y * pointAB.x;
        return (z1 <= 0 && z2 <= 0 && z3 <= 0) || (z1 > 0 && z2 > 0 && z3 > 0);
    }

    /**
     * 判断点是否在椭圆内
     */
    private boolean isInOval(float x, float y, RectF rectf) {
        // A null rect counts as outside.
        if (rectf == null) {
            return false;
        }
        // py is flipped to y-up, which does not change the result because only squares are used.
        float px = x - rectf.centerX();
        float py = rectf.centerY() - y;
        float mA = rectf.width() / 2;
        float mB = rectf.height() / 2;
        // Normalised ellipse test with semi-axes half the rect's width and height. Example: rect
        // (0,0,20,10), centre (10,5), a 10, b 5; point (20,5) gives 1 + 0 = 1, on the boundary and
        // so inside.
        return ((px * px) / (mA * mA) + (py * py) / (mB * mB)) <= 1;
    }

    /**
     * Rescales only y: each point's distance from baseY is multiplied by the new rect height over
     * oldHight and measured from curCenterY, then everything shifts by (dx, dy). The rect must
     * already hold its new height. Example: old height 100, new 150, baseY 50, curCenterY 75: a
     * point at y 0 lands at 75 + (-50) * 1.5 = 0, so the fixed top edge stays put.
     */
    private void scaleHorizontal(StickerFigureInfo drawingFigureInfo, float oldHight, float baseY, float curCenterY, float dx, float dy) {
        float scaleValue = drawingFigureInfo.getRectF().height() / (oldHight);
        for (int j = 0; j < drawingFigureInfo.getPointInfos().size(); j++) {
            PointInfo pTmpInfo = drawingFigureInfo.getPointInfos().get(j);
            pTmpInfo.setY(curCenterY + (pTmpInfo.y - baseY) * scaleValue);
        }

        for (int j = 0; j < drawingFigureInfo.getPointControlls().size(); j++) {
            PointInfo pTmpInfo = drawingFigureInfo.getPointControlls().get(j);
            pTmpInfo.setY(curCenterY + (pTmpInfo.y - baseY) * scaleValue);
        }

        adjustPoint(dx, dy, drawingFigureInfo);
    }

    /**
     * The x counterpart of scaleHorizontal: x distances from baseX are multiplied by the new width
     * over oldWidth and measured from curCenterX, then adjustPoint applies the shift. The rect
     * must already hold its new width.
     */
    private void scaleVerticalPoint(StickerFigureInfo drawingFigureInfo, float oldWidth, float baseX, float curCenterX, float dx, float dy) {
        float scaleValue = drawingFigureInfo.getRectF().width() / (oldWidth);
        for (int j = 0; j < drawingFigureInfo.getPointInfos().size(); j++) {
            PointInfo pTmpInfo = drawingFigureInfo.getPointInfos().get(j);
            pTmpInfo.setX(curCenterX + (pTmpInfo.x - baseX) * scaleValue);
        }
        for (int j = 0; j < drawingFigureInfo.getPointControlls().size(); j++) {
            PointInfo pTmpInfo = drawingFigureInfo.getPointControlls().get(j);
            pTmpInfo.setX(curCenterX + (pTmpInfo.x - baseX) * scaleValue);
        }

        adjustPoint(dx, dy, drawingFigureInfo);
    }

    /**
     * 手势 双指缩放时触发事件类型
     */
    public void checkScale(MotionEvent event, boolean scaleEnable) {
        // Masking strips the pointer-index bits, so a second or later finger going down matches
        // ACTION_POINTER_DOWN whichever index it has.
        int action = event.getAction();
        int maskedEventAction = action & MotionEvent.ACTION_MASK;
        switch (maskedEventAction) {
            // Scaling is set true only when more than one pointer is down and scaleEnable is
            // false; the drawing path is saved on every extra finger regardless.
            case MotionEvent.ACTION_POINTER_DOWN:
                //双指操作
                //缩放设置为双指时触发，否则不允许缩放
                sketchView.setScaling(event.getPointerCount() > 1 && !scaleEnable);
                sketchView.notifySaveDrawingPath();
                break;
            // A fresh first finger always clears the scaling flag left by a previous gesture.
            case MotionEvent.ACTION_DOWN:
                sketchView.setScaling(false);
                break;
            default:
                break;
        }

    }

    /**
     * Delegates with the shared help paint.
     */
    public void drawFigureHelp(Canvas canvas, int figureId) {
        drawFigureHelp(canvas, figureId, helpPaint);
    }

    //绘制图形组件，辅助线
    public void drawFigureHelp(Canvas canvas, int id, Paint mPaint) {
        // The icons use the passed paint, but the midpoint squares always use helpPaint; its style
        // goes back to STROKE afterwards so later outlines with drawRect are not filled.
        drawTextHelp(canvas, mPaint);
        helpPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(leftMidRect, helpPaint);
        canvas.drawRect(rightMidRect, helpPaint);
        canvas.drawRect(topMidRect, helpPaint);
        canvas.drawRect(bottomMidRect, helpPaint);
        helpPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Delegates with the shared help paint.
     */
    public void drawTextHelp(Canvas canvas) {
        drawTextHelp(canvas, helpPaint);
    }

    public void drawTextHelp(Canvas canvas, Paint mPaint) {
        // Needs initTextRect and a prior updateTextHelpRect or updateFigureHelpRect so the bitmaps
        // and destination squares exist.
        canvas.drawBitmap(mDeleteBitmap, mDeleteRect, mDeleteDstRect, mPaint);
        canvas.drawBitmap(mRotateBitmap, mRotateRect, mRotateDstRect, mPaint);
        canvas.drawBitmap(mCopyBitmap, mCopyRect, mCopyDstRect, mPaint);
    }


    /**
     * Repositions every handle around the rect, outlines it and shows only the rotate icon,
     * matching getReEditTouchType which responds to nothing else.
     */
    public void drawReEditHelpRect(RectF reEditRect, Canvas canvas) {
        updateFigureHelpRect(reEditRect);
        drawRect(reEditRect, canvas);
        canvas.drawBitmap(mRotateBitmap, mRotateRect, mRotateDstRect, helpPaint);
    }


    /**
     * Uses helpPaint, which is a stroke by default, so only the outline is drawn.
     */
    public void drawRect(RectF rectF, Canvas canvas) {
        canvas.drawRect(rectF, helpPaint);
    }


    public void drawTextBackGround(Canvas canvas, StickerTextInfo textInfo) {
        // dW is the vertical and dH the horizontal padding, 10 and 14 units truncated to int; at
        // unitSize 2 they are 20 and 28. Padding shrinks with the text scale only when that scale
        // is below 1, while the corner radius always follows it.
        float dW = getUnScaledSize(10f);
        float dH = getUnScaledSize(14f);
        float conners = getUnScaledSize(8f) * textInfo.getScale();
        float scale = textInfo.getScale();
        if (scale < 1) {
            dW = dW * scale;
            dH = dH * scale;
        }
        Paint.FontMetricsInt fm = textInfo.getmPaint().getFontMetricsInt();
        // The gaps between top and ascent and between descent and bottom are taken off the
        // vertical padding so the background hugs the glyphs: with dW 20 and a top gap of 4, the
        // top edge sits 16 above the text rect.
        int top = Math.abs(fm.top - fm.ascent);
        int bottom = Math.abs(fm.bottom - fm.descent);
        RectF srcRectF = textInfo.getRectF();
        RectF dstRectF = new RectF(srcRectF.left - dH, srcRectF.top - (int) (dW - top), srcRectF.right + dH, srcRectF.bottom + (int) (dW - bottom));
        canvas.drawRoundRect(dstRectF, conners, conners, textInfo.getBackGroundPaint());
    }

    // 清除传入矩形之外的区域
    public void drawTranslateRect(Canvas canvas, RectF rectF) {
        // Each band is cleared only when rectF leaves a gap on that side; the bands overlap at the
        // corners, which is harmless since clearing twice gives the same result. Sizes come from
        // sketchView, so init must have run.
        if (rectF.top > 0) {
            canvas.drawRect(0, 0, sketchView.getWidth(), rectF.top, translatePaint);
        }
        if (rectF.left > 0) {
            canvas.drawRect(0, 0, rectF.left, sketchView.getHeight(), translatePaint);
        }
        if (rectF.right < sketchView.getWidth()) {
            canvas.drawRect(rectF.right, 0, sketchView.getWidth(), sketchView.getHeight(), translatePaint);
        }
        if (rectF.bottom < sketchView.getHeight()) {
            canvas.drawRect(0, rectF.bottom, sketchView.getWidth(), sketchView.getHeight(), translatePaint);
        }
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    /**
     * Every event goes to both detectors first; only the end of the gesture is handled here.
     */
    public void handleScale(MotionEvent event, RectF rcfF) {
        int action = event.getAction();
        int maskedEventAction = action & MotionEvent.ACTION_MASK;
        movePathUtils.getGestureDetector().onTouchEvent(event);
        movePathUtils.getScaleDetector().onTouchEvent(event);
        RectF mRectF = sketchView.getCanvasRect();
        switch (maskedEventAction) {
            // Up and cancel both snap the canvas back: first zooming up to the baseline width if
            // it became narrower, then shifting it so no gap shows.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sketchView.setDrawing(false);
                float adjustDx = 0;
                float adjustDy = 0;
                //小于初始宽度时，缩放到初始宽度
                if (mRectF.width() < canvasWidth) {
                    updateAllScale(canvasWidth / mRectF.width(), true, true);
                }
                // Horizontally the baseline edges are the target: if left is 30 while canvasLeft
                // is 0, adjustDx is 30, and updateAllOffset moves rects by -dx, bringing left back
                // to 0. The right-edge branch gives a negative dx that moves the canvas right.
                if (mRectF.left > canvasLeft) {
                    adjustDx = adjustDx + mRectF.left - canvasLeft;
                } else if (mRectF.right < canvasRight) {
                    adjustDx = adjustDx - canvasRight + mRectF.right;
                }

                // Vertically the screen edges are the target: a bottom of 900 on a 1000-pixel
                // screen gives adjustDy -100, moving the canvas down 100.
                if (mRectF.top > 0) {
                    adjustDy = adjustDy + mRectF.top - 0;
                } else if (mRectF.bottom < screenHeight) {
                    adjustDy = adjustDy + mRectF.bottom - screenHeight;
                }
                // Both totals are applied in one call so texts, figures, rects and undo history
                // move together before the redraw.
                updateAllOffset(adjustDx, adjustDy, true, true);
                sketchView.refresh();
                break;

            default:
                break;
        }

    }

    public void updateCenterPotin(CenterPointInfo pPointInfo, RectF rectF, float X, float Y, int viewWidth, int viewHeight) {
        if (rectF == null) {
            return;
        }
        // Marker half-size is screen width over 35 in integer division: 1080 / 35 = 30.
        int PandiandistanceoFdrawingcheNterlines = screenWitdh / 35;
        float dX = X;
        float dY = Y;
        //加快判断速递，不超过RectF的left,top,right,bottom.
        if (X >= rectF.left && X <= rectF.right) {
            dX = X;
        } else if (X < rectF.left) {
            dX = rectF.left;
        } else if (X > rectF.right) {
            dX = rectF.right;
        }

        if (Y >= rectF.top && Y <= rectF.bottom) {
            dY = Y;
        } else if (Y < rectF.top) {
            dY = rectF.top;
        } else if (Y > rectF.bottom) {
            dY = rectF.bottom;
        }

        pPointInfo.x = dX;
        pPointInfo.y = dY;
        // A square marker of side 2 * 30 centred on the clamped point.
        pPointInfo.rectF.set(pPointInfo.x - PandiandistanceoFdrawingcheNterlines, pPointInfo.y - PandiandistanceoFdrawingcheNterlines, pPointInfo.x + PandiandistanceoFdrawingcheNterlines, pPointInfo.y + PandiandistanceoFdrawingcheNterlines);
        // Paths are reset before reuse so segments from the last call do not pile up; each guide
        // runs from a view edge to the marker's edge, leaving the marker itself clear.
        pPointInfo.leftPath.reset();
        pPointInfo.rightPath.reset();
        pPointInfo.topPath.reset();
        pPointInfo.bottomPath.reset();
        pPointInfo.leftPath.moveTo(0, pPointInfo.y);
        pPointInfo.rightPath.moveTo(viewWidth, pPointInfo.y);
        pPointInfo.topPath.moveTo(pPointInfo.x, 0);
        pPointInfo.bottomPath.moveTo(pPointInfo.x, viewHeight);
        pPointInfo.leftPath.lineTo(pPointInfo.x - PandiandistanceoFdrawingcheNterlines, pPointInfo.y);
        pPointInfo.rightPath.lineTo(pPointInfo.x + PandiandistanceoFdrawingcheNterlines, pPointInfo.y);
        pPointInfo.topPath.lineTo(pPointInfo.x, pPointInfo.y - PandiandistanceoFdrawingcheNterlines);
        pPointInfo.bottomPath.lineTo(pPointInfo.x, pPointInfo.y + PandiandistanceoFdrawingcheNterlines);
    }

    /**
     * Returns a touch-type code and may change the selection in infoData. With a selection,
     * handles are tested in a fixed order: widened midpoints left 20011, right 20014, top 20016,
     * bottom 20017, then the delete icon 2005, rotate 2004 and copy 2009; the first hit wins, so a
     * midpoint beats an overlapping icon.
     */
    public int getFigureTouchType(float touchX, float touchY, int id, List<StickerFigureInfo> figureInfos, SelectFigureInfo infoData) {
        int touchType = 2008;
        int i = 0;
        boolean clickFigure = false;
        if (infoData.hasSelected()) {
            //辅助线中点事件优先响应
            if (detectInRecf(touchX, touchY, leftMidRect, infoData.curSelectFigureInfo, true)) {
                touchType = 20011;
            } else if (detectInRecf(touchX, touchY, rightMidRect, infoData.curSelectFigureInfo, true)) {
                touchType = 20014;
            } else if (detectInRecf(touchX, touchY, topMidRect, infoData.curSelectFigureInfo, true)) {
                touchType = 20016;
            } else if (detectInRecf(touchX, touchY, bottomMidRect, infoData.curSelectFigureInfo, true)) {
                touchType = 20017;
            } else if (detectInRecf(touchX, touchY, mDeleteDstRect, infoData.curSelectFigureInfo, false)) {
                touchType = 2005;
            } else if (detectInRecf(touchX, touchY, mRotateDstRect, infoData.curSelectFigureInfo, false)) {
                touchType = 2004;
            } else if (detectInRecf(touchX, touchY, mCopyDstRect, infoData.curSelectFigureInfo, false)) {
                touchType = 2009;
            } else {
                touchType = 2008;
            }

        }

        // 2008 here means no handle was hit, so figures are scanned from the end of the list: a
        // figure not yet selected becomes selected with 2007, the selected one again gives 2010,
        // and a miss everywhere clears the selection and keeps 2008.
        if (touchType == 2008) {
            for (i = figureInfos.size() - 1; i >= 0; i--) {
                StickerFigureInfo drawingFigureInfo = figureInfos.get(i);
                if (detectInFigure(touchX, touchY, drawingFigureInfo)) {
                    clickFigure = true;
                    if (infoData.curSelectFigureInfo != drawingFigureInfo) {
                        touchType = 2007;
                        infoData.updateSelInfo(drawingFigureInfo);
                    } else {
                        touchType = 2010;
                    }
                    break;
                }
            }
            if (!clickFigure) {
                infoData.reset();
            }
        }
        return touchType;
    }

    /**
     * Re-editing only offers the rotate icon (2004); otherwise it selects, reselects or clears
     * exactly as getFigureTouchType does, with the same codes.
     */
    public int getReEditTouchType(float touchX, float touchY, List<StickerFigureInfo> figureInfos, SelectFigureInfo infoData) {
        int touchType = 2008;
        int i = 0;
        boolean clickFigure = false;
        //再编辑时只响应旋转按钮
        if (infoData.hasSelected() && detectInRecf(touchX, touchY, mRotateDstRect, infoData.curSelectFigureInfo, false)) {
            touchType = 2004;
        }

        if (touchType == 2008) {
            for (i = figureInfos.size() - 1; i >= 0; i--) {
                StickerFigureInfo drawingFigureInfo = figureInfos.get(i);
                if (detectInFigure(touchX, touchY, drawingFigureInfo)) {
                    clickFigure = true;
                    if (infoData.curSelectFigureInfo != drawingFigureInfo) {
                        touchType = 2007;
                        infoData.updateSelInfo(drawingFigureInfo);
                    } else {
                        touchType = 2010;
                    }
                    break;
                }
            }
            if (!clickFigure) {
                infoData.reset();
            }
        }
        return touchType;
    }

    /**
     * Text codes: delete icon 30004, rotate 30003, copy 30008, nothing hit 30007, a newly selected
     * text 30001, the selected text again 300010. Icons are only tested while a text is selected.
     */
    public int getTextTouchType(float touchX, float touchY, List<StickerTextInfo> textInfoList, boolean outSide, SelectTextInfo selectTextInfo) {
        int touchType = 30007;
        int i = 0;
        boolean clickText = false;
        StickerTextInfo textInfo = null;
        if (selectTextInfo.hasSelected()) {
            if (detectInRecf(touchX, touchY, mDeleteDstRect, selectTextInfo.curSelectTextInfo, false)) {
                touchType = 30004;
            } else if (detectInRecf(touchX, touchY, mRotateDstRect, selectTextInfo.curSelectTextInfo, false)) {
                touchType = 30003;
            } else if (detectInRecf(touchX, touchY, mCopyDstRect, selectTextInfo.curSelectTextInfo, false)) {
                touchType = 30008;
            } else {
                touchType = 30007;
            }
        }

        if (touchType == 30007) {
            for (i = textInfoList.size() - 1; i >= 0; i--) {
                textInfo = textInfoList.get(i);
                if (detectInText(touchX, touchY, textInfo)) {
                    clickText = true;
                    if (selectTextInfo.curSelectTextInfo != textInfo) {
                        touchType = 30001;
                        selectTextInfo.updateSelInfo(textInfo);
                    } else {
                        touchType = 300010;
                    }
                    break;
                }
            }

            // On a miss the selection is cleared and, if init has set a view, its paint is reset
            // too.
            if (!clickText) {
                selectTextInfo.reset();
                if (sketchView != null) {
                    sketchView.resetPaint();
                }
            }
        }
        return touchType;
    }

    /**
     * Converts design units to pixels using unitSize only, ignoring zoom, truncated toward zero:
     * 17 units at unitSize 2.88 is 48.96, so 48.
     */
    public int getUnScaledSize(float szXhdpi) {
        return (int) (szXhdpi * unitSize);
    }


    /**
     * Each point is turned back by the canvas rotation about the rect centre, shifted by minus
     * (touchX, touchY) there, then turned forward again, so the shift follows the rotated canvas
     * axes. Points are modified in place; control points are left alone.
     */
    public void offsetPoint(float touchX, float touchY, StickerFigureInfo drawingFigureInfo, RectF rectF) {
        for (PointInfo pointInfo : drawingFigureInfo.getPointInfos()) {
            RectUtil.rotatePoint(pointInfo, rectF.centerX(), rectF.centerY(), -drawingFigureInfo.getCavasRotate());
            pointInfo.set(pointInfo.x - touchX, pointInfo.y - touchY);
            RectUtil.rotatePoint(pointInfo, rectF.centerX(), rectF.centerY(), drawingFigureInfo.getCavasRotate());
        }
    }

    /**
     * Re-expresses a screen-space delta in the rotated canvas frame for the right-angle rotations:
     * at 90, (10, 0) becomes (0, -10); at 180 both signs flip. Any other rotation passes the delta
     * unchanged.
     */
    public void offsetDrawing(float touchX, float touchY, BaseStickerInfo figureInfo) {
        float ddx = touchX;
        float ddy = touchY;
        if (figureInfo.getCavasRotate() == 90) {
            ddx = touchY;
            ddy = -touchX;
        } else if (figureInfo.getCavasRotate() == 180) {
            ddx = -touchX;
            ddy = -touchY;
        } else if (figureInfo.getCavasRotate() == 270) {
            ddx = -touchY;
            ddy = touchX;
        }
        // A paint in mode 10 receives the raw screen delta and the rotated one is discarded.
        if (figureInfo.getiPaint().getMode() == 10) {
            figureInfo.getiPaint().onCanvasMoved(figureInfo, touchX, touchY, true);
            return;
        }
        figureInfo.getiPaint().onCanvasMoved(figureInfo, ddx, ddy, true);
    }


    /**
     * Both loops scale points around the centre of the figure's own rect; unit factors return at
     * once. The rect is not changed inside the loops, so each iteration reads the same centre.
     * Example: centre (50,50), factor 2, point (60,40) becomes (70,30).
     */
    public void scalePoints(float scaleX, float scaleY, StickerFigureInfo drawingFigure) {
        if (scaleX == 1 && scaleY == 1) {
            return;
        }
        for (int j = 0; j < drawingFigure.getPointInfos().size(); j++) {
            RectF mRectF = drawingFigure.getRectF();
            float centerX = mRectF.centerX();
            float centerY = mRectF.centerY();
            PointInfo pointInfo = drawingFigure.getPointInfos().get(j);
            float cX = (pointInfo.x - centerX) * scaleX + centerX;
            float cY = (pointInfo.y - centerY) * scaleY + centerY;
            pointInfo.set(cX, cY);
        }
        for (int j = 0; j < drawingFigure.getPointControlls().size(); j++) {
            RectF mRectF = drawingFigure.getRectF();
            float centerX = mRectF.left + mRectF.width() / 2;
            float centerY = mRectF.top + mRectF.height() / 2;
            PointInfo pointInfo = drawingFigure.getPointControlls().get(j);
            float cX = (pointInfo.x - centerX) * scaleX + centerX;
            float cY = (pointInfo.y - centerY) * scaleY + centerY;
            pointInfo.set(cX, cY);
        }
    }

    /**
     * Same as the three-argument overload but with an explicit pivot rect, and the first point's
     * result is logged.
     */
    public void scalePoints(float scaleX, float scaleY, StickerFigureInfo drawingFigure, RectF rectF) {
        if (scaleX == 1 && scaleY == 1) {
            return;
        }
        for (int j = 0; j < drawingFigure.getPointInfos().size(); j++) {
            float centerX = rectF.centerX();
            float centerY = rectF.centerY();
            PointInfo pointInfo = drawingFigure.getPointInfos().get(j);
            float cX = (pointInfo.x - centerX) * scaleX + centerX;
            float cY = (pointInfo.y - centerY) * scaleY + centerY;
            pointInfo.set(cX, cY);
            if (j == 0) {
                Log.d(TAG, "scalePoints: X = " + cX + " Y = " + cY + " centerX = " + centerX + "  centerY = " + centerY);
            }
        }
        for (int j = 0; j < drawingFigure.getPointControlls().size(); j++) {
            float centerX = rectF.left + rectF.width() / 2;
            float centerY = rectF.top + rectF.height() / 2;
            PointInfo pointInfo = drawingFigure.getPointControlls().get(j);
            float cX = (pointInfo.x - centerX) * scaleX + centerX;
            float cY = (pointInfo.y - centerY) * scaleY + centerY;
            pointInfo.set(cX, cY);
        }
    }

    /**
     * unitSize must be set before helpIconRadius and the paint sizes because getUnScaledSize reads
     * it. movePathUtils is only built on the first call, so a later init with another view keeps
     * the original one.
     */
    public void init(SketchViewV5 sketchView, int screenWitdh, int screenHeight, RectF rcfF, RectF stageRect) {
        this.canvasRect = rcfF;// 设置画布显示区域rcfF
        this.stageRect = stageRect;
        this.screenWitdh = screenWitdh;
        this.screenHeight = screenHeight;
        // The screen centre is the pivot for canvas rotation in the hit tests and for scalePoint.
        this.centerX = screenWitdh / 2f;
        this.centerY = screenHeight / 2f;
        // 单位尺寸.
        unitSize = screenHeight / 375f;
        helpIconRadius = getUnScaledSize(17);
        // Shadow in black at about a quarter opacity, blurred by 4 units.
        helpPaint.setShadowLayer(getUnScaledSize(4), 0, 0, 0x40000000);
        helpPaint.setStrokeWidth(getHelpStrokeWidth());
        // Records the starting canvas bounds that handleScale later snaps back to.
        updateCanvasRect(rcfF);
        this.sketchView = sketchView;
        if (movePathUtils == null) {
            movePathUtils = new MovePathUtils(sketchView.getContext(), sketchView);
        }
    }

    /**
     * Must run before updateFigureHelpRect, drawFigureHelp or any figure hit test with a
     * selection, since those use these rects.
     */
    public void initFigureRect() {
        leftMidRect = new RectF();
        rightMidRect = new RectF();
        topMidRect = new RectF();
        bottomMidRect = new RectF();

        rotatePointPaint = new Paint();
        rotatePointPaint.setColor(0xffc0c6cc);
        rotatePointPaint.setStyle(Paint.Style.FILL);
        rotatePointPaint.setAntiAlias(true);
    }

    /**
     * Must run before any icon is positioned, drawn or hit-tested. Source rects span each full
     * bitmap, so drawBitmap scales the whole icon into its destination square.
     */
    public void initTextRect() {
        mCopyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.canvas_copy);
        mRotateBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.canvas_rotate_tran);
        mDeleteBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.canvas_close);
        mRotateRect = new Rect();
        mDeleteRect = new Rect();
        mCopyRect = new Rect();

        mDeleteDstRect = new RectF();
        mRotateDstRect = new RectF();
        mCopyDstRect = new RectF();

        mDeleteRect.set(0, 0, mDeleteBitmap.getWidth(), mDeleteBitmap.getHeight());
        mRotateRect.set(0, 0, mRotateBitmap.getWidth(), mRotateBitmap.getHeight());
        mCopyRect.set(0, 0, mCopyBitmap.getWidth(), mCopyBitmap.getHeight());
    }


    /**
     * Each bitmap is recycled once if present; after this the icons can no longer be drawn.
     */
    public void onDestroy() {
        if (null != mRotateBitmap)
            mRotateBitmap.recycle();
        if (null != mDeleteBitmap)
            mDeleteBitmap.recycle();
        if (null != mCopyBitmap) {
            mCopyBitmap.recycle();
        }
    }

    /**
     * Scales around the screen centre: centre (540,960), factor 2, point (640,960) becomes
     * (740,960). A factor of 1 returns at once.
     */
    public void scalePoint(PointInfo point, float scale) {
        if (scale == 1f) {
            return;
        }
        float cX = (point.x - centerX) * scale + centerX;
        float cY = (point.y - centerY) * scale + centerY;
        point.set(cX, cY);
    }

    /**
     * Scales around the rect's centre, which shadows the screen-centre fields; unit factors return
     * at once.
     */
    public void scalePoint(PointInfo point, float scaleX, float scaleY, RectF rectF) {
        if (scaleX == 1f && scaleY == 1f) {
            return;
        }
        float centerX = rectF.centerX();
        float centerY = rectF.centerY();
        float cX = (point.x - centerX) * scaleX + centerX;
        float cY = (point.y - centerY) * scaleY + centerY;
        point.set(cX, cY);
    }

    public float getCanvasBottom() {
        return canvasBottom;
    }

    public float getCanvasHeight() {
        return canvasHeight;
    }

    public float getCanvasLeft() {
        return canvasLeft;
    }

    public RectF getCanvasRect() {
        return canvasRect;
    }

    public float getCanvasRight() {
        return canvasRight;
    }

    public float getCanvasTop() {
        return canvasTop;
    }

    public float getCanvasWidth() {
        return canvasWidth;
    }

    /**
     * Copies the values, so later offsets or scales of mRectF do not move this baseline.
     */
    public void updateCanvasRect(RectF mRectF) {
        canvasLeft = mRectF.left;
        canvasRight = mRectF.right;
        canvasTop = mRectF.top;
        canvasBottom = mRectF.bottom;
        canvasWidth = mRectF.width();
        canvasHeight = mRectF.height();
    }


    /**
     * Moves one edge of a rotated figure to the touch while the opposite edge stays still on
     * screen. The touch is first turned back into the figure's unrotated frame about its help rect
     * centre. The saved bounds and old size are read before the rect changes because the point
     * rescaling needs them.
     */
    public void updateFigureScale(StickerFigureInfo figure, int touchType, float touchX, float touchY, int minSize) {
        float oldTmpRectWidth = figure.getRectF().width();
        float oldTmpRectHeight = figure.getRectF().height();
        float right = figure.getRectF().right;
        float left = figure.getRectF().left;
        float bottom = figure.getRectF().bottom;
        float top = figure.getRectF().top;
        PointInfo oldCenter = new PointInfo(figure.getRectF().centerX(), figure.getRectF().centerY());
        float cur_X_Trans = touchX;
        float cur_Y_Trans = touchY;
        PointInfo currentPoint = new PointInfo(cur_X_Trans, cur_Y_Trans);
        RectUtil.rotatePoint(currentPoint, figure.getHelpRect().centerX(), figure.getHelpRect().centerY(), -figure.getmRotateAngle());
        // The new right edge is the unrotated touch x, kept at least minSize from left: left 100,
        // touch 110, minSize 40 gives 140.
        if (touchType == 20014) {//拖拽辅助图形中点，将图形X轴方向拉伸
            float curRight = currentPoint.x;
            if ((curRight - left) < minSize) {
                curRight = left + minSize;
            }
            float oldCenterX = figure.getRectF().centerX();
            figure.getRectF().set(left, top, curRight, bottom);
            float newCenterX = figure.getRectF().centerX();
            PointInfo newCenter = new PointInfo(figure.getRectF().centerX(), figure.getRectF().centerY());
            PointInfo oldLeftPoint = new PointInfo(left, top);
            PointInfo newLeftPoint = new PointInfo(left, top);
            // Rotating the same point about the old and the new centre differs by an amount that
            // does not depend on the point, so offsetting the rect by that difference keeps the
            // undragged edge where it was on screen. With angle 0 both rotations match and the
            // offset is zero.
            RectUtil.rotatePoint(oldLeftPoint, oldCenter.x, oldCenter.y, figure.getmRotateAngle());
            RectUtil.rotatePoint(newLeftPoint, newCenter.x, newCenter.y, figure.getmRotateAngle());
            float adjust_Dx = oldLeftPoint.x - newLeftPoint.x;
            float adjust_Dy = oldLeftPoint.y - newLeftPoint.y;
            figure.getRectF().offset(adjust_Dx, adjust_Dy);
            // Runs after the rect offset so the rescale reads the final width and the points
            // receive the same shift.
            scaleVerticalPoint(figure, oldTmpRectWidth, oldCenterX, newCenterX, adjust_Dx, adjust_Dy);
        } else if (touchType == 20011) {//拖拽辅助图形左侧中点，改变图形X轴方向尺寸
            float curLeft = currentPoint.x;
            if ((right - curLeft) < minSize) {
                curLeft = right - minSize;
            }
            float oldCenterX = figure.getRectF().centerX();
            figure.getRectF().set(curLeft, top, right, bottom);
            float newCenterX = figure.getRectF().centerX();
            PointInfo newCenter = new PointInfo(figure.getRectF().centerX(), figure.getRectF().centerY());
            PointInfo oldRight = new PointInfo(curLeft, top);
            PointInfo newRight = new PointInfo(curLeft, top);
            RectUtil.rotatePoint(oldRight, oldCenter.x, oldCenter.y, figure.getmRotateAngle());
            RectUtil.rotatePoint(newRight, newCenter.x, newCenter.y, figure.getmRotateAngle());
            float adjust_Dx = oldRight.x - newRight.x;
            float adjust_Dy = oldRight.y - newRight.y;
            figure.getRectF().offset(adjust_Dx, adjust_Dy);
            scaleVerticalPoint(figure, oldTmpRectWidth, oldCenterX, newCenterX, adjust_Dx, adjust_Dy);
        } else if (touchType == 20016) {//拖拽辅助图形顶部中点，改变图形Y轴方向尺寸
            float curTop = currentPoint.y;
            if ((bottom - curTop) < minSize) {
                curTop = bottom - minSize;
            }
            float oldCenterY = figure.getRectF().centerY();
            figure.getRectF().set(left, curTop, right, bottom);
            float newCenterY = figure.getRectF().centerY();
            PointInfo newCenter = new PointInfo(figure.getRectF().centerX(), figure.getRectF().centerY());
            PointInfo oldBottom = new PointInfo(left, curTop);
            PointInfo newBottom = new PointInfo(left, curTop);
            RectUtil.rotatePoint(oldBottom, oldCenter.x, oldCenter.y, figure.getmRotateAngle());
            RectUtil.rotatePoint(newBottom, newCenter.x, newCenter.y, figure.getmRotateAngle());
            float adjust_Dx = oldBottom.x - newBottom.x;
            float adjust_Dy = oldBottom.y - newBottom.y;
            figure.getRectF().offset(adjust_Dx, adjust_Dy);
            scaleHorizontal(figure, oldTmpRectHeight, oldCenterY, newCenterY, adjust_Dx, adjust_Dy);
        } else if (touchType == 20017) {//拖拽辅助图形中点，将图形Y轴方向拉伸
            // The old centre y is read before the rect changes, as scaleHorizontal needs it as its
            // base.
            float oldCenterY = figure.getRectF().centerY();
            float curBottom = currentPoint.y;
            if ((curBottom - top) < minSize) {
                curBottom = top + minSize;
            }
            figure.getRectF().set(left, top, right, curBottom);
            float newCenterY = figure.getRectF().centerY();
            PointInfo newCenter = new PointInfo(figure.getRectF().centerX(), figure.getRectF().centerY());
            PointInfo oldTop = new PointInfo(left, top);
            PointInfo newTop = new PointInfo(left, top);
            RectUtil.rotatePoint(oldTop, oldCenter.x, oldCenter.y, figure.getmRotateAngle());
            RectUtil.rotatePoint(newTop, newCenter.x, newCenter.y, figure.getmRotateAngle());
            float adjust_Dx = oldTop.x - newTop.x;
            float adjust_Dy = oldTop.y - newTop.y;
            figure.getRectF().offset(adjust_Dx, adjust_Dy);
            scaleHorizontal(figure, oldTmpRectHeight, oldCenterY, newCenterY, adjust_Dx, adjust_Dy);
        }
    }

    /**
     * Positive dx moves content left: the canvas, stage and text rects are offset by -dx, e.g.
     * canvasRect.left 100 with dx 30 becomes 70. Saved drawings go through offsetDrawing so canvas
     * rotation is respected, editing figures and the re-edit paint get the raw delta, and texts
     * move only when moveTexts is true.
     */
    public void updateAllOffset(float dx, float dy, boolean moveTexts, boolean notify) {
        canvasDx = canvasDx + dx;
        canvasDy = canvasDy + dy;
        sketchView.setNeedUpdatePen(true);
        List<StickerFigureInfo> figureInfos = sketchView.getmDrawingList();
        List<StickerFigureInfo> figureEdittingInfos = sketchView.getmFigureEditList();
        List<StickerTextInfo> textInfos = sketchView.getmTextList();
        for (StickerFigureInfo figure : figureInfos) {
            offsetDrawing(dx, dy, figure);
        }
        for (StickerFigureInfo figure : figureEdittingInfos) {
            if (figure.getiPaint() != null) {
                figure.getiPaint().onCanvasMoved(figure, dx, dy, false);
            }
        }
        if (sketchView.getReEditPaint() != null) {
            sketchView.getReEditPaint().onCanvasMoved(null, dx, dy, false);
        }
        if (moveTexts) {
            for (StickerTextInfo textInfo : textInfos) {
                textInfo.getRectF().offset(-dx, -dy);
            }
        }
        canvasRect.offset(-dx, -dy);
        stageRect.offset(-dx, -dy);
        if (notify) {
            // The view is told the negated delta only on request, but both undo/redo managers
            // always receive the raw delta so their stored states stay aligned.
            sketchView.notifyCanvasTranslate(-dx, -dy);
        }
        sketchView.getGlobalUndoRedoManager().updateAllOffset(sketchView, this, dx, dy);
        sketchView.getFigureUndoRedoManager().updateAllOffset(sketchView, this, dx, dy);
    }

    /**
     * 统一缩放，总缩放比例不超过4倍
     *
     * @param updateText    true:更新文本矩形
     * @param saveUnDoRedo  true:通知画布缩放
     */
    public void updateAllScale(float scale, boolean updateText, boolean saveUnDoRedo) {
        // A step of 1 does nothing. Otherwise the step is cut so the total never passes 4: total 3
        // with step 2 would give 6, so the step becomes 4/3 and the total 4. Once the total is 4,
        // any further enlarging step is cut to 1 and the rest still runs. Shrinking has no lower
        // limit here.
        if (scale == 1f) {
            return;
        }
        if (this.scale * scale > 4.0f) {
            scale = 4.0f / this.scale;
        }
        this.scale = this.scale * scale;
        // The pen width follows each step, e.g. width 6 with step 1.5 becomes 9.
        float size = sketchView.getPenPaint().getStrokeWidth();
        sketchView.getPenPaint().setStrokeWidth(size * scale);
        sketchView.setNeedUpdatePen(true);

        List<StickerFigureInfo> figureInfos = sketchView.getmDrawingList();
        List<StickerFigureInfo> figureEdittingInfos = sketchView.getmFigureEditList();
        List<StickerTextInfo> textInfos = sketchView.getmTextList();
        for (StickerFigureInfo figure : figureInfos) {
            figure.getiPaint().onCanvasScale(figure, scale, true);
        }
        for (StickerFigureInfo figure : figureEdittingInfos) {
            figure.getiPaint().onCanvasScale(figure, scale, false);
        }
        if (updateText) {
            for (StickerTextInfo textInfo : textInfos) {
                // Text rects are scaled with the view's width and height passed along, and the
                // step is recorded on each text.
                RectUtil.scaleRect(textInfo.getRectF(), scale, sketchView.getWidth(), sketchView.getHeight());
                textInfo.setScale(scale);
            }
        }
        if (sketchView.getReEditPaint() != null) {
            sketchView.getReEditPaint().onCanvasScale(null, scale, false);
        }
        RectUtil.scaleRect(canvasRect, scale, sketchView.getWidth(), sketchView.getHeight());
        RectUtil.scaleRect(stageRect, scale, sketchView.getWidth(), sketchView.getHeight());
        // The view receives the cumulative total while the undo/redo managers receive only this
        // step; the flag only controls the view notification.
        if (saveUnDoRedo) {
            sketchView.notifyCanvasScale(this.scale);
        }
        sketchView.getGlobalUndoRedoManager().updateAllScale(sketchView, this, scale);
        sketchView.getFigureUndoRedoManager().updateAllScale(sketchView, this, scale);
    }

    /**
     * 随着偏移后的文字组件和图形组件的mRotateRect，更新图形切换按钮(删除D，旋转R，复制C）和辅助线圆形点（MidPoints）
     */
    public void updateFigureHelpRect(RectF rectF) {
        // Icon squares are centred on corners: copy top-right, delete top-left, rotate
        // bottom-right. Example: helpIconRadius 34, right 200, top 100 puts copy at
        // (166,66,234,134). Needs initTextRect and initFigureRect first.
        if (rectF == null) {
            return;
        }
        mCopyDstRect.set(rectF.right - helpIconRadius, rectF.top - helpIconRadius, rectF.right + helpIconRadius, rectF.top + helpIconRadius);
        mDeleteDstRect.set(rectF.left - helpIconRadius, rectF.top - helpIconRadius, rectF.left + helpIconRadius, rectF.top + helpIconRadius);
        mRotateDstRect.set(rectF.right - helpIconRadius, rectF.bottom - helpIconRadius, rectF.right + helpIconRadius, rectF.bottom + helpIconRadius);

        //辅助线中点大小
        int circleRadius = getUnScaledSize(3f);
        float centerX = rectF.left + rectF.width() / 2;
        float cenyterY = rectF.top + rectF.height() / 2;
        leftMidRect.set(rectF.left - circleRadius, cenyterY - circleRadius, rectF.left + circleRadius, cenyterY + circleRadius);
        rightMidRect.set(rectF.right - circleRadius, cenyterY - circleRadius, rectF.right + circleRadius, cenyterY + circleRadius);
        topMidRect.set(centerX - circleRadius, rectF.top - circleRadius, centerX + circleRadius, rectF.top + circleRadius);
        bottomMidRect.set(centerX - circleRadius, rectF.bottom - circleRadius, centerX + circleRadius, rectF.bottom + circleRadius);
    }

    /**
     * 随着偏移后的文字组件和图形组件的mRotateRect,更新图形切换按钮(删除D，旋转R，复制C）
     */
    public void updateTextHelpRect(RectF rectF) {
        // Same icon placement as updateFigureHelpRect but leaves the midpoint handles alone, so it
        // works without initFigureRect.
        if (rectF == null) {
            return;
        }
        mCopyDstRect.set(rectF.right - helpIconRadius, rectF.top - helpIconRadius, rectF.right + helpIconRadius, rectF.top + helpIconRadius);
        mDeleteDstRect.set(rectF.left - helpIconRadius, rectF.top - helpIconRadius, rectF.left + helpIconRadius, rectF.top + helpIconRadius);
        mRotateDstRect.set(rectF.right - helpIconRadius, rectF.bottom - helpIconRadius, rectF.right + helpIconRadius, rectF.bottom + helpIconRadius);
    }

    /**
     * Pads the text rect into its help rect: 22 units left and right, 18 units above and below
     * less the font-metric gaps, truncated to int. At unitSize 2 with a top gap of 5, the help
     * rect's top is 36 - 5 = 31 above the text rect. The help rect is modified in place.
     */
    public void updateHelpRect(StickerTextInfo info) {
        Paint paint = info.getmPaint();
        float dW = getUnScaledSize(18f);
        float dH = getUnScaledSize(22f);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int top = Math.abs(fm.top - fm.ascent);
        int bottom = Math.abs(fm.bottom - fm.descent);
        RectF srcRectF = info.getRectF();
        RectF dstRectF = info.getHelpRect();
        dstRectF.left = srcRectF.left - dH;
        dstRectF.top = srcRectF.top - (int) (dW - top);
        dstRectF.right = srcRectF.right + dH;
        dstRectF.bottom = srcRectF.bottom + (int) (dW - bottom);
    }

    /**
     * Delegates with checkBound set to true and discards the result.
     */
    public void updateRotateAndScale(BaseStickerInfo figureInfo, float nowX, float nowY) {
        updateRotateAndScale(figureInfo, nowX, nowY, true);
    }

    /**
     * Rotates and scales from a rotate-handle drag. The sticker centre and its rotated
     * bottom-right corner are mapped to screen space; p is the corner relative to the centre and
     * nowX, nowY are added to p as the corner's displacement. The angle between the two vectors is
     * added to the rotation and their length ratio becomes the scale. Example: p (30,40),
     * displacement (30,40): the vectors are parallel, angle 0, lengths 50 and 100, scale 2. Null
     * returns false.
     */
    public boolean updateRotateAndScale(BaseStickerInfo figureInfo, float nowX, float nowY, boolean checkBound) {
        if (figureInfo == null) {
            return false;
        }
        float scale = 1;
        PointInfo centerPoint = new PointInfo();
        RectF rectF = figureInfo.getRectF();
        centerPoint.set(rectF.centerX(), rectF.centerY());
        RectUtil.rotatePoint(centerPoint, centerX, centerY, figureInfo.getCavasRotate());
        float right = rectF.right;
        float bottom = rectF.bottom;
        PointInfo pointInfo = new PointInfo(right, bottom);
        RectUtil.rotatePoint(pointInfo, rectF.centerX(), rectF.centerY(), figureInfo.getmRotateAngle());
        RectUtil.rotatePoint(pointInfo, centerX, centerY, figureInfo.getCavasRotate());

        float px = pointInfo.x - centerPoint.x;
        float py = pointInfo.y - centerPoint.y;
        float x = nowX + pointInfo.x - centerPoint.x;
        float y = nowY + pointInfo.y - centerPoint.y;
        float denominatorPx = (float) Math.sqrt(px * px + py * py);
        float denominatorXy = (float) Math.sqrt(x * x + y * y);

        float pointX = (px * x + py * y) / (denominatorPx * denominatorXy);
        // Float rounding can push the cosine just outside [-1, 1], where acos would fail; the drag
        // is then ignored and false is returned with nothing changed.
        if (pointX > 1 || pointX < -1) {
            return false;
        }
        float angle = (float) Math.toDegrees(Math.acos(pointX));
        // The sign of the 2D cross product picks the turn direction, since acos alone only gives
        // 0..180.
        angle = (px * y - x * py) > 0 ? 1 * angle : -1 * angle;
        float ds = denominatorXy;
        float dy = denominatorPx;
        scale = ds / dy;
        //增加对比一下缩放比例的判定
        if (scale < 1 && Math.min(rectF.width(), rectF.height()) <= getScaledSize(4)) {
            scale = 1;
        } else {
            //获取当前的缩放比例，高于最小值允许缩小
            if (figureInfo instanceof StickerTextInfo) {
                StickerTextInfo stickerTextInfo = (StickerTextInfo) figureInfo;
                if (scale < 1) {
                    if (stickerTextInfo.getmPaint().getTextSize() <= stickerTextInfo.getiPaint().getSketchControll().getScaledSize(8)) {
                        scale = 1;
                    }
                }
            }
        }
        if (figureInfo instanceof StickerTextInfo) {
            StickerTextInfo stickerTextInfo = (StickerTextInfo) figureInfo;
            RectUtil.scaleRect(stickerTextInfo.getRectF(), scale);
            stickerTextInfo.setScale(scale);
        }
        // Figures also scale their path and control points about the rect centre so the drawn
        // shape follows the rect.
        if (figureInfo instanceof StickerFigureInfo) {
            StickerFigureInfo figureStickerInfo = (StickerFigureInfo) figureInfo;
            RectUtil.scaleRect(figureStickerInfo.getRectF(), scale);
            figureStickerInfo.setScale(scale);
            scalePoints(scale, scale, figureStickerInfo);
        }

        // Java's remainder keeps the sign, so the stored angle stays within -360..360: 350 + 20
        // gives 10, while -10 + 5 gives -5.
        angle = (figureInfo.getmRotateAngle() + angle) % 360;
        figureInfo.setmRotateAngle(angle);

        return true;
    }


    /**
     * Includes the current zoom, unlike getUnScaledSize: 4 units at unitSize 2 and zoom 1.5 give
     * 12.
     */
    public int getScaledSize(int unScaledSize) {
        float scale = getScale();
        return (int) (unScaledSize * unitSize * scale);
    }

    /**
     * The canvas width less 24 zoomed units; getSafeTextWidth takes a further 40 units off.
     */
    public float getSafeHelpRectWidth() {
        return canvasRect.width() - getScaledSize(24);
    }

    public float getSafeTextWidth() {
        return getSafeHelpRectWidth() - getScaledSize(40);
    }

    public float getScale() {
        return scale;
    }

    /**
     * Replaces the stored zoom without rescaling anything; use updateAllScale to actually zoom.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Fits a sketch of sketchWidth by sketchHeight into the view. The stage is as tall as the view
     * with width 0.6244533 of that height; a sketch at least that wide for its height fills the
     * height, others fill the stage width. Example: view height 1000, stage 624.45 wide; 800 x
     * 1000 gives canvas 800 x 1000, while 500 x 1000 gives 624.45 x 1248.9.
     */
    public void flip(float scale, int sketchWidth, int sketchHeight, SketchViewV5 sketchView) {
        float rootHeight = sketchView.getSketchHeight();
        float rootWidth = rootHeight * 0.6244533f;

        float centerX = sketchView.getSketchWidth() / 2.0f;
        float centerY = sketchView.getSketchHeight() / 2.0f;
        //获取宽高比值
        float rario = sketchWidth * 1.0f / sketchHeight;
        //宽高比不小于舞台比例时按高度铺满，否则按宽度铺满
        if (rario >= 0.6244533f) {
            canvasHeight = rootHeight;
            canvasWidth = rootHeight / sketchHeight * sketchWidth;
        } else {
            canvasWidth = rootWidth;
            canvasHeight = rootWidth / sketchWidth * sketchHeight;
        }

        // New bounds are centred on the view centre.
        canvasLeft = centerX - canvasWidth / 2.0f;
        canvasTop = centerY - canvasHeight / 2.0f;
        canvasRight = centerX + canvasWidth / 2.0f;
        canvasBottom = centerY + canvasHeight / 2.0f;
        // Offsetting by the negated centre difference moves canvasRect's centre onto the view
        // centre, then everything is scaled by the new width over the current canvas height.
        updateAllOffset(-(centerX - canvasRect.centerX()), -(centerY - canvasRect.centerY()), true, true);
        updateAllScale((canvasRight - canvasLeft) / canvasRect.height(), true, true);
        // The fitted layout becomes the new zoom baseline, so the 4x cap counts from here.
        this.scale = 1.0f;
        //更新stageRect
        stageRect.set(centerX - rootWidth / 2, centerY - rootHeight / 2, centerX + rootWidth / 2, centerY + rootHeight / 2);
        canvasRect.set(canvasLeft, canvasTop, canvasRight, canvasBottom);
    }
}
