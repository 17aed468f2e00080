/*
 * A drawing view base class that keeps the stylus points and sends multi-finger gestures to scale
 * and pan detectors owned by MovePathUtils. Scale, position, bounds and view size are all read
 * from that shared helper. The class also tests whether the newest segment crosses an earlier one,
 * so a polygon can be closed. Pen size and hit range shrink as the zoom grows, and the canvas
 * bitmap can be exported as a PNG.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.utils.BitmapUtil;
import cn.melberix.android.sketch.utils.CaculatorUtil;
import cn.melberix.android.sketch.utils.LogUtils;
import cn.melberix.android.sketch.utils.MovePathUtils;

import com.yl.lib.privacy_proxy.PrivacyProxyCall;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 绘制视图的基类,实现一些公用方法
 */
public class BaseView extends View {

    //正常绘制相关属性
    protected List<PointInfo> mPoints = new ArrayList<>();    //触笔的坐标点

    /**
     * Set on the second finger down and cleared only on the final ACTION_UP, so lifting one finger
     * keeps gesture routing active.
     */
    protected boolean isDoubleKill;    //是否是双指模式

    /**
     * Set by checkPathClose to the last point's index when a crossing is found; read by
     * subclasses.
     */
    protected int stopIndex;        //多边形封闭，终止点位下标

    protected GestureDetector mGestureDetector;

    private ScaleGestureDetector mScaleDetector;

    /**
     * Cleared on the final ACTION_UP after the gesture detector has seen that event.
     */
    protected boolean isMoveCanvas = false;

    private MovePathUtils mMovePathUtils;

    private static final float PAINT_SIZE = 20;

    private static final float POINT_RANGE = 50;

    protected Bitmap mCanvasBitmap;

    protected Context mContext;

    /**
     * Both detectors are taken from the same MovePathUtils, so scale and translation stay
     * consistent with getScaleFactor/getPosX/getPosY.
     */
    public BaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        mMovePathUtils = new MovePathUtils(context, this);

        mScaleDetector = mMovePathUtils.getScaleDetector();

        mGestureDetector = mMovePathUtils.getGestureDetector();

    }

    protected float getScaleFactor() {
        return mMovePathUtils.getScaleFactor();
    }

    //控制移动时候的临界点
    protected void checkBounds() {
        mMovePathUtils.checkBounds();
    }

    //检测线路是否封闭
    protected int checkPathClose() {

        // At least three points are needed; with exactly three the loop below runs zero times and
        // -1 is still returned.
        if (mPoints.size() < 3) {
            return -1;
        }

        // The newest segment runs from B (second-last point) to A (last point).
        int startIndex_first = mPoints.size() - 1;
        int startIndex_second = startIndex_first - 1;
        int length_first = startIndex_second - 1;

        PointInfo A = mPoints.get(startIndex_first);
        PointInfo B = mPoints.get(startIndex_second);
        PointInfo C;
        PointInfo D;

        // j stops before size-3, which skips the segment ending at B because it shares that
        // endpoint; with 5 points only segments 0–1 and 1–2 are tested.
        for (int j = 0; j < length_first; j++) {
            C = mPoints.get(j);
            D = mPoints.get(j + 1);

            if (CaculatorUtil.isScopeIntersect(C, D, B, A)) {
                float a = CaculatorUtil.crossProduct(C, A, B);
                float b = CaculatorUtil.crossProduct(A, D, B);
                float c = CaculatorUtil.crossProduct(B, D, C);
                float d = CaculatorUtil.crossProduct(D, A, C);
                // Both products must be non-negative, so a zero cross product (an endpoint
                // touching the segment) also counts as a crossing.
                if (a * b >= 0 && c * d >= 0) {
                    stopIndex = mPoints.size()-1;
                    // Returns the start index of the first earlier segment that is crossed; the
                    // loop scans from the oldest segment.
                    return j;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        int count = event.getPointerCount();
        // getActionMasked is already getAction masked, so the AND yields the masked action and
        // pointer indices are dropped.
        switch (event.getAction() & event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                isDoubleKill = true;
                mScaleDetector.onTouchEvent(event);
                mGestureDetector.onTouchEvent(event);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_MOVE: {

                // Single-finger moves fall through without being consumed, unless a two-finger
                // gesture is still in progress.
                if (count > 1 || isDoubleKill) {

                    LogUtils.d("beishu:" + getScaleFactor());

                    mScaleDetector.onTouchEvent(event);
                    mGestureDetector.onTouchEvent(event);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                isDoubleKill = false;
                if (count < 2 && isMoveCanvas) {
                    mGestureDetector.onTouchEvent(event);
                    isMoveCanvas = false;
                }
                break;
            }
        }

        // Consumes the event and redraws only while a gesture is active; otherwise returns false.
        if (event.getPointerCount() > 1 || isDoubleKill || isMoveCanvas) {
            invalidate();
            return true;
        }
        return false;
    }

    //获取是否已经获取到视图大小
    protected boolean isHasGetViewSize() {
        return mMovePathUtils.isHasGetViewSize();
    }

    protected float getPosX() {
        return mMovePathUtils.getPosX();
    }

    protected float getPosY() {
        return mMovePathUtils.getPosY();
    }

    protected void initSize(int w, int h) {
        mMovePathUtils.initSize(w, h);
    }

    protected float getPaintSize() {
        LogUtils.d(":" + getScaleFactor());
        LogUtils.d(":" + PAINT_SIZE / getScaleFactor());
        // Divides by the zoom so on-screen width stays fixed; at scale 2 the stroke is 10 canvas
        // units.
        return PAINT_SIZE / getScaleFactor();
    }

    protected float getPointRange() {
        // Same scaling as the pen: at scale 2 the touch range is 25.
        return POINT_RANGE / getScaleFactor();
    }


    /**
     * Scans every stored point, so the cost grows with the stroke; an empty list always accepts.
     */
    protected boolean isValidDistance(PointInfo pointInfo) {

        for (PointInfo point : mPoints) {
            // Rejects a new point closer than 5 units to any existing one, whatever the zoom.
            if (CaculatorUtil.getPointDistance(point, pointInfo) < 5) {
                return false;
            }
        }
        return true;
    }

    protected void saveBitmap() {

        // Replaces the field, so the stored bitmap is the processed one from here on.
        mCanvasBitmap = BitmapUtil.removeTransparency(mCanvasBitmap);

        LogUtils.d("bit:" + mCanvasBitmap.getWidth() + "-h:" + mCanvasBitmap.getHeight());

        try {
            // The target directory must already exist; otherwise FileOutputStream throws and the
            // failure toast is shown.
            File dir = new File(PrivacyProxyCall.Proxy.getExternalStorageDirectory(), "xbd" + "/" + "aaa" + ".png");

            LogUtils.d("file:" + dir.getPath());

            // try-with-resources closes the stream even if compress throws; PNG is lossless, so
            // the 100 quality value is ignored.
            try (FileOutputStream fOut = new FileOutputStream(dir)) {
                mCanvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            }

            Toast.makeText(mContext, "保存图片成功，路径：" + dir.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            Intent i = new Intent();
            i.setAction(Intent.ACTION_MEDIA_MOUNTED);
            i.setData(Uri.fromFile(PrivacyProxyCall.Proxy.getExternalStorageDirectory()));
        } catch (Exception e) {
            Toast.makeText(mContext, "保存图片失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

}
