/*
 * A finger-painting board that draws strokes into an off-screen bitmap, which onDraw then copies
 * to the screen. Each finished stroke is saved as a StickerFigureInfo holding a copy of its path
 * and paint. Undo and redo move entries between the drawing list and the removed list, then
 * rebuild the bitmap by replaying the drawing list. Eraser mode uses the same stroke flow with a
 * CLEAR paint, so replaying an eraser stroke removes pixels again.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import cn.melberix.android.sketch.model.StickerFigureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 画板
 */
public class BoardView extends View {

    /**
     * Values for setType: TYPE_CLEAR turns the paint into an eraser; TYPE_NOMAL is normal ink.
     */
    public static final int TYPE_CLEAR = 0;
    public static final int TYPE_NOMAL = 1;

    private Paint mPaint;
    private Path mPath;
    private float mLastX, mLastY;
    /**
     * Strokes currently on the board, in drawing order; created lazily by the first saved stroke.
     */
    private List<StickerFigureInfo> mDrawingList;
    /**
     * Strokes taken off by revoke, in undo order; restore takes from the end.
     */
    private List<StickerFigureInfo> mRemovedList;
    /**
     * Off-screen canvas over mBufferBitmap; every stroke lands here first.
     */
    private Canvas mBufferCanvas;
    private Bitmap mBufferBitmap;
    private Xfermode clearMode;
    private int type = TYPE_NOMAL;
    private int mEraserSize;
    private int mDrawSize;
    /**
     * True once a stroke exists to erase; an eraser drag while this is false draws nothing and is
     * not saved.
     */
    private boolean mCanEraser = false;
    private PathMeasure pathMeasure = new PathMeasure();
    private Context context;

    public BoardView(Context context) {
        this(context, null);
    }

