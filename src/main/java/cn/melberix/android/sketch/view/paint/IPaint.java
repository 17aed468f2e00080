/*
 * Base for the sketch tools: onTouchEvent splits a MotionEvent into down, move and up hooks and
 * records the start and previous touch points that subclasses read for offsets. Subclasses supply
 * drawing, icon, mode and name, and may override the no-op hooks for selection, mode changes, path
 * updates and sticker transforms. A SketchControll must be bound before touches or invalidate(),
 * which delegates redraws to it.
 */
package cn.melberix.android.sketch.view.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import cn.melberix.android.sketch.RectHelper;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.PointInfo;

public abstract class IPaint {
    protected SketchControll mSketchControll;
    protected Paint mPaint;
    private boolean isSelect = false;
    /**
     * Point of the last ACTION_DOWN.
     */
    protected float startX, startY;
    /**
     * Point of the previous event; it is updated only after the hook returns, so a move hook still
     * sees the earlier position.
     */
    protected float lastX, lastY;
    private PointInfo curTouchPoint = new PointInfo();
    protected int curType;

    public void bindSketchControll(SketchControll sketchControll, int curType) {
        mSketchControll = sketchControll;
        this.curType = curType;
    }

    public void bindPaint(Paint paint) {
        mPaint = paint;
        // Clears any transfer mode left on the shared Paint so this tool starts from normal
        // drawing.
        mPaint.setXfermode(null);
    }

    public SketchControll getSketchControll() {
        return mSketchControll;
    }

    /**
     * 控制器是否在无Touch状态下响应动画事件
     * 默认为是
     */
    public boolean canAnim() {
        return true;
    }

    protected void invalidate() {
        getSketchControll().refresh();
    }

    protected void doMotionEventDown(float x, float y, Canvas canvas) {
    }

    protected void doMotionEventMove(float x, float y, Canvas canvas) {
    }

    protected void doMotionEventUp(float x, float y, Canvas canvas) {
    }

    public boolean onTouchEvent(MotionEvent event, Canvas canvas) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like up, so an interrupted gesture still gets its finishing
                // hook.
                doMotionEventUp(x, y, canvas);
                break;
            case MotionEvent.ACTION_MOVE:
                doMotionEventMove(x, y, canvas);
                break;
            case MotionEvent.ACTION_DOWN:
                // Start is stored before the down hook so the hook can read it.
                startX = x;
                startY = y;
                doMotionEventDown(x, y, canvas);
                break;
        }
        // Stored after the hook runs, so hooks compute deltas against the previous event.
        lastX = x;
        lastY = y;
        // Returns false for every action.
        return false;
    }

    void onUnSelected() {
    }

    /**
     * Converts a view point into canvas coordinates in curTouchPoint: scales it by the inverse of
     * the canvas scale, then shifts it by the negated canvas left and top.
     */
    private void toOragin(float x, float y) {
        curTouchPoint.setX(x);
        curTouchPoint.setY(y);
        RectHelper rectHelper = mSketchControll.getRectHelper();
        rectHelper.scalePoint(curTouchPoint, 1f / rectHelper.getScale());
        curTouchPoint.offset(-rectHelper.getCanvasLeft(), -rectHelper.getCanvasTop());
    }

    /**
     * Flips the selection flag, then notifies onSelected.
     */
    public void toogleSelected() {
        isSelect = !isSelect;
        onSelected();
    }

    /**
     * 换模式之前的动作
     */
    public void doSomethingBeforeChangeMode(IPaint iPaint) {
    }

    public void doSomethingBeforeScale() {

    }

    protected void onSelected() {
    }

    public abstract void onDraw(Canvas canvas, BaseStickerInfo stickerInfo, boolean selected, boolean isPreview);

    public abstract int getRes();

    public abstract int getMode();

    public int getSecMode() {
        return 0;
    }

    public abstract String getName();

    public void updatePath(BaseStickerInfo info) {
    }

    public void moveFigure(BaseStickerInfo baseStickerInfo, boolean needBack, float offx, float offy) {

    }

    public void singleScale(BaseStickerInfo baseStickerInfo, int figureMode, float startX, float startY) {
    }

    public void rotateAndScale(BaseStickerInfo baseStickerInfo, float startX, float startY) {
    }

    public void whenChangeMyMode(Context context, boolean isErase) {
    }

    public void onCanvasScale(BaseStickerInfo baseStickerInfo, float scale, boolean needBack) {

    }

    public void onCanvasMoved(BaseStickerInfo baseStickerInfo, float offx, float offy, boolean needBack) {

    }

}
