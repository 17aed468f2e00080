/*
 * An eraser built on PenPaint's point list and path. Each move draws only the newest smoothed
 * segment straight onto the given canvas. It uses a private paint whose transfer mode depends on
 * the bind type and whose color is the controller's background color. saveDrawingPath turns the
 * collected points into a StickerFigureInfo in the drawing list. When the controller has a
 * ReEditPaint, down and move events go to it too, and its saved eraser path can be attached to the
 * new sticker.
 */
package cn.melberix.android.sketch.view.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.utils.RectUtil;

import java.util.List;

public class EreaserPaint extends PenPaint {
  /**
   * The paint used for every live segment; its width and color are refreshed from mPaint and the
   * background color on each draw.
   */
  private Paint paint = new Paint();
  private ReEditPaint reEditPaint;

  public void bindReEditPaint(ReEditPaint reEditPaint) {
    this.reEditPaint = reEditPaint;
  }

  public EreaserPaint() {
    paint.setAntiAlias(true);
    // Starts fully transparent; the background color overwrites this before any drawing.
    paint.setColor(0x00000000);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.ROUND);
  }

  @Override public int getMode() {
    return 8;
  }

  @Override public int getSecMode() {
    return 0;
  }

  @Override public String getName() {
    return "橡皮擦";
  }

  @Override public int getRes() {
    return R.mipmap.icon_eraser;
  }

  @Override public void bindSketchControll(SketchControll sc, int type) {
    super.bindSketchControll(sc, type);
    // Bind type 2 uses SRC_ATOP, which paints only where the destination already has pixels; any
    // other type uses CLEAR, which wipes pixels.
    if (type == 2) {
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    } else {
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
  }

  @Override protected Paint getDrawPaint() {
    return paint;
  }

  /**
   * The sticker's paint gets the current background color before each draw, so a saved stroke
   * follows background color changes.
   */
  @Override public void onDraw(Canvas canvas, BaseStickerInfo info, boolean isEdit, boolean simple) {
    info.getmPaint().setColor(getSketchControll().getBGColor());
    super.onDraw(canvas, info, isEdit, simple);
  }

  @Override protected void doMotionEventDown(float x, float y, Canvas canvas) {
    super.doMotionEventDown(x, y, canvas);
    if (getSketchControll().getReEditPaint() != null) {
      getSketchControll().getReEditPaint().onEraserDown(x, y);
    }
  }

  /**
   * Skips super, so PenPaint's move handling is fully replaced by drawEraserPath.
   */
  @Override protected void doMotionEventMove(float x, float y, Canvas canvas) {
    if (getSketchControll().getReEditPaint() != null) {
      getSketchControll().getReEditPaint().onEraserMove(x, y);
    }
    drawEraserPath(x, y, canvas);
  }

  @Override public void drawCustomCenter(Canvas canvas, BaseStickerInfo info, RectF rect) {
    info.getmPaint().setColor(getSketchControll().getBGColor());
    super.drawCustomCenter(canvas, info, rect);
  }

  /**
   * Draws from the midpoint of the last two stored points, through the last point, to the midpoint
   * of the last point and the new one. Example: stored (0,0), (10,0) and new (20,10) give moveTo
   * (5,0), then quadTo (10,0) to (15,5). With one stored point the segment starts there. Nothing
   * happens when the list is empty.
   */
  public void drawEraserPath(float x, float y, Canvas canvas) {
    paint.setStrokeWidth(mPaint.getStrokeWidth());
    paint.setColor(getSketchControll().getBGColor());
    if (penPointInfos.size() > 0) {
      // The reset comes before the repeat check, so a duplicate point leaves the path empty and
      // adds nothing.
      penPath.reset();
      //判断上一个传入的点是不是和现在一样，如果一样就不传，防止同一个点两次绘制花屏
      if (penPointInfos.get(penPointInfos.size() - 1).x == x
          && penPointInfos.get(penPointInfos.size() - 1).y == y) {
        return;
      }
      if (penPointInfos.size() > 1) {
        penPath.moveTo(
            (penPointInfos.get(penPointInfos.size() - 1).x
                + penPointInfos.get(penPointInfos.size() - 2).x) / 2,
            (penPointInfos.get(penPointInfos.size() - 1).y
                + penPointInfos.get(penPointInfos.size() - 2).y) / 2);
        penPath.quadTo(penPointInfos.get(penPointInfos.size() - 1).x,
            penPointInfos.get(penPointInfos.size() - 1).y,
            (penPointInfos.get(penPointInfos.size() - 1).x + x) / 2,
            (penPointInfos.get(penPointInfos.size() - 1).y + y) / 2);
      } else {
        //只有一个点时，以该点做起点
        penPath.moveTo(penPointInfos.get(penPointInfos.size() - 1).x,
            penPointInfos.get(penPointInfos.size() - 1).y);
        penPath.quadTo(penPointInfos.get(penPointInfos.size() - 1).x,
            penPointInfos.get(penPointInfos.size() - 1).y,
            (penPointInfos.get(penPointInfos.size() - 1).x + x) / 2,
            (penPointInfos.get(penPointInfos.size() - 1).y + y) / 2);
      }
      canvas.drawPath(penPath, getDrawPaint());
      penPointInfos.add(new PointInfo(x, y));
      // Pen updates stay off while erasing; saveDrawingPath turns them back on.
      getSketchControll().setNeedUpdatePen(false);
      getSketchControll().refresh();
    }
  }

  /**
   * Same segment logic, but the width is divided by canvasScale. Example: width 20 at scale 2
   * strokes 10 in this canvas's units.
   */
  public void drawEraserPathWithScale(float x, float y, Canvas canvas, float canvasScale) {
    paint.setStrokeWidth(mPaint.getStrokeWidth() / canvasScale);
    paint.setColor(getSketchControll().getBGColor());
    if (penPointInfos.size() > 0) {
      penPath.reset();
      //判断上一个传入的点是不是和现在一样，如果一样就不传，防止同一个点两次绘制花屏
      if (penPointInfos.get(penPointInfos.size() - 1).x == x
          && penPointInfos.get(penPointInfos.size() - 1).y == y) {
        return;
      }
      if (penPointInfos.size() > 1) {
        penPath.moveTo(
            (penPointInfos.get(penPointInfos.size() - 1).x
                + penPointInfos.get(penPointInfos.size() - 2).x) / 2,
            (penPointInfos.get(penPointInfos.size() - 1).y
                + penPointInfos.get(penPointInfos.size() - 2).y) / 2);
        penPath.quadTo(penPointInfos.get(penPointInfos.size() - 1).x,
            penPointInfos.get(penPointInfos.size() - 1).y,
            (penPointInfos.get(penPointInfos.size() - 1).x + x) / 2,
            (penPointInfos.get(penPointInfos.size() - 1).y + y) / 2);
      } else {
        //只有一个点时，以该点做起点
        penPath.moveTo(penPointInfos.get(penPointInfos.size() - 1).x,
            penPointInfos.get(penPointInfos.size() - 1).y);
        penPath.quadTo(penPointInfos.get(penPointInfos.size() - 1).x,
            penPointInfos.get(penPointInfos.size() - 1).y,
            (penPointInfos.get(penPointInfos.size() - 1).x + x) / 2,
            (penPointInfos.get(penPointInfos.size() - 1).y + y) / 2);
      }
      canvas.drawPath(penPath, getDrawPaint());
      penPointInfos.add(new PointInfo(x, y));
      getSketchControll().setNeedUpdatePen(false);
      getSketchControll().refresh();
    }
  }

  /**
   * ReEditPaint saves its eraser path first, even when this method then returns early for too few
   * points.
   */
  @Override protected void saveDrawingPath() {
    StickerFigureInfo eraser = null;
    if (getSketchControll().getReEditPaint() != null) {
      eraser = getSketchControll().getReEditPaint().saveEraserPath();
    }
    // With fewer than two points no sticker is made, and the path and points are left as they are.
    if (penPointInfos.size() < 2) {
      return;
    }
    // Copies the eraser paint, transfer mode included, so the saved sticker is independent of
    // later changes.
    Paint paint = new Paint(getDrawPaint());
    paint.setAntiAlias(true);
    StickerFigureInfo drawingPaintStickerInfo = new StickerFigureInfo(99);
    // The list is copied but the PointInfo objects are shared; penPointInfos is cleared below, so
    // the sticker keeps them.
    drawingPaintStickerInfo.getPointInfos().addAll(penPointInfos);
    drawingPaintStickerInfo.setPaintType(1002);
    drawingPaintStickerInfo.setmPaint(paint);
    drawingPaintStickerInfo.setiPaint(this);
    RectUtil.getPathRect(drawingPaintStickerInfo);
    // The eraser is attached only when bindReEditPaint has supplied a paint; the value itself may
    // be null if the controller has no ReEditPaint.
    if (reEditPaint != null)
      drawingPaintStickerInfo.setBindObject(eraser);

    getSketchControll().insertDrawingList(drawingPaintStickerInfo, true);
    penPath.reset();
    penPointInfos.clear();
    getSketchControll().setNeedUpdatePen(true);
    getSketchControll().refresh();
  }

  /**
   * Returns the live point list, not a copy.
   */
  public List<PointInfo> getPoints() {
    return penPointInfos;
  }
}
