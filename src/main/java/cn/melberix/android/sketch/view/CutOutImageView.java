/*
 * Lets the user trace a closed outline over a bitmap and cut that region out as a new bitmap,
 * while the view itself can be panned and pinch-zoomed. The view owns an offscreen buffer sized at
 * its first measure; each onDraw has the inner controller repaint the image and outline into that
 * buffer, then draws the buffer from bitmapSrcRect into bitmapDstRect, which drags and pinches
 * move and resize. Each touch is mapped into buffer coordinates by PanEvent and offered to the
 * controller; if onPanStart accepts it, later moves extend or reshape the outline, otherwise they
 * pan or zoom. The controller moves from none to drawPath to editPath, stores point snapshots for
 * undo, and reports undo and cut availability through CutImageCallback. setBitmap must be called
 * before the first measure, because the image layout is computed there.
 */
package cn.melberix.android.sketch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import cn.melberix.android.sketch.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CutOutImageView extends View {
    /**
     * One finger down: moves translate bitmapDstRect by the finger's offset from startPoint.
     */
    private static final int MODE_DRAG = 1;
    /**
     * Set when a second finger lands; moves with exactly two pointers rescale bitmapDstRect around
     * the fingers' midpoint.
     */
    private static final int MODE_ZOOM = 2;
    /**
     * Copy of bitmapDstRect taken at ACTION_DOWN; every drag and zoom step is computed from it,
     * not from the current rect, so errors do not build up across move events.
     */
    final private Rect lastBitmapDstRect = new Rect();
    final private Paint paint = new Paint();
    /**
     * Zoom limits as multiples of the buffer width: the displayed width stays between half and
     * twice bitmapSrcRect's width.
     */
    final private float maxScale = 2.0f;
    final private float minScale = 0.5f;
    /**
     * Finger spacing when the second finger went down; the zoom factor is the current spacing
     * divided by this.
     */
    private float startDis;
    /**
     * 双指按下时两指的中点
     */
    private PointF midPoint;
    /**
     * Holds all outline state and does the buffer drawing; created in init, given its screen size
     * in onMeasure.
     */
    private CutActorImageController cutActorImageController;
    /**
     * Offscreen ARGB bitmap the size of the first measurement; the controller paints into it
     * through bufferCanvas on every onDraw.
     */
    private Bitmap bufferBitmap;
    private Canvas bufferCanvas;
    /**
     * Whole buffer as the source rectangle; null until the first measure, and its null check makes
     * the setup in onMeasure run once.
     */
    private @Nullable
    Rect bitmapSrcRect;
    /**
     * Where the buffer lands on screen; panning shifts it and zooming resizes it, and PanEvent
     * inverts this mapping to turn touches into buffer coordinates.
     */
    private @Nullable Rect bitmapDstRect;
    private CutImageCallback cutImageCallback;
    final private PointF startPoint = new PointF();
    /**
     * True while the controller has accepted the current gesture; one-finger moves then go to
     * onPanUpdate instead of panning the image.
     */
    boolean isOnPan = false;
    /**
     * Zero when no drag or zoom is active, otherwise MODE_DRAG or MODE_ZOOM.
     */
    private int mode = 0;

    public CutOutImageView(Context context) {
        this(context, null);
    }

    public CutOutImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutOutImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Euclidean spacing between pointers 0 and 1; the caller must ensure at least two pointers are
     * down, since getX(1) needs pointer index 1.
     */
    private float distance(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void init() {
        cutActorImageController = new CutActorImageController();
    }


    /**
     * 计算两个点的中点
     */
    private PointF mid(MotionEvent event) {
        float midX = (event.getX(1) + event.getX(0)) / 2;
        float midY = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(midX, midY);
    }

    /**
     * postInvalidate queues a redraw and may be called off the UI thread.
     */
    private void notifyListeners() {
        postInvalidate();
    }

    /**
     * Delegates to the controller; yields null when no image is set or the cut fails.
     */
    public Bitmap clipBitmap() {
        return cutActorImageController.clipImage();
    }

    /**
     * Repaints the controller into the buffer first, then scales the buffer onto the view, so pan
     * and zoom never touch the outline's coordinates.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        cutActorImageController.draw(bufferCanvas);
        canvas.drawBitmap(bufferBitmap, bitmapSrcRect, bitmapDstRect, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs only on the first measure: later size changes keep the original rects, buffer and
        // image layout.
        if (bitmapSrcRect == null) {
            bitmapSrcRect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
            bitmapDstRect = new Rect(bitmapSrcRect);
            cutActorImageController.screenHeight = getMeasuredHeight();
            cutActorImageController.screenWidth = getMeasuredWidth();
            // Lays the image out inside the measured size; if no bitmap has been set yet it only
            // resets the undo list and leaves startRect null.
            cutActorImageController.init();
            if (bufferBitmap == null) {
                bufferBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                bufferCanvas = new Canvas(bufferBitmap);
            }
        }
    }

    /**
     * Coordinates passed to the controller are buffer coordinates, so the outline stays attached
     * to the image however the view is panned or zoomed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index that ACTION_POINTER_DOWN and ACTION_POINTER_UP carry,
        // so those cases match.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Clearing midPoint means a stale pinch centre cannot be reused before a new
                // second finger sets it.
                midPoint = null;
                mode = MODE_DRAG;
                startPoint.set(event.getX(), event.getY());
                // Records the rect at gesture start; drag and zoom offsets are applied to this
                // copy.
                lastBitmapDstRect.set(bitmapDstRect.left, bitmapDstRect.top, bitmapDstRect.right,
                        bitmapDstRect.bottom);
                // Offers the touch to the controller; a false return leaves the gesture free to
                // pan or zoom the image.
                isOnPan = cutActorImageController.onPanStart(new PanEvent(event.getX(), event.getY()));
                break;
            // 有非主要的手指按下
            case MotionEvent.ACTION_POINTER_DOWN:
                // Switches to zoom even if the controller accepted the first finger; with two
                // pointers down the outline-update branch below no longer applies.
                mode = MODE_ZOOM;
                startDis = distance(event);
                midPoint = mid(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Outline drawing takes priority but only with one finger; a second finger makes
                // the move fall through to the zoom branch.
                if (isOnPan && event.getPointerCount() == 1) {
                    cutActorImageController.onPanUpdate(new PanEvent(event.getX(), event.getY()));
                    break;
                }
                if (mode == MODE_DRAG) {
                    float deltaX = event.getX() - startPoint.x;
                    float deltaY = event.getY() - startPoint.y;
                    // Checked after computing the deltas, so a second finger that has not yet
                    // triggered ACTION_POINTER_DOWN handling leaves the rect untouched.
                    if (event.getPointerCount() != 1) {
                        break;
                    }

                    // Shifts the rect saved at ACTION_DOWN by the total finger offset; for
                    // example, left 0 and a finger moved 50 px right gives left 50.
                    bitmapDstRect.set((int) (lastBitmapDstRect.left + deltaX),
                            (int) (lastBitmapDstRect.top + deltaY),
                            (int) (lastBitmapDstRect.right + deltaX),
                            (int) (lastBitmapDstRect.bottom + deltaY));
                    invalidate();
                } else if (mode == MODE_ZOOM && event.getPointerCount() == 2) {
                    // Ignores near-touching fingers, whose tiny spacing would give jumpy zoom
                    // factors.
                    float endDis = distance(event);// 结束距离
                    if (Math.abs(endDis) <= 10f) {
                        break;
                    }
                    PointF mid = mid(event);
                    float deltaX = mid.x - midPoint.x;
                    float deltaY = mid.y - midPoint.y;
                    // Example: fingers went down 200 px apart and are now 500 px apart, so scale
                    // is 2.5 before clamping.
                    float scale = endDis / startDis;// 得到缩放倍数
                    // Caps the new width at maxScale times the buffer width: buffer 1000 wide,
                    // start width 1000 and scale 2.5 become scale 2.0.
                    if (bitmapSrcRect.width() * maxScale < lastBitmapDstRect.width() * scale) {
                        scale = bitmapSrcRect.width() * maxScale / lastBitmapDstRect.width();
                    }
                    // Floors the new width at minScale times the buffer width, so the image cannot
                    // shrink below half size.
                    if (bitmapSrcRect.width() * minScale > lastBitmapDstRect.width() * scale) {
                        scale = bitmapSrcRect.width() * minScale / lastBitmapDstRect.width();
                    }
                    // Growth is split between the sides in proportion to where the pinch centre
                    // sits, so the point under midPoint stays put apart from the centre's own
                    // movement.
                    if (scale > 1) {
                        // Extra width and height to add; with start width 1000 and scale 2, sx is
                        // 1000.
                        float sx = lastBitmapDstRect.width() * (scale - 1);
                        float sy = lastBitmapDstRect.height() * (scale - 1);
                        // With left 0 and midPoint.x 300 in a 1000-wide rect, lx is 300 and rx is
                        // 700, so the new left is -300 and the new right 1700 before adding
                        // deltaX.
                        float lx = (midPoint.x - lastBitmapDstRect.left) / (float) lastBitmapDstRect.width() * sx;
                        float rx = (lastBitmapDstRect.right - midPoint.x) / (float) lastBitmapDstRect.width() * sx;
                        float ty = (midPoint.y - lastBitmapDstRect.top) / (float) lastBitmapDstRect.height() * sy;
                        float by = (lastBitmapDstRect.bottom - midPoint.y) / (float) lastBitmapDstRect.height() * sy;
                        // deltaX and deltaY add the midpoint's drift since the second finger went
                        // down, so a pinch can also pan.
                        bitmapDstRect.set((int) (lastBitmapDstRect.left - lx + deltaX),
                                (int) (lastBitmapDstRect.top - ty + deltaY),
                                (int) (lastBitmapDstRect.right + rx + deltaX),
                                (int) (lastBitmapDstRect.bottom + by + deltaY));
                    } else {
                        // Shrinking mirrors the growth case: each side moves inwards by its share
                        // of the lost width, again keeping the pinch centre fixed.
                        float sx = lastBitmapDstRect.width() * (1.0f - scale);
                        float sy = lastBitmapDstRect.height() * (1.0f - scale);
                        float lx = (midPoint.x - lastBitmapDstRect.left) / (float) lastBitmapDstRect.width() * sx;
                        float rx = (lastBitmapDstRect.right - midPoint.x) / (float) lastBitmapDstRect.width() * sx;
                        float ty = (midPoint.y - lastBitmapDstRect.top) / (float) lastBitmapDstRect.height() * sy;
                        float by = (lastBitmapDstRect.bottom - midPoint.y) / (float) lastBitmapDstRect.height() * sy;
                        bitmapDstRect.set((int) (lastBitmapDstRect.left + lx + deltaX),
                                (int) (lastBitmapDstRect.top + ty + deltaY),
                                (int) (lastBitmapDstRect.right - rx + deltaX),
                                (int) (lastBitmapDstRect.bottom - by + deltaY));
                    }
                    invalidate();
                }
                break;
            // The controller commits the stroke or edit only on this final lift; then control
            // falls through to reset mode and isOnPan as for a secondary finger.
            case MotionEvent.ACTION_UP:
                if (isOnPan) {
                    cutActorImageController.onPanEnd();
                }
                invalidate();
            // Lifting one finger of a pinch also ends zoom, and no drag resumes until a fresh
            // ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                isOnPan = false;
                break;
            default:
        }
        return true;
    }

    /**
     * Only stores the image; layout happens in the controller's init, which onMeasure calls once.
     */
    public void setBitmap(Bitmap image) {
        cutActorImageController.image = image;
    }

    public void setCutImageCallback(CutImageCallback callback) {
        this.cutImageCallback = callback;
    }

    /**
     * Steps the outline back one snapshot and, when no snapshots remain, also resets the view's
     * pan and zoom to the identity mapping.
     */
    public void undo() {
        cutActorImageController.undo();
        if (cutActorImageController.undoList.size() == 0) { // 还原的同时恢复成初始位置
            bitmapDstRect = new Rect(bitmapSrcRect);
            invalidate();
        }
    }

    /**
     * State machine for the outline, in buffer coordinates. pointList is the outline's vertices;
     * onPanStart, onPanUpdate and onPanEnd mutate it and record undo snapshots, while draw renders
     * the image and outline. During drawPath the list is an open polyline that grows at one end;
     * after closing it is a ring, and edits are built in tempList before being committed on
     * release.
     */
    private class CutActorImageController {
        /**
         * Measured view size, set by onMeasure before init; init fits the image within it and
         * onPanUpdate scales the edit reach from the height.
         */
        private double screenWidth;
        /**
         * Touch position at pan start; editing offsets are measured from it, not from the previous
         * move event, and it is not updated during the drag.
         */
        private float lastX, lastY;
        /**
         * Vertex grabbed in editPath; -1 when the touch was too far from every vertex.
         */
        private int minIndex;
        final Paint borderPaint = new Paint();
        final Paint drawPathPaint = new Paint();
        final Paint fillPaint = new Paint();
        final Paint dashPaint = new Paint();
        final Paint strokePaint = new Paint();
        final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        final Paint maskPaint = new Paint();
        final Paint erasePaint = new Paint();
        final Paint highLightPaint = new Paint();
        /**
         * DST_OUT erases the destination where the source is drawn; draw uses it to cut the
         * outline's interior out of the dark mask.
         */
        final PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        final Paint pointPaint = new Paint();
        final Path drawPath = new Path();
        final private int white = 0xffffffff;
        final private int green = 0x8074cd62;
        /**
         * 小圆形半径
         */
        final private float smallCircleRadius = DensityUtil.dp2px(13);
        /**
         * 起始点圆形半径
         */
        final private float bigCircleRadius = DensityUtil.dp2px(18);
        /**
         * 线条允许的最大点个数
         */
        final private int MAX_POINT_COUNT = 600;
        /**
         * 端点处的角度阈值,与180度之差小于该值时停止扩大变形范围 0-180
         */
        final private int ENDPOINT_ANGLE_THRESHOLD = 5;
        /**
         * 对线段点位数值平滑处理的次数
         */
        final private int SMOOTH_COUNT = 1;
        /**
         * 对点位平滑取均值计算的范围,上下n个元素为范围
         */
        final private int SMOOTH_RANGE = 5;
        /**
         * Set with screenWidth before init; init uses it to centre the image vertically.
         */
        private double screenHeight;
        /**
         * Working copy of the outline in editPath: rebuilt from pointList on each move and
         * committed to pointList in onPanEnd.
         */
        final private List<Offset> tempList = new ArrayList<>();
        /**
         * Scratch copy for smoothList so averages are read from unchanged values.
         */
        final private List<Offset> smooth = new ArrayList<>();
        /**
         * Outline vertices in buffer coordinates; in drawPath, DrawPathOrder decides which end
         * grows.
         */
        final private List<Offset> pointList = new ArrayList<>();
        private Bitmap image; // 获取的bitmap图片信息
        /**
         * Area of the buffer where the image is drawn; outline points are clamped to it and
         * clipImage maps from it back to image pixels.
         */
        private Rect startRect; // 初始绘制的位置信息
        private Rect imageRect; // 完全的bitmap图片内容的大小信息
        private Rect borderRRect;
        final private float strokeWidth = DensityUtil.dp2px(6);
        /**
         * A touch must fall within this distance of a vertex to grab it in editPath.
         */
        int MAX_DIS = DensityUtil.dp2px(30); // 点击允许的最编偏移的范围
        /**
         * Per-axis cap on how far a dragged vertex may move from its position at pan start.
         */
        float MAX_OFFSET = DensityUtil.dp2px(70); // 点击单次允许的最大偏移量
        TouchState touchState = TouchState.none;
        DrawPathOrder _drawPathOrder = DrawPathOrder.none; // path的方向：last在末端追加点，first在起点前插入点
        /**
         * Snapshots appended on each committed change; the view resets pan and zoom once it
         * empties.
         */
        List<UndoUnitState> undoList = new ArrayList<>(); // 撤销器的状态
        /**
         * Index of the snapshot undo restores next; addUntoUnit sets it to the one before the
         * newest entry.
         */
        int undoIndex = 0; // 撤销器目前的位于第几个状态
        boolean isTouching = false;
        boolean isCancel = false; // 是否取消拖动点
        /**
         * Cleared at pan start and set when something is actually drawn or moved; addUntoUnit
         * stores a snapshot only when it is true.
         */
        boolean isRealChange = false; // 状态是否是真的改变了
        /**
         * 在拖动画路径期间到起点的最长距离
         */
        double maxDistanceWhenDrawDashPath = 0;
        /**
         * 交点信息
         */
        private int firstIntersectPoint = -1;
        /**
         * Exit and re-entry indices of a run of points outside startRect, -1 when unset;
         * checkLineBoundary sets them and removeIntersects resets them.
         */
        private int lastIntersectPoint = -1;
        /**
         * Set when a point lies beyond both edges meeting at that corner of startRect;
         * removeIntersects adds the corner as a vertex and clears the flag.
         */
        private boolean coverLeftBottom = false;
        private boolean coverRightBottom = false;
        private boolean coverLeftTop = false;
        private boolean coverRightTop = false;

        /**
         * Sets up the paints once; draw and drawCustomizePoint still change colours and stroke
         * widths per call.
         */
        CutActorImageController() {
            borderPaint.setColor(0xff76d5a7);
            borderPaint.setAntiAlias(true);
            borderPaint.setStrokeWidth(3.0f);
            borderPaint.setStyle(Paint.Style.STROKE);

            drawPathPaint.setAntiAlias(true);
            drawPathPaint.setStrokeWidth(DensityUtil.dp2px(1));
            drawPathPaint.setStyle(Paint.Style.STROKE);

            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);

            dashPaint.setStyle(Paint.Style.STROKE);
            dashPaint.setAntiAlias(true);
            dashPaint.setStrokeWidth(DensityUtil.dp2px(4));
            dashPaint.setColor(Color.parseColor("#ffffff"));
            dashPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);

            imagePaint.setStyle(Paint.Style.FILL);

            maskPaint.setStyle(Paint.Style.FILL);
            maskPaint.setColor(0x66000000);

            erasePaint.setStyle(Paint.Style.FILL);
            erasePaint.setColor(0x00ffffff);

            highLightPaint.setStyle(Paint.Style.FILL);

            pointPaint.setStyle(Paint.Style.FILL);
            pointPaint.setStrokeWidth(DensityUtil.dp2px(1));
        }

        /**
         * Moving-average smoothing on a closed ring: each index within r of minIndex, wrapping
         * round the list, is replaced by the mean of itself and SMOOTH_RANGE neighbours on each
         * side, 11 points in all. Means are read from the unchanged list and written into smooth,
         * so a result never feeds a later average. Example: r 4 touches 9 vertices.
         */
        private void smoothList(int r, List<Offset> list) {
            for (int n = 0; n < 1; ++n) {
                smooth.clear();
                smooth.addAll(list);
                for (int i = -r; i <= r; ++i) {
                    // Adding list.size() keeps the index non-negative when minIndex + i dips below
                    // zero, as long as r does not exceed the list size.
                    int index = (minIndex + i + list.size()) % list.size();
                    float xSum = 0.f, ySum = 0.f;
                    for (int j = -SMOOTH_RANGE; j <= SMOOTH_RANGE; ++j) {
                        // Adding SMOOTH_RANGE times the size keeps index + j non-negative for any
                        // j down to -SMOOTH_RANGE before the modulo.
                        int index2 = (index + j + list.size() * SMOOTH_RANGE) % list.size();
                        xSum += list.get(index2).dx;
                        ySum += list.get(index2).dy;
                    }
                    smooth.set((index + list.size()) % list.size(), new Offset(xSum / (2 * SMOOTH_RANGE + 1), ySum / (2 * SMOOTH_RANGE + 1)));
                }
                list.clear();
                list.addAll(smooth);
            }
        }

        /**
         * Axis-aligned bounding box of the points, truncated to whole pixels; an empty list gives
         * a zero rect at the origin.
         */
        Rect _getMinRect(List<Offset> list) {
            Float minDx = null, maxDx = null, minDy = null, maxDy = null;
            for (Offset offset : list) {
                if (minDx == null || minDx > offset.dx) {
                    minDx = offset.dx;
                }
                if (maxDx == null || maxDx < offset.dx) {
                    maxDx = offset.dx;
                }
                if (minDy == null || minDy > offset.dy) {
                    minDy = offset.dy;
                }
                if (maxDy == null || maxDy < offset.dy) {
                    maxDy = offset.dy;
                }
            }
            return new Rect(minDx == null ? 0 : (int) minDx.floatValue(), minDy == null ? 0 : (int) minDy.floatValue(), maxDx == null ? 0 : (int) maxDx.floatValue(), maxDy == null ? 0 : (int) maxDy.floatValue());
        }

        /**
         * 起始端点修剪策略
         * 逆序遍历 pointList 的列表元素,如果该元素在起点处小圆的Rect内部的话,删除该元素,遇到不在其内部的元素即停止
         */
        void _lineTrim() {
            // The start box is centred on the first point, which the trim never removes while
            // anything else remains.
            if (pointList.size() == 0) {
                return;
            }
            Rect start = getRectFromCircle(pointList.get(0), smallCircleRadius);
            while (pointList.size() > 0) {
                if (start.contains((int) pointList.get(pointList.size() - 1).dx, (int) pointList.get(pointList.size() - 1).dy)) {
                    pointList.remove(pointList.size() - 1);
                } else {
                    break;
                }
            }
        }

        /**
         * 根据线段的长度和密度来调整线段数据，并清除交点
         */
        void _modify(List<Offset> list) {
            // Resamples the closed ring so the spacing is near one step: total length 3000 gives
            // step 5, and a 12-long edge becomes its start plus one point halfway along.
            List<Offset> newPointList = new ArrayList<>();
            int count = list.size();
            double length = getLineDistance(list);
            // At least 2 units apart; longer outlines get wider steps so the count stays near
            // MAX_POINT_COUNT.
            int step = (int) Math.max(2, (length / (double) MAX_POINT_COUNT));
            // Includes the wrap-around edge from the last point back to the first, so the ring is
            // treated as closed.
            for (int i = 0; i < count; ++i) {
                int nextIndex = (i + 1) % count;
                double lineLength = getDistanceFromPointToPoint(list.get(i).dx, list.get(i).dy, list.get(nextIndex).dx, list.get(nextIndex).dy);
                // Short edges keep only their start; the end is kept as the next edge's start.
                if (lineLength < step) {
                    newPointList.add(list.get(i));
                } else {
                    // Floors the count of evenly spaced points, starting with the edge's own start
                    // point.
                    double nodeCount = (int) (lineLength / (double) step);
                    for (int n = 0; n < nodeCount; ++n) {
                        double x = list.get(i).dx + (list.get(nextIndex).dx - list.get(i).dx) * (float) n / nodeCount;
                        double y = list.get(i).dy + (float) n * (list.get(nextIndex).dy - list.get(i).dy) / nodeCount;
                        newPointList.add(new Offset((float) x, (float) y));
                    }
                }
            }
            // Self-crossings are removed after resampling, on the denser list.
            checkIntersection(newPointList);
            pointList.clear();
            pointList.addAll(newPointList);
        }

        /**
         * Snapshot of the current outline; undoIndex points at the snapshot before it, so undo
         * returns to the state before this change.
         */
        void addUntoUnit() {
            if (isRealChange) {
                undoList.add(new UndoUnitState(touchState, _drawPathOrder, pointList));
                // Example: with three snapshots undoIndex becomes 1; with one it becomes -1 and
                // undo clears everything instead.
                undoIndex = undoList.size() - 2;
            }
        }

        /**
         * 通知UI界面，是否可以cutDone是根据touchState来判断的
         */
        void checkCanCutDoneAble() {
            // Cutting is possible only once the outline is closed, that is in editPath.
            if (cutImageCallback != null) {
                cutImageCallback.canCutDoneCallback(touchState == TouchState.editPath);
            }
        }

        /**
         * 通知UI界面，是否可以回撤是根据撤销列表是否为空来判断的
         */
        void checkCanUndo() {
            if (cutImageCallback != null) {
                cutImageCallback.canUndoCallback(undoList.size() > 0);
            }
            checkCanCutDoneAble();
        }

        /**
         * 检测并清除路径中的自交点，每清除一次后从头重新检测
         */
        void checkIntersection(List<Offset> pointList) {
            // Scans segment pairs on the ring; when two segments cross, the smaller loop between
            // them is cut away and the scan restarts from the start, repeating until a full pass
            // finds no crossing.
            while (true) {
                boolean removed = false;
                int s1 = 0;
                int e1 = 1;
                // e1 walks ahead of s1 and resets to s1 + 1 whenever it runs off the end,
                // enumerating every later start for each segment.
                while (s1 <= pointList.size()) {
                    if (e1 >= pointList.size()) {
                        s1 += 1;
                        e1 = s1 + 1;
                    }
                    if (s1 >= pointList.size() || e1 >= pointList.size()) {
                        break;
                    }
                    // Segments compared are s1 to s1+1 and e1 to e1+1, with wrap-around so the
                    // closing edge is included.
                    int s2 = (e1 + 1) % pointList.size();
                    int e2 = (s1 + 1) % pointList.size();

                    // Skips segments that share an endpoint, since adjacent edges always touch.
                    if (e2 == s2 || s1 == e1 || e1 == e2 || s1 == s2) {
                        ++e1;
                        continue;
                    }

                    if (s2 < pointList.size() && e2 < pointList.size()) {
                        // Lists of ten points or fewer are left unchecked.
                        if (pointList.size() > 10 && intersection(pointList.get(s1).dx, pointList.get(s1).dy, pointList.get(e2).dx, pointList.get(e2).dy, pointList.get(e1).dx, pointList.get(e1).dy, pointList.get(s2).dx, pointList.get(s2).dy)) {
                            // size1 counts points outside the loop from s1 to s2, size2 those
                            // inside it; the smaller side is removed.
                            int size1 = pointList.size() - s2 + s1;
                            Offset os = pointList.get(s2);
                            int size2 = s2 - s1;
                            // Keeping the inner loop: trims the tail back to the point equal to
                            // the one at s2, then drops head points until the one at s1 comes
                            // first.
                            if (size1 < size2) {
                                while (pointList.size() > 0 && !pointList.get(pointList.size() - 1).equals(os)) {
                                    pointList.remove(pointList.size() - 1);
                                }
                                Offset oe = pointList.get(s1);
                                while (pointList.size() > 0 && !pointList.get(0).equals(oe)) {
                                    pointList.remove(0);
                                }
                                if (s1 == 0 && s2 == pointList.size() - 1) {
                                    pointList.remove(pointList.size() - 1);
                                }
                            } else {
                                // Dropping the inner loop: removes points from s1 up to and
                                // including the point equal to the one at s2.
                                while (pointList.size() > s1 && !pointList.get(s1).equals(os)) {
                                    pointList.remove(s1);
                                }
                                while (pointList.size() > s1 && pointList.get(s1).equals(os)) {
                                    pointList.remove(s1);
                                }
                            }
                            // Indices are stale after removal, so the whole scan restarts.
                            removed = true;
                            break;
                        }
                    }
                    ++e1;
                }
                if (!removed) {
                    return;
                }
            }
        }

        /**
         * Checks the open polyline for crossings between non-adjacent segments. A crossing that
         * closes a loop at most 30 units wide and tall has the loop's points removed; a larger
         * loop returns false straight away, and onPanEnd then rolls the stroke back.
         */
        boolean checkIntersectionList() {
            // j starts at i + 2 so the adjacent segment, which shares point i + 1, is not tested.
            for (int i = 0; i < pointList.size() - 2; ++i) {
                Offset a = pointList.get(i);
                Offset b = pointList.get(i + 1);
                for (int j = i + 2; j + 1 < pointList.size(); ++j) {

                    Offset p = pointList.get(j);
                    Offset q = pointList.get(j + 1);

                    // 1. 快速排斥实验
                    if (!isScopeIntersect(p, q, b, a)) {
                        continue;
                    }

                    // 2. 跨立实验
                    float pqa = crossProduct(p, a, b);
                    float pqb = crossProduct(a, q, b);
                    float abp = crossProduct(b, q, p);
                    float abq = crossProduct(q, a, p);
                    // Both straddle tests pass, including zero products, so touching segments
                    // count as crossing.
                    if (pqa * pqb >= 0 && abp * abq >= 0) {
                        // Bounding box of the points from i up to but excluding j, which form the
                        // loop.
                        Rect rect = _getMinRect(pointList.subList(i, j));
                        if (rect.width() > 30 || rect.height() > 30) {
                            return false;
                        }
                        // Removes j - i points starting at i, since each removal shifts the rest
                        // down.
                        for (int k = i; k < j; ++k) {
                            pointList.remove(i);
                        }
                        // Rebuilds drawPath from the shortened list; scanning continues over the
                        // changed list.
                        drawLine(false);
                    }


                }
            }
            return true;
        }

        /**
         * 绘制图片剪裁的path的最外边的交点信息
         */
        void checkLineBoundary() {
            // Walks from the growing end of the stroke: the last point unless points were added at
            // the front. Runs of points outside startRect are replaced by any corners they passed,
            // then all points are clamped into startRect.
            int n = pointList.size() - 1;
            if (_drawPathOrder == DrawPathOrder.first) {
                n = 0;
            }
            firstIntersectPoint = -1;
            lastIntersectPoint = -1;

            coverLeftBottom = false;
            coverRightBottom = false;
            coverLeftTop = false;
            coverRightTop = false;
            // Loops until n leaves the list; with order first it counts up from 0, otherwise down
            // from the last index.
            while (true) {
                if (_drawPathOrder == DrawPathOrder.first) {
                    if (n >= pointList.size()) {
                        break;
                    }
                } else {
                    if (n < 0) {
                        break;
                    }
                }
                float x = pointList.get(n).dx;
                float y = pointList.get(n).dy;
                boolean crossBoundary = false;
                // Corner flags need the point outside both edges at once; once set they stay set
                // until removeIntersects adds the corner.
                if (startRect.left >= x && startRect.top >= y) {
                    coverLeftTop = true;
                }
                if (startRect.right <= x && startRect.top >= y) {
                    coverRightTop = true;
                }
                if (startRect.left >= x && startRect.bottom <= y) {
                    coverLeftBottom = true;
                }
                if (startRect.right <= x && startRect.bottom <= y) {
                    coverRightBottom = true;
                }
                // Going past right or bottom also counts as crossing; only left and top are
                // clamped here, which only affects this pass's local values.
                if (startRect.left > x) {
                    x = startRect.left;
                    crossBoundary = true;
                }
                if (startRect.right < x) {
                    crossBoundary = true;
                }
                if (startRect.top > y) {
                    y = startRect.top;
                    crossBoundary = true;
                }
                if (startRect.bottom < y) {
                    crossBoundary = true;
                }
                // Counting up, the first outside point marks the exit and the next inside point
                // the return; points between them are then removed.
                if (_drawPathOrder == DrawPathOrder.first) {
                    if (crossBoundary && firstIntersectPoint == -1) {
                        firstIntersectPoint = n;
                    } else if (!crossBoundary && firstIntersectPoint != -1) {
                        lastIntersectPoint = n;
                        removeIntersects();
                    }
                    ++n;
                } else {
                    // Counting down the roles swap: the first outside point found has the higher
                    // index, so it is stored as lastIntersectPoint.
                    if (crossBoundary && lastIntersectPoint == -1) {
                        lastIntersectPoint = n;
                    } else if (!crossBoundary && lastIntersectPoint != -1) {
                        firstIntersectPoint = n;
                        removeIntersects();
                    }
                    --n;
                }
            }
            // Clamps each remaining point into startRect, so points left outside end up on its
            // border.
            List<Offset> trimList = new ArrayList<>();
            for (int i = 0; i < pointList.size(); ++i) {
                Offset offset = pointList.get(i);
                float x = offset.dx;
                float y = offset.dy;
                if (startRect.left > x) {
                    x = startRect.left;
                }
                if (startRect.right < x) {
                    x = startRect.right;
                }
                if (startRect.top > y) {
                    y = startRect.top;
                }
                if (startRect.bottom < y) {
                    y = startRect.bottom;
                }
                trimList.add(new Offset(x, y));
            }
            pointList.clear();
            pointList.addAll(trimList);
            drawLine(false);
        }

        /**
         * 图片裁剪核心处理函数
         *
         * @return 裁剪生成的bitmap图片
         */
        Bitmap clipImage() {
            // Scales the outline back to image pixels, fills it into a bitmap just as large as its
            // bounding box, then draws the image with SRC_IN so only pixels inside the outline
            // stay; pixels outside are transparent.
            if (image == null) {
                return null;
            }
            try {
                List<Offset> clipList = new ArrayList<>();
                // Uses the height ratio for both axes, which works because init scales the image
                // uniformly; startRect 1320 high over a 2000-high image gives about 1.515.
                float ratio = (float) imageRect.height() / startRect.height();
                for (int i = 0; i < pointList.size(); ++i) {
                    Offset offet = pointList.get(i);
                    clipList.add(new Offset((offet.dx - startRect.left) * ratio, (offet.dy - startRect.top) * ratio));
                }
                Path path = new Path();
                // -1 marks the bounds as unset until the first point; all mapped points are
                // non-negative because the outline was clamped to startRect.
                float minx = -1, miny = -1, maxx = -1, maxy = -1;
                for (int i = 0; i < clipList.size(); ++i) {
                    Offset offset = clipList.get(i);
                    if (i == 0) {
                        path.moveTo(offset.dx, offset.dy);
                    } else {
                        path.lineTo(offset.dx, offset.dy);
                    }
                    if (minx == -1.0) {
                        minx = offset.dx;
                        miny = offset.dy;
                        maxx = offset.dx;
                        maxy = offset.dy;
                    } else {
                        if (minx > offset.dx) {
                            minx = offset.dx;
                        }
                        if (miny > offset.dy) {
                            miny = offset.dy;
                        }
                        if (maxx < offset.dx) {
                            maxx = offset.dx;
                        }
                        if (maxy < offset.dy) {
                            maxy = offset.dy;
                        }
                    }
                }
                path.close();
                int width = (int) (maxx - minx);
                int height = (int) (maxy - miny);
                // createBitmap throws for a zero width or height, for example a flat outline; the
                // catch then returns null.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // An offscreen layer keeps the SRC_IN blend limited to this bitmap's own pixels.
                int saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
                canvas.translate(-minx, -miny);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(path, paint);
                // SRC_IN keeps image pixels only where the filled path left coverage; the
                // translate above shifts the image by the bounding box corner too, so path and
                // pixels stay aligned.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(image, 0, 0, paint);
                paint.setXfermode(null);
                canvas.restoreToCount(saveCount);
                return bitmap;
            } catch (Exception e) {
                // Any failure is printed and reported as a null result.
                e.printStackTrace();
                return null;
            }
        }

        /**
         * 绘制路径完成，进入编辑path的状态
         */
        void closeDrawPathToEditState() {
            // Resamples and strips self-crossings before drawing the outline as a closed path.
            touchState = TouchState.editPath;
            _modify(pointList);
            drawLine(true);
            notifyListeners();
        }

        /**
         * 计算以p3为起点的两个向量的叉乘值
         */
        float crossProduct(Offset p1, Offset p2, Offset p3) {
            // Z component of (p1 - p3) × (p2 - p3); its sign tells which side of the line through
            // p3 and p2 the point p1 is on.
            return ((p1.dx - p3.dx) * (p2.dy - p3.dy) - (p2.dx - p3.dx) * (p1.dy - p3.dy));
        }

        /**
         * Clears the whole buffer first, because the buffer is reused each frame and old outlines
         * would otherwise remain.
         */
        void draw(Canvas canvas) {
            if (image == null) {
                return;
            }
            // CLEAR mode replaces pixels with transparency rather than blending over them.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(image, imageRect, startRect, imagePaint);
            // While drawing, the active end gets the big marker; with no active end both ends get
            // small markers.
            if (touchState == TouchState.drawPath) {
                if (pointList.size() > 1) {
                    drawDashLine(canvas, drawPath);
                    if (_drawPathOrder == DrawPathOrder.first) {
                        drawCustomizePoint(canvas, pointList.get(0), bigCircleRadius);
                        drawCustomizePoint(canvas, pointList.get(pointList.size() - 1), smallCircleRadius);
                    } else if (_drawPathOrder == DrawPathOrder.last) {
                        drawCustomizePoint(canvas, pointList.get(0), smallCircleRadius);
                        drawCustomizePoint(canvas, pointList.get(pointList.size() - 1), bigCircleRadius);
                    } else {
                        drawCustomizePoint(canvas, pointList.get(0), smallCircleRadius);
                        drawCustomizePoint(canvas, pointList.get(pointList.size() - 1), smallCircleRadius);
                    }
                }
            } else if (touchState == TouchState.editPath) {
                // A layer is needed so DST_OUT cuts the outline only out of the mask and not out
                // of the image beneath it.
                int saveCount = canvas.saveLayer(0, 0, CutOutImageView.this.getWidth(), CutOutImageView.this.getHeight(), null, Canvas.ALL_SAVE_FLAG);
                canvas.drawRect(startRect, maskPaint);
                maskPaint.setXfermode(porterDuffXfermode);
                maskPaint.setColor(0xffffffff);
                // Erases the mask inside the outline, leaving the cut region undimmed and the rest
                // of the image dimmed.
                canvas.drawPath(drawPath, maskPaint);
                // Restores the mask paint so the next frame's mask draws normally.
                maskPaint.setXfermode(null);
                maskPaint.setColor(0x66000000);
                canvas.restoreToCount(saveCount);
                strokePaint.setColor(0xffffffff);
                strokePaint.setStrokeWidth(strokeWidth);
                canvas.drawPath(drawPath, strokePaint);
            }
        }

        /**
         * 绘制端点：白色填充的圆加绿色描边
         */
        void drawCustomizePoint(Canvas canvas, Offset point, float radius) {
            // Shares strokePaint with the editPath outline, so colour and width are reset on each
            // call.
            fillPaint.setColor(white);
            canvas.drawCircle(point.dx, point.dy, radius, fillPaint);
            strokePaint.setColor(green);
            strokePaint.setStrokeWidth(3);
            canvas.drawCircle(point.dx, point.dy, radius + 1, strokePaint);
        }

        /**
         * Dashed stroke while the path is still open.
         */
        void drawDashLine(Canvas canvas, Path path) {
            canvas.drawPath(path, dashPaint);
        }

        /**
         * 点数组绘制生成path函数
         */
        void drawLine(boolean isClose) {
            // Rebuilds drawPath from pointList. With order first the vertices are walked from the
            // end back to the start. When closing, the move goes to the point the walk ends on, so
            // the first line drawn is the closing edge.
            if (pointList.size() == 0) {
                return;
            }
            drawPath.reset();
            // With order first the walk starts at the last index, matching how points were
            // prepended.
            if (_drawPathOrder == DrawPathOrder.first) {
                if (isClose) {
                    drawPath.moveTo(pointList.get(0).dx, pointList.get(0).dy);
                } else {
                    drawPath.moveTo(pointList.get(pointList.size() - 1).dx, pointList.get(pointList.size() - 1).dy);
                }
                for (int i = pointList.size() - 1; i >= 0; --i) {
                    drawPath.lineTo(pointList.get(i).dx, pointList.get(i).dy);
                }
            } else {
                // For order last or none with isClose, drawing starts at the last point, so the
                // first lineTo draws the edge from last to first.
                if (isClose) {
                    drawPath.moveTo(pointList.get(pointList.size() - 1).dx, pointList.get(pointList.size() - 1).dy);
                } else {
                    drawPath.moveTo(pointList.get(0).dx, pointList.get(0).dy);
                }
                for (int i = 0; i < pointList.size(); ++i) {
                    drawPath.lineTo(pointList.get(i).dx, pointList.get(i).dy);
                }
            }
            if (isClose) {
                drawPath.close();
            }
        }

        /**
         * 计算一个拐点的角度值，在B处拐
         */
        double getAngle(double Ax, double Ay, double Bx, double By, double Cx, double Cy) {
            // Dot product of BA and BC; divided by both lengths it becomes the cosine of the angle
            // at B.
            double dis = (Ax - Bx) * (Cx - Bx) + (Ay - By) * (Cy - By);
            dis = dis / Math.sqrt(((Ax - Bx) * (Ax - Bx) + (Ay - By) * (Ay - By)) * ((Cx - Bx) * (Cx - Bx) + (Cy - By) * (Cy - By)));
            // Degrees from 0 to 180; a zero-length arm gives a NaN cosine, and NaN fails every
            // comparison the caller makes.
            return Math.acos(dis) * 180 / Math.PI;
        }

        /**
         * 计算两个点之间的距离
         */
        double getDistanceFromPointToPoint(float x1, float y1, float x2, float y2) {
            // Plain Euclidean distance; callers use it for gaps, nearest-vertex search and the
            // closing test.
            return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        }

        /**
         * 获取一条path线的长度
         */
        double getLineDistance(List<Offset> list) {
            // Perimeter of the closed ring, including the edge from the last point back to the
            // first; a 10 by 10 square gives 40.
            int count = list.size();
            float length = 0.f;
            for (int i = 0; i < count; ++i) {
                int next = (i + 1) % count;
                length = (float) (length + getDistanceFromPointToPoint(list.get(i).dx, list.get(i).dy, list.get(next).dx, list.get(next).dy));
            }
            return length;
        }

        /**
         * 获取一个点为中心的p_width*p_height的Rect矩形
         */
        Rect getRectFromCenter(Offset point, int p_width, int p_height) {
            // Width and height are halved with integer division, so odd sizes lose a pixel.
            return new Rect((int) (point.dx - p_width / 2), (int) point.dy - p_height / 2, (int) point.dx + p_width / 2, (int) point.dy + p_height / 2);
        }

        /**
         * 获取一个点为中心的radius半径的圆
         */
        Rect getRectFromCircle(Offset point, float radius) {
            // The cast applies to the radius before doubling: radius 39.5 gives a box 78 wide.
            return getRectFromCenter(point, (int) radius * 2, (int) radius * 2);
        }

        /**
         * 控制器初始化函数,初始化状态机信息
         */
        void init() {
            // Clears undo history even when there is no image; without an image, startRect and
            // imageRect stay unset.
            undoList = new ArrayList<>();
            if (image == null) {
                return;
            }
            int left, top, width, height;
            // The image fits inside a horizontal margin of 70 dp and a vertical margin of 20 dp on
            // each side.
            double margin = DensityUtil.dp2px(70);
            double margin2 = DensityUtil.dp2px(20);
            double availableWidth = screenWidth - margin * 2;
            double availableHeight = screenHeight - margin2 * 2;
            // Uniform fit: with 660 by 1800 available and a 1000 by 2000 image, the ratios are 0.9
            // and 0.66, so 0.66 gives 660 by 1320.
            double ratio = Math.min(availableHeight / image.getHeight(), availableWidth / image.getWidth());
            double scaledWidth = image.getWidth() * ratio;
            double scaledHeight = image.getHeight() * ratio;
            width = (int) scaledWidth;
            height = (int) scaledHeight;
            top = (int) ((screenHeight - scaledHeight) / 2.0);
            // Centred horizontally but never left of the margin; centred vertically with no such
            // floor.
            left = (int) Math.max((screenWidth - scaledWidth) / 2.0, margin);
            startRect = new Rect(left, top, left + width, top + height);
            imageRect = new Rect(0, 0, image.getWidth(), image.getHeight()); // bitmap尺寸
            borderRRect = new Rect(startRect.left, startRect.top, startRect.right, startRect.bottom);
            notifyListeners();
        }

        /**
         * 判断两个矩形是否相交函数
         */
        boolean intersect(Rect rect1, Rect rect2) {
            // Strict comparisons: rectangles that only share an edge do not count as intersecting.
            return rect1.left < rect2.right && rect2.left < rect1.right && rect1.top < rect2.bottom && rect2.top < rect1.bottom;
        }

        /**
         * 判断AB,CD两条线段是否相交
         */
        boolean intersection(float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy) {
            // 快速排斥，以AB为对角线的矩形 与CD的为对角线的举行 必有交集
            if (Math.max(ax, bx) < Math.min(cx, dx) || Math.max(ay, by) < Math.min(cy, dy) || Math.max(cx, dx) < Math.min(ax, bx) || Math.max(cy, dy) < Math.min(ay, by)) {
                // Bounding boxes that do not overlap cannot contain intersecting segments.
                return false;
            }
            // 跨立实验
            if ((((ax - cx) * (dy - cy) - (ay - cy) * (dx - cx)) * ((bx - cx) * (dy - cy) - (by - cy) * (dx - cx)) > 0) || (((cx - ax) * (by - ay) - (cy - ay) * (bx - ax)) * ((dx - ax) * (by - ay) - (dy - ay) * (bx - ax)) > 0)) {
                // Rejects when C and D lie strictly on the same side of AB, or A and B strictly on
                // the same side of CD; touching and collinear cases pass as intersecting.
                return false;
            } else {
                return true;
            }
        }

        /**
         * The stroke closes when the small box around its first point overlaps the big box around
         * its last point, so the end need only come near the start.
         */
        boolean isEndDrawPath() {
            if (pointList.size() == 0) {
                return false;
            }
            Rect start = getRectFromCircle(pointList.get(0), smallCircleRadius);
            Rect end = getRectFromCircle(pointList.get(pointList.size() - 1), bigCircleRadius);
            return intersect(start, end);
        }

        /**
         * Bounding-box test of segment p1 p2 against segment p3 p4; true unless both ends of p1 p2
         * lie beyond the same side of the other box.
         */
        boolean isScopeIntersect(Offset p1, Offset p2, Offset p3, Offset p4) {
            float maxX1 = Math.max(p4.dx, p3.dx);
            float minX1 = Math.min(p3.dx, p4.dx);

            if (p1.dx < minX1 && p2.dx < minX1) {
                return false;
            }
            if (p1.dx > maxX1 && p2.dx > maxX1) {
                return false;
            }
            float maxY1 = Math.max(p4.dy, p3.dy);
            float minY1 = Math.min(p3.dy, p4.dy);
            if (p1.dy < minY1 && p2.dy < minY1) {
                return false;
            } else return p1.dy <= maxY1 || p2.dy <= maxY1;
        }

        /**
         * An empty outline clears isRealChange, so the later addUntoUnit skips the snapshot.
         */
        void notifyState() {
            if (pointList.size() == 0) {
                isRealChange = false;
            }
            if (!isRealChange) {
                return;
            }
            checkCanCutDoneAble();
        }

        /**
         * Adds at whichever end is growing, skipping a point equal to the current end; order none
         * adds nothing. The list must not be empty.
         */
        void notifyToAddPoint(float x, float y) {
            Offset end = new Offset(x, y);
            if (_drawPathOrder == DrawPathOrder.last) {
                if (!pointList.get(pointList.size() - 1).equals(end)) {
                    pointList.add(end);
                }
            } else if (_drawPathOrder == DrawPathOrder.first) {
                if (!pointList.get(0).equals(end)) {
                    pointList.add(0, end);
                }
            }
        }

        /**
         * Commits a gesture on finger lift. In drawPath the stroke is trimmed, clamped and
         * checked, then either closed or left open, and a snapshot is taken. In editPath the
         * reshaped outline in tempList replaces pointList.
         */
        void onPanEnd() {
            boolean fail = false;
            isTouching = false;
            if (pointList.size() == 0) {
                return;
            }
            if (touchState == TouchState.drawPath) {
                // A stroke that never got 40 units from its start point is dropped as a tap.
                if (maxDistanceWhenDrawDashPath < 40) {
                    pointList.clear();
                }
                // Trimming the tail first stops the last points near the start from forming a tiny
                // loop before the crossing check.
                _lineTrim();
                checkLineBoundary();
                // False means a loop too large to snip; the stroke stays until the snapshot is
                // taken, then undo removes it.
                boolean intersectFail = !checkIntersectionList();
                if (isEndDrawPath()) {
                    closeDrawPathToEditState();
                } else {
                    notifyListeners();
                    fail = intersectFail;
                }
                // Clearing the order means later touches must grab an end marker again to continue
                // drawing.
                _drawPathOrder = DrawPathOrder.none;
                notifyState();
                addUntoUnit();
                checkCanUndo();
                if (fail) { // 要在addUntoUnit和checkCanUndo之后
                    undo();
                }
            } else if (touchState == TouchState.editPath) {
                // tempList is filled at pan start, so a tap with no move recommits the same
                // outline after resampling.
                if (tempList.size() > 0) {
                    pointList.clear();
                    pointList.addAll(tempList);
                    _modify(pointList);
                    if (pointList.size() > 0) {
                        drawLine(true);
                        notifyListeners();
                        notifyState();
                        addUntoUnit();
                        checkCanUndo();
                    }
                }
            }
        }

        /**
         * Decides whether the controller takes this gesture and sets up its state; the result is
         * stored by the view as isOnPan.
         */
        boolean onPanStart(PanEvent event) {
            isTouching = false;
            isCancel = false;
            isRealChange = false; // start pan with no real change
            lastX = event.getX();
            lastY = event.getY();
            // A single leftover point is not a usable stroke, so the controller starts over.
            if (pointList.size() == 0 || pointList.size() == 1) {
                pointList.clear();
                touchState = TouchState.none;
            }
            if (touchState == TouchState.none) {
                // A touch inside the image starts a new stroke from that point, growing at the
                // end.
                if (startRect.contains((int) event.getX(), (int) event.getY())) {
                    _drawPathOrder = DrawPathOrder.last;
                    touchState = TouchState.drawPath;
                    pointList.clear();
                    Offset start = new Offset(event.getX(), event.getY());
                    pointList.add(start);
                    notifyListeners();
                    isRealChange = true;
                    maxDistanceWhenDrawDashPath = 0;
                    isTouching = true;
                }
            } else if (touchState == TouchState.drawPath) {
                // Continuing from the last point: returns at once, leaving isTouching false, so
                // the view's later moves still feed onPanUpdate because this call returns true.
                Rect startRRect = getRectFromCircle(pointList.get(pointList.size() - 1), bigCircleRadius);
                if (startRRect.contains((int) event.getX(), (int) event.getY())) {
                    _drawPathOrder = DrawPathOrder.last;
                    return true;
                }

                // Touching near the first point makes new points go in front of it instead.
                Rect endRRect = getRectFromCircle(pointList.get(0), bigCircleRadius);
                if (endRRect.contains((int) event.getX(), (int) event.getY())) {
                    _drawPathOrder = DrawPathOrder.first;
                    isTouching = true;
                }
            } else if (touchState == TouchState.editPath) {
                // Keeps a copy so onPanEnd has a valid outline even if no move follows.
                tempList.clear();
                tempList.addAll(pointList);
                // Finds the vertex nearest the touch; ties keep the lower index.
                double minDis = 1000000, dis;
                for (int i = 0; i < pointList.size(); ++i) {
                    dis = getDistanceFromPointToPoint(lastX, lastY, pointList.get(i).dx, pointList.get(i).dy);
                    if (dis < minDis) {
                        minDis = dis;
                        minIndex = i;
                    }
                }
                // Too far from every vertex: the gesture is refused and onPanUpdate ignores it, so
                // the view pans instead.
                if (minDis >= MAX_DIS) {
                    minIndex = -1;
                    isCancel = true;
                    isTouching = false;
                } else {
                    isTouching = true;
                }
            }
            return isTouching;
        }

        /**
         * Extends the stroke in drawPath, or in editPath bends the outline around the grabbed
         * vertex. Each move rebuilds tempList from the unchanged pointList, using the total offset
         * since pan start, so the deformation never builds up across moves.
         */
        void onPanUpdate(PanEvent event) {
            if (isCancel) {
                return;
            }
            float x = event.getX();
            float y = event.getY();
            if (touchState == TouchState.drawPath && _drawPathOrder != DrawPathOrder.none) {
                isRealChange = true;
                upDateMaxDistanceOnPan();
                notifyToAddPoint(x, y);
                drawLine(false);
                notifyListeners();
            } else if (touchState == TouchState.editPath) {
                // The vertex follows the finger at half speed, capped per axis at MAX_OFFSET.
                float dx = (x - lastX) * 0.5f;
                float dy = (y - lastY) * 0.5f;
                if (dx > MAX_OFFSET) {
                    dx = MAX_OFFSET;
                } else if (dx < -MAX_OFFSET) {
                    dx = -MAX_OFFSET;
                }
                if (dy > MAX_OFFSET) {
                    dy = MAX_OFFSET;
                } else if (dy < -MAX_OFFSET) {
                    dy = -MAX_OFFSET;
                }
                // Needs more than three vertices and a valid grabbed index; a refused grab leaves
                // minIndex at -1.
                if (pointList.size() > 3 && minIndex < pointList.size() && minIndex >= 0) {
                    Offset start = new Offset(pointList.get(minIndex).dx, pointList.get(minIndex).dy);
                    float dxi = start.dx + dx;
                    float dyi = start.dy + dy;
                    // The move is dropped when the vertex would leave the image area; the previous
                    // tempList then stays.
                    if (startRect.contains((int) dxi, (int) dyi)) {
                        int r, s;
                        // Reach along the outline is about one twelfth of the view height: 1920
                        // gives 160.
                        float len = Math.round(0.0833 * screenHeight);
                        r = minIndex;
                        s = minIndex;
                        float gap = 0;
                        // Walks outwards both ways from the grabbed vertex, adding one edge length
                        // from each side, until the total reaches len; r and s end at the reached
                        // indices.
                        while (gap < len) {
                            int s1 = s < 0 ? pointList.size() + s : s;
                            s1 = s1 % pointList.size();
                            int s2 = s + 1;
                            s2 = s2 < 0 ? pointList.size() + s + 1 : s2;
                            s2 = s2 % pointList.size();
                            int r1 = r < 0 ? pointList.size() + r : r;
                            r1 = r1 % pointList.size();
                            int r2 = r - 1;
                            r2 = r2 < 0 ? pointList.size() + r - 1 : r2;
                            r2 = r2 % pointList.size();
                            if (r2 < 0) {
                                r2 = 0;
                            }
                            if (r1 < 0) {
                                r1 = 0;
                            }
                            if (s1 < 0) {
                                s1 = 0;
                            }
                            if (s2 < 0) {
                                s2 = 0;
                            }
                            gap += (float) (getDistanceFromPointToPoint(pointList.get(s1).dx, pointList.get(s1).dy, pointList.get(s2).dx, pointList.get(s2).dy)
                                    + getDistanceFromPointToPoint(pointList.get(r1).dx, pointList.get(r1).dy, pointList.get(r2).dx, pointList.get(r2).dy));
                            --r;
                            ++s;
                        }
                        // Number of indices spanned by the walk, wrapped to fit the list.
                        int range = s - r + 1;
                        range = range < 0 ? pointList.size() + s - r + 1 : range;
                        range = range % pointList.size();
                        int k = 1;
                        double leftRadian, rightRadian;
                        // Widens the bend ring by ring until a neighbour would sit nearly
                        // straight, within ENDPOINT_ANGLE_THRESHOLD of 180 degrees, on either
                        // side; k ends as the number of rings to move.
                        for (int i = 1; i < range; ++i) {
                            int leftIndex = minIndex - i < 0 ? pointList.size() + minIndex - i : minIndex - i;
                            leftIndex = leftIndex % pointList.size();
                            int rightIndex = minIndex + i < 0 ? pointList.size() + minIndex + i : minIndex + i;
                            rightIndex = rightIndex % pointList.size();
                            int leftIndex1 = (leftIndex + 1) % pointList.size();
                            int rightIndex1 = (rightIndex - 1 + pointList.size()) % pointList.size();
                            // 相邻内侧点的移动比例
                            double per = 1.0f - (i - 1.0f) * (i - 1.0f) / (i * i);
                            // Where the inner neighbour would move to; the angle below is measured
                            // at leftIndex between its outer neighbour and that moved point.
                            double dx1 = pointList.get(leftIndex1).dx + per * (dxi - start.dx);
                            double dy1 = pointList.get(leftIndex1).dy + per * (dyi - start.dy);
                            float rightPer = 1.0f - (i - 1.0f) * (i - 1.0f) / (i * i);
                            double dx2 = pointList.get(rightIndex1).dx + rightPer * (dxi - start.dx);
                            double dy2 = pointList.get(rightIndex1).dy + rightPer * (dyi - start.dy);
                            int leftIndex2 = leftIndex - 1;
                            leftIndex2 = leftIndex2 + pointList.size();
                            leftIndex2 = leftIndex2 % pointList.size();
                            int rightIndex2 = rightIndex + 1;
                            rightIndex2 = rightIndex2 % pointList.size();
                            leftRadian = getAngle(pointList.get(leftIndex2).dx, pointList.get(leftIndex2).dy, pointList.get(leftIndex).dx, pointList.get(leftIndex).dy, dx1, dy1);
                            rightRadian = getAngle(pointList.get(rightIndex2).dx, pointList.get(rightIndex2).dy, pointList.get(rightIndex).dx, pointList.get(rightIndex).dy, dx2, dy2);
                            // A near-straight angle means moving further would just carry the line
                            // along, so widening stops.
                            if (Math.abs(leftRadian - 180) < ENDPOINT_ANGLE_THRESHOLD || Math.abs(rightRadian - 180) < ENDPOINT_ANGLE_THRESHOLD) {
                                break;
                            }
                            k++;
                        }
                        // Starts from a fresh copy so earlier moves in this drag leave no trace.
                        tempList.clear();
                        tempList.addAll(pointList);
                        // Moves the vertex at distance i by 1 - i²/k² of the offset: for k 4 the
                        // weights are 1, 0.9375, 0.75 and 0.4375.
                        for (int i = 0; i < k; ++i) {
                            int leftNodeIndex = (minIndex - i + pointList.size()) % pointList.size();
                            int rightNodeIndex = (minIndex + i + pointList.size()) % pointList.size();
                            // At i 0 the left and right indices coincide, so the grabbed vertex is
                            // set twice to the same value.
                            float per = (1 - ((float) i * (float) i) / (((float) k) * ((float) k)));
                            float lx = pointList.get(leftNodeIndex).dx + per * (dxi - start.dx);
                            float ly = pointList.get(leftNodeIndex).dy + per * (dyi - start.dy);
                            tempList.add(leftNodeIndex, new Offset(lx, ly));
                            tempList.remove(leftNodeIndex + 1);
                            float rx = pointList.get(rightNodeIndex).dx + per * (dxi - start.dx);
                            float ry = pointList.get(rightNodeIndex).dy + per * (dyi - start.dy);
                            tempList.add(rightNodeIndex, new Offset(rx, ry));
                            tempList.remove(rightNodeIndex + 1);
                        }
                        // Smooths the moved span, evening out the kinks left by the stepwise
                        // weights.
                        smoothList(k, tempList);
                        // Clamps each reshaped point into the image area, as on every committed
                        // outline.
                        List<Offset> trimList = new ArrayList<>();
                        for (int i = 0; i < tempList.size(); ++i) {
                            Offset offset = tempList.get(i);
                            float tdx = offset.dx;
                            float tdy = offset.dy;
                            if (startRect.left > tdx) {
                                tdx = startRect.left;
                            }
                            if (startRect.right < tdx) {
                                tdx = startRect.right;
                            }
                            if (startRect.top > tdy) {
                                tdy = startRect.top;
                            }
                            if (startRect.bottom < tdy) {
                                tdy = startRect.bottom;
                            }
                            trimList.add(new Offset(tdx, tdy));
                        }

                        tempList.clear();
                        tempList.addAll(trimList);

                        // Draws tempList as a ring starting from its last point; onPanEnd later
                        // resamples and commits it.
                        drawPath.reset();
                        drawPath.moveTo(tempList.get(tempList.size() - 1).dx, tempList.get(tempList.size() - 1).dy);
                        for (int i = 0; i < tempList.size(); ++i) {
                            drawPath.lineTo(tempList.get(i).dx, tempList.get(i).dy);
                        }
                        notifyListeners();
                        isRealChange = true;

                    }
                }
            }
        }

        /**
         * Deletes the points strictly between the exit and return indices and puts any corners the
         * stroke passed in their place; afterwards the indices are reset for the next run.
         */
        void removeIntersects() {
            try {
                // removeAll drops each point equal to one in the range, which also removes equal
                // points found elsewhere.
                pointList.removeAll(pointList.subList(firstIntersectPoint + 1, lastIntersectPoint));

                // All corners go in at the same index, so corners added later come before those
                // added earlier.
                if (coverLeftTop) {
                    coverLeftTop = false;
                    pointList.add(firstIntersectPoint + 1, new Offset(startRect.left, startRect.top));
                }
                if (coverRightTop) {
                    coverRightTop = false;
                    pointList.add(firstIntersectPoint + 1, new Offset(startRect.right, startRect.top));
                }
                if (coverLeftBottom) {
                    coverLeftBottom = false;
                    pointList.add(firstIntersectPoint + 1, new Offset(startRect.left, startRect.bottom));
                }
                if (coverRightBottom) {
                    coverRightBottom = false;
                    pointList.add(firstIntersectPoint + 1, new Offset(startRect.right, startRect.bottom));
                }

                lastIntersectPoint = -1;
                firstIntersectPoint = -1;
            } catch (Exception e) {
                // Failures are printed and the list is left as it was at the time.
                e.printStackTrace();
            }
        }

        /**
         * Restores the snapshot at undoIndex and steps the index back; with no snapshot to restore
         * it resets the outline to the empty none state.
         */
        void undo() {
            // undoIndex below zero means only the first snapshot is left, so undo clears
            // everything.
            if (undoList.size() > 0 && undoIndex >= 0) {
                UndoUnitState undo = undoList.get(undoIndex);
                for (int i = undoIndex + 1; i < undoList.size(); ++i) {
                    undoList.remove(i);
                }
                --undoIndex;
                // The stored touch state comes back with the points; the draw order stays as it
                // was.
                touchState = undo.currentTouchState;
                pointList.clear();
                for (Offset element : undo.currentPointList) {
                    pointList.add(new Offset(element.dx, element.dy));
                }
                if (pointList.size() > 0) {
                    drawLine(false);
                    if (touchState == TouchState.editPath) {
                        drawPath.close();
                    }
                }
            } else {
                // Also empties the list, so the view sees zero snapshots and resets pan and zoom.
                undoList.clear();
                pointList.clear();
                touchState = TouchState.none;
                drawPath.reset();
            }
            notifyListeners();
            checkCanUndo();
        }

        /**
         * 更新起始点最大距离
         */
        void upDateMaxDistanceOnPan() {
            // Straight distance between the stroke's two ends, not its path length; only the
            // largest value seen in the stroke is kept.
            double dis = getDistanceFromPointToPoint(pointList.get(0).dx, pointList.get(0).dy, pointList.get(pointList.size() - 1).dx, pointList.get(pointList.size() - 1).dy);
            if (maxDistanceWhenDrawDashPath < dis) {
                maxDistanceWhenDrawDashPath = dis;
            }
        }
    }

    /**
     * Turns a view touch into buffer coordinates by reversing bitmapDstRect's offset and scale:
     * left 100 and double width turn x 300 into 100. Needs both rects, which exist after the first
     * measure.
     */
    private class PanEvent {
        float x, y;

        public PanEvent(float touchX, float touchY) {
            // Uses only the width ratio, since zooming scales both axes by the same factor.
            float scale = (float) bitmapDstRect.width() / bitmapSrcRect.width();
            float x = (touchX - bitmapDstRect.left) / scale;
            float y = (touchY - bitmapDstRect.top) / scale;
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return this.x;
        }

        public float getY() {
            return this.y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * Deep copy of the outline and its state at one moment, so later edits to pointList do not
     * change history.
     */
    private static class UndoUnitState {
        final TouchState currentTouchState;
        final DrawPathOrder drawPathOrder;

        final List<Offset> currentPointList = new ArrayList<>();

        UndoUnitState(TouchState touchState, DrawPathOrder order, List<Offset> pointList) {
            currentTouchState = touchState;
            drawPathOrder = order;
            for (Offset element : pointList) {
                currentPointList.add(new Offset(element.dx, element.dy));
            }
        }
    }

    private static class Radius {
        private double x, y;

        public Radius(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Point in buffer or image coordinates; equality is exact, which the duplicate-point checks
     * and removeAll rely on.
     */
    private static class Offset {
        private float dx, dy;

        public Offset(float dx, float dy) {
            this.dx = dx;
            this.dy = dy;
        }

        /**
         * Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
         * matches hashCode.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Offset offset = (Offset) o;
            return Float.compare(offset.dx, dx) == 0 && Float.compare(offset.dy, dy) == 0;
        }

        @Override
        public int hashCode() {
            return Objects.hash(dx, dy);
        }

        public void set(float dx, float dy) {
            this.dx = dx;
            this.dy = dy;
        }
    }

    /**
     * Called from the controller after each committed change: canCutDone is true only in editPath,
     * canUndo while snapshots remain.
     */
    public interface CutImageCallback {
        void canCutDoneCallback(boolean canCutDone);

        void canUndoCallback(boolean canUndo);
    }

    /**
     * none: no outline; drawPath: open stroke being drawn; editPath: closed outline ready to
     * reshape or cut.
     */
    enum TouchState {
        drawPath, editPath, none
    }

    /**
     * Which end of pointList grows while drawing: first prepends, last appends, none adds nothing.
     */
    enum DrawPathOrder {
        first, last, none
    }
}