    public BoardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Merges the first two stored paths into one, closes it and draws it onto the buffer with the
     * current paint; fewer than two strokes just triggers a redraw.
     */
    private void combine() {
        if (mDrawingList.size() > 1) {
            Path canvas1 = new Path();

            canvas1.addPath(mDrawingList.get(0).getPath());
            canvas1.addPath(mDrawingList.get(1).getPath());

            canvas1.close();
            mBufferCanvas.drawPath(canvas1, mPaint);
        }
        invalidate();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mDrawSize = 10;
        mEraserSize = 40;

        mPaint.setStrokeWidth(mDrawSize);
        mPaint.setColor(Color.BLACK);
        //初始化橡皮擦
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    /**
     * Sized from the current view, so it has to run after layout; Bitmap.createBitmap throws if
     * width or height is 0.
     */
    private void initBuffer() {
        mBufferBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mBufferCanvas = new Canvas(mBufferBitmap);
    }

    private void saveDrawingPath() {
        if (mDrawingList == null) {
            mDrawingList = new ArrayList<>();
        }

        // Copies path and paint so the mPath.reset() in ACTION_UP and later setColor/setType calls
        // leave saved strokes unchanged.
        Path path = new Path(mPath);
        Paint paint = new Paint(mPaint);
        StickerFigureInfo stickerFigureInfo = new StickerFigureInfo(99);
        stickerFigureInfo.setPath(path);
        stickerFigureInfo.setmPaint(paint);
        // mRemovedList is left untouched here, so strokes undone earlier can still be restored
        // after new drawing.
        mDrawingList.add(stickerFigureInfo);
        mCanEraser = true;
    }

    public void addPathView(List<StickerFigureInfo> pathList) {
        // Expects a previous stroke to have created mDrawingList and mBufferCanvas. It draws every
        // entry, old ones included, over the buffer without erasing it first.
        mDrawingList.addAll(pathList);
        for (int i = 0; i < mDrawingList.size(); i++) {
            mDrawingList.get(i).drawForBoard(mBufferCanvas);
        }
        invalidate();

    }

    public boolean canRedo() {
        return mRemovedList != null && mRemovedList.size() > 0;
    }

    public boolean canUndo() {
        return mDrawingList != null && mDrawingList.size() > 0;
    }

    /**
     * Does nothing until the buffer exists, which first happens on a drag or an undo.
     */
    public void clear() {
        if (mBufferBitmap != null) {
            if (mDrawingList != null) {
                mDrawingList.clear();
            }
            if (mRemovedList != null) {
                mRemovedList.clear();
            }
            mCanEraser = false;
            mBufferBitmap.eraseColor(Color.TRANSPARENT);
            invalidate();
        }
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mBufferBitmap != null) {
            canvas.drawBitmap(mBufferBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw getAction is compared, so actions carrying a pointer index (second finger) fall to
        // the default branch.
        int action = event.getAction();
        float eventX = event.getX();
        float eventY = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastX = eventX;
                mLastY = eventY;
                // The path object is reused across strokes and emptied in ACTION_UP.
                if (mPath == null) mPath = new Path();
                mPath.moveTo(eventX, eventY);
                break;

            case MotionEvent.ACTION_MOVE:
                // Smooths the line through midpoints: last (0,0) and current (10,20) give control
                // point (0,0) and end point (5,10).
                mPath.quadTo(mLastX, mLastY, (eventX + mLastX) / 2, (eventY + mLastY) / 2);
                if (mBufferBitmap == null) initBuffer();
                // Returns before mLastX/mLastY are updated, so the control point stays at the last
                // point drawn.
                if (type == TYPE_CLEAR && !mCanEraser) {
                    break;
                }
                // The whole accumulated stroke is redrawn each move; with CLEAR this wipes the
                // buffer along the path.
                mBufferCanvas.drawPath(mPath, mPaint);
                invalidate();

                mLastX = eventX;
                mLastY = eventY;
                break;

            case MotionEvent.ACTION_UP:
                // Eraser strokes are saved too, carrying their CLEAR paint, so undo and redo
                // replay the erasing.
                if ( type == TYPE_NOMAL || mCanEraser) {
                    saveDrawingPath();
                }

                mPath.reset();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * mRemovedList is only filled by revoke, which has already created the buffer and
     * mDrawingList.
     */
    public void restore() {
        if (null != mRemovedList && mRemovedList.size() > 0) {
            int lastPathPos = mRemovedList.size() - 1;
            mBufferBitmap.eraseColor(Color.TRANSPARENT);
            mDrawingList.add(mRemovedList.get(lastPathPos));

            mRemovedList.remove(lastPathPos);

            // Rebuilds from a cleared bitmap, replaying every stroke in order, including the
            // restored one now at the end.
            for (int i = 0; i < mDrawingList.size(); i++) {
                mDrawingList.get(i).drawForBoard(mBufferCanvas);
            }

            mCanEraser = true;
            invalidate();
        }
    }

    /**
     * Redraws strokes 0 to size-2 onto a cleared buffer, then moves the last one to mRemovedList;
     * with 3 strokes, strokes 0 and 1 are replayed.
     */
    public void revoke() {
        if (null != mDrawingList && mDrawingList.size() > 0) {
            int lastPathPos = mDrawingList.size() - 1;
            if (mBufferBitmap == null) initBuffer();
            mBufferBitmap.eraseColor(Color.TRANSPARENT);

            for (int i = 0; i < lastPathPos; i++) {
                mDrawingList.get(i).drawForBoard(mBufferCanvas);
            }
            if (mRemovedList == null) {
                mRemovedList = new ArrayList<>();
            }
            mRemovedList.add(mDrawingList.get(lastPathPos));
            mDrawingList.remove(lastPathPos);
            // An empty board turns the eraser off, so eraser drags no longer draw or save
            // anything.
            if (mDrawingList.size() == 0) {
                mCanEraser = false;
            }
            invalidate();
        }

    }

    public void setColor(int color) {
        // Affects only future strokes, since saved strokes hold their own paint copies.
        mPaint.setColor(color);
    }

    /**
     * Switching modes resets the width from mDrawSize or mEraserSize, so a width from setWitdh is
     * lost on the next switch.
     */
    public void setType(int mode) {
        if (type != mode) {
            type = mode;
            if (mode == TYPE_NOMAL) {
                mPaint.setXfermode(null);
                mPaint.setStrokeWidth(mDrawSize);
            } else if (mode == TYPE_CLEAR) {
                mPaint.setXfermode(clearMode);
                mPaint.setStrokeWidth(mEraserSize);
            }
        }
    }

    public void setWitdh(int witdh) {
        mPaint.setStrokeWidth(witdh);
    }
}
