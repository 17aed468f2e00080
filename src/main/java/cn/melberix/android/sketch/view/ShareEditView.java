/*
 * Lets the user pan and pinch-zoom a background bitmap behind a fixed square window, and exports
 * the visible part as a 390x390 share image. The first onDraw lays out three rectangles from the
 * view size and orientation: canvasRect where the bitmap is drawn, stageRect for the unmasked
 * window, and outEdgeRect for the frame artwork. MovePathUtils turns gestures into setOffset and
 * setScale calls, and each lifted finger runs fitCanvasSizeAndLocation so the bitmap keeps
 * covering the window. setBackgroundBitmap, setOrientation and optionally initOffsetAndScale must
 * run before the first draw, because that draw reads them once.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.model.ShareBitmapEditInfo;
import cn.melberix.android.sketch.utils.MovePathUtils;
import cn.melberix.android.sketch.utils.RectUtil;

public class ShareEditView extends View {
  //画布Size
  private float canvasWidth;
  private float canvasHeight;

  //decorBitmap
  private Bitmap outEdgeBitmap;
  private RectF outEdgeRect;//目标位置
  private Rect outEdgeBitmapRect;//原始Rect

  //画布
  private float canvasLeft;
  private float canvasRight;
  private float canvasBottom;
  private float canvasTop;
  private RectF canvasRect;

  //掩盖Bitmap
  private Paint backGroundPaint;

  /**
   * These defaults are overwritten by initBackGroundBitmap before they are used.
   */
  private float stageWidth = 660;
  private float stageHeight = 460;
  private RectF stageRect;

  //画布Bitmap
  private Bitmap mSrcBitmap;
  private Rect srcRect;//背景的原始Bitmap

  private Context context;
  private float startX, lastX;
  private float startY, lastY;

  private boolean isScaling = false;
  /**
   * Cumulative zoom relative to canvasWidth, multiplied by setScale and reset to a limit by the
   * fitting code.
   */
  private float scale = 1.0f;

  /**
   * Cumulative pan, where a positive value moves canvasRect left or up, because updateAllOffset
   * subtracts it.
   */
  private float canvasDx = 0;
  private float canvasDy = 0;

  private boolean needInalidate;
  private MovePathUtils movePathUtils;
  /**
   * Makes the first onDraw run the layout once, after the view has a size.
   */
  private boolean isInit = true;
  private int orientation = 0;
  private Paint cavasPaint;
  /**
   * Created on the first export and reused, so each export redraws into and returns the same
   * bitmap.
   */
  private Bitmap finalShareBitmap;
  private Canvas finalShareCavas;

  public ShareEditView(Context context) {
    super(context);
    init(context);
  }

  public ShareEditView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ShareEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void drawBackground(Canvas canvas) {
    RectF dstRect = new RectF(canvasRect);
    canvas.drawBitmap(mSrcBitmap, srcRect, dstRect, null);
  }

  //使图片填满画布
  private void fitCanvasSizeAndLocation() {
    float scaleFactor;
    float dx = 0, dy = 0;
    if (canvasRect.width() > canvasWidth * 2) {
      scale = 2;
      scaleFactor = canvasWidth * 2 / canvasRect.width();
      updateAllScale(scaleFactor);
    } else if (canvasRect.width() < stageRect.width()) {
      scale = stageRect.width() / canvasWidth;
      scaleFactor = stageRect.width() / canvasRect.width();
      updateAllScale(scaleFactor);
    }

    // A gap on the left gives a positive dx, which updateAllOffset subtracts: a rect left of 120
    // against a window left of 100 moves 20 px left so the edges meet. A gap on the right gives a
    // negative dx and moves the rect right.
    if (canvasRect.left > stageRect.left) {
      dx = canvasRect.left - stageRect.left;
    } else if (canvasRect.right < stageRect.right) {
      dx = canvasRect.right - stageRect.right;
    }

    if (canvasRect.top > stageRect.top) {
      dy = canvasRect.top - stageRect.top;
    } else if (canvasRect.bottom < stageRect.bottom) {
      dy = canvasRect.bottom - stageRect.bottom;
    }

    // Keeps the stored pan in step with the rect, so getShareBitmapEditInfo sees the same offset.
    canvasDx += dx;
    canvasDy += dy;
    updateAllOffset(dx, dy, true);
  }

  private void init(Context context) {
    this.context = context;
    backGroundPaint = new Paint();
    // An alpha of 153 out of 255 dims the area outside the window to about 60 percent.
    backGroundPaint.setAlpha(153);
    movePathUtils = new MovePathUtils(context, this);
    canvasRect = new RectF();
    outEdgeRect = new RectF();

    cavasPaint = new Paint();
    cavasPaint.setStyle(Paint.Style.STROKE);
    cavasPaint.setColor(Color.YELLOW);

    stageRect = new RectF();
  }

  /**
   * Orientation 1 sizes everything from the view width, and any other value from the height. The
   * bitmap rect keeps a 562:900 width-to-height ratio: a width of 1000 gives canvasWidth 720 and
   * canvasHeight about 1153. It is then raised by 5.6 percent of the height, and the stored top
   * and bottom follow.
   */
  private void initBackGroundBitmap() {
    if (orientation == 1) {
      outEdgeBitmap = BitmapFactory.decodeResource(context.getResources(),
          R.mipmap.ic_share_edit_edge);
      outEdgeBitmapRect = new Rect();
      outEdgeBitmapRect.set(0, 0, outEdgeBitmap.getWidth(), outEdgeBitmap.getHeight());

      canvasWidth = getWidth() * 0.72f;
      canvasHeight = canvasWidth * 900f / 562f;
      canvasLeft = (getWidth() - canvasWidth) / 2f;
      canvasTop = (getHeight() - canvasHeight) / 2f;
      canvasRight = canvasLeft + canvasWidth;
      canvasBottom = canvasTop + canvasHeight;
      canvasRect.set(canvasLeft, canvasTop, canvasRight, canvasBottom);
      canvasRect.offset(0, - 0.056f * getHeight());
      canvasTop = canvasRect.top;
      canvasBottom = canvasRect.bottom;

      float decorEdgeWidth = 0.004f * getWidth() + 0.942f * canvasWidth;

      // The frame has the bitmap rect's width and shares its right edge; it is centered
      // vertically, with a height derived from that width.
      outEdgeRect.right = canvasRect.right;
      outEdgeRect.left = canvasRect.right - canvasWidth;
      outEdgeRect.top = (getHeight() - decorEdgeWidth) / 2f;
      outEdgeRect.bottom = outEdgeRect.top + decorEdgeWidth;
      outEdgeRect.offset(0,-0.062f*getHeight());

      // The window is square, with a side of 52 percent of the view width (520 for a width of
      // 1000), centered horizontally just below the frame top.
      stageWidth = getWidth() * 0.52f;
      stageHeight = getWidth() * 0.52f;

      float top = outEdgeRect.top + 0.028f * getWidth();
      float left = (getWidth() - stageWidth) / 2f;
      stageRect.set(left, top, stageWidth + left + 3f, stageHeight + top - 2f);
    } else {
      outEdgeBitmap = BitmapFactory.decodeResource(context.getResources(),
          R.mipmap.ic_share_edit_edge_landscape);
      outEdgeBitmapRect = new Rect();
      outEdgeBitmapRect.set(0, 0, outEdgeBitmap.getWidth(), outEdgeBitmap.getHeight());

      // Landscape: a height of 1000 gives canvasWidth 579 and a window side of 436, and the window
      // is set in from the frame's right edge.
      canvasWidth = getHeight() * 0.579f;
      canvasHeight = canvasWidth * 900f / 562f;

      canvasLeft = (getWidth() - canvasWidth) / 2f;
      canvasTop = (getHeight() - canvasHeight) / 2f;

      canvasRight = canvasLeft + canvasWidth;
      canvasBottom = canvasTop + canvasHeight;
      canvasRect.set(canvasLeft, canvasTop, canvasRight, canvasBottom);

      float decorEdgeWidth = 0.004f * getHeight() + 0.986f * canvasWidth;
      outEdgeRect.right = canvasRect.right;
      outEdgeRect.left = canvasRect.right - canvasWidth;
      outEdgeRect.top = (getHeight() - decorEdgeWidth) / 2f;
      outEdgeRect.bottom = outEdgeRect.top + decorEdgeWidth;

      stageWidth = getHeight() * 0.436f;
      stageHeight = getHeight() * 0.436f;

      float right = outEdgeRect.right - 0.068f * getHeight();
      float top = outEdgeRect.top + 0.02133f * getHeight();
      stageRect.set(right - stageWidth, top, 1f + right, stageHeight + top + 1f);
    }
  }

  /**
   * Only moves canvasRect by the negated delta; callers update canvasDx and canvasDy and request
   * redraws themselves.
   */
  private void updateAllOffset(float dx, float dy, boolean needInvalidate) {
    canvasRect.offset(-dx, -dy);
  }

  /**
   * Scaling canvasRect is delegated to RectUtil.scaleRect, which is given the view size.
   */
  private void updateAllScale(float scaleFactor) {
    RectUtil.scaleRect(canvasRect, scaleFactor, getWidth(), getHeight());
  }

  // 返回390x390的ShareBitmap
  public Bitmap getFinalBackGroundBitmap() {
    if (canvasRect.width() < stageRect.width()) {
      scale = stageRect.width() / canvasWidth;
      float scaleFactor = stageRect.width() / canvasRect.width();
      updateAllScale(scaleFactor);
    }

    float dx = 0;
    float dy = 0;

    if (canvasRect.left > stageRect.left) {
      dx = canvasRect.left - stageRect.left;
    } else if (canvasRect.right < stageRect.right) {
      dx = canvasRect.right - stageRect.right;
    }

    if (canvasRect.top > stageRect.top) {
      dy = canvasRect.top - stageRect.top;
    } else if (canvasRect.bottom < stageRect.bottom) {
      dy = canvasRect.bottom - stageRect.bottom;
    }

    canvasDx += dx;
    canvasDy += dy;
    updateAllOffset(dx, dy, true);
    invalidate();
    float scaleO = 390f / stageRect.width();
    float dxO = canvasRect.left - stageRect.left;
    float dyO = canvasRect.top - stageRect.top;

    float canvasShowWidth = canvasRect.width() * scaleO;
    float canvasShowHeight = canvasRect.height() * scaleO;
    float zx = dxO * scaleO;
    float zy = dyO * scaleO;

    RectF finalShareBitmapRect = new RectF(zx, zy, zx + canvasShowWidth,
        zy + canvasShowHeight);
    // If the scaled rect ends above the bottom edge, it is pushed down so the bottom rows of the
    // output are filled.
    float b = finalShareBitmapRect.bottom;
    if(b<390){
      finalShareBitmapRect.offset(0,390-b);
    }

    if (finalShareBitmap == null) {
      finalShareBitmap = Bitmap.createBitmap(390, 390, Bitmap.Config.RGB_565);
      finalShareCavas = new Canvas(finalShareBitmap);
      // Clears no flags and sets anti-aliasing and bitmap filtering for the scaled draw.
      finalShareCavas.setDrawFilter(
          new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }
    finalShareCavas.drawBitmap(mSrcBitmap, srcRect, finalShareBitmapRect, null);
    return finalShareBitmap;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Layout needs getWidth and getHeight, which are only valid once the view is measured, so it
    // runs on the first draw. The stored scale and offset are then applied to the base rect and
    // fitted.
    if (isInit) {
      //初始化矩形正确的位置大小
      if(mSrcBitmap!=null){
        initBackGroundBitmap();
      }
      updateAllScale(scale);
      updateAllOffset(canvasDx, canvasDy, false);
      fitCanvasSizeAndLocation();
      isInit = false;
    }

    drawBackground(canvas);
    //画布画背景
    canvas.drawRect(0, 0, getWidth(), stageRect.top - 2, backGroundPaint);
    canvas.drawRect(0, stageRect.top - 2, stageRect.left - 2, stageRect.bottom + 2,
        backGroundPaint);
    canvas.drawRect(stageRect.right + 2, stageRect.top - 2, getWidth(), stageRect.bottom + 2,
        backGroundPaint);
    canvas.drawRect(0, stageRect.bottom + 2, getWidth(), getHeight(), backGroundPaint);
    canvas.drawBitmap(outEdgeBitmap, outEdgeBitmapRect, outEdgeRect, null);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    int maskedAction = action & MotionEvent.ACTION_MASK;
    float currentX = event.getX();
    float currentY = event.getY();
    // A second pointer turns on pinch handling; the gesture detector gets every event regardless.
    if (maskedAction == MotionEvent.ACTION_POINTER_DOWN) {//如果出现双指
      if (event.getPointerCount() > 1) {
        isScaling = true;
      }
    }
    movePathUtils.getGestureDetector().onTouchEvent(event);
    if (isScaling) {
      movePathUtils.getScaleDetector().onTouchEvent(event);
    }
    // Releasing the last finger snaps the bitmap back within the zoom limits and over the window,
    // then ends the pinch.
    if (maskedAction == MotionEvent.ACTION_UP) {
      fitCanvasSizeAndLocation();//使图片一直达到需求状态
      invalidate();
      isScaling = false;
    }
    lastX = currentX;
    lastY = currentY;
    // Returning true keeps the view receiving the rest of the gesture.
    return true;
  }

  /**
   * Must be called before the first draw; the whole bitmap is used as the source rect.
   */
  public void setBackgroundBitmap(Bitmap mSrcBitmap) {
    this.mSrcBitmap = mSrcBitmap;
    srcRect = new Rect(0, 0, this.mSrcBitmap.getWidth(), this.mSrcBitmap.getHeight());
  }

  /**
   * A positive x moves the picture left; no clamping happens until the next ACTION_UP or export.
   */
  public void setOffset(float x, float y) {
    //需要控制偏移量移动进行控制
    canvasDx += x;
    canvasDy += y;
    updateAllOffset(x, y, true);
    invalidate();
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  /**
   * Multiplies the cumulative zoom; limits are applied later by fitCanvasSizeAndLocation.
   */
  public void setScale(float scaleFactor) {
    this.scale = this.scale * scaleFactor;
    updateAllScale(scaleFactor);
    invalidate();
  }

  //获取编辑完以后shareBitmapEditInfo
  public ShareBitmapEditInfo getShareBitmapEditInfo() {
    RectF originRect = new RectF(canvasLeft, canvasTop, canvasRight, canvasBottom);
    RectUtil.scaleRect(originRect, scale, getWidth(), getHeight());
    float dx2 = canvasRect.left - originRect.left;
    float dy2 = canvasRect.top - originRect.top;
    return new ShareBitmapEditInfo(-dx2, -dy2, scale);
  }

  /**
   * Only stores the values; they take effect in the first onDraw, so this must run before it.
   */
  public void initOffsetAndScale(float canvasDx, float canvasDy, float scale) {
    this.scale = scale;
    this.canvasDx = canvasDx;
    this.canvasDy = canvasDy;
  }

  public int getOrientation() {
    return orientation;
  }

  /**
   * Frees only the frame bitmap; the background bitmap is not recycled here.
   */
  public void onDestroy() {
    if(outEdgeBitmap!=null){
      outEdgeBitmap.recycle();
    }
  }
}
