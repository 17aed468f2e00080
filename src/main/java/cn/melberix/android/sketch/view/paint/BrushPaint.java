/*
 * Builds a filled freehand brush stroke. A touch-down creates a StickerFigureInfo that holds a
 * FILL-style copy of the tool paint. Each move appends a point, skipping repeats, and puts the
 * sticker in the controller's drawing list on the first such move. Touch-up or a mode change
 * finishes the stroke by computing its bounds and clearing the in-progress field. Drawing rebuilds
 * a smoothed closed path from the stored points on every frame, mirrored and rotated about the
 * sketch center. Canvas pan and zoom rewrite the stored points directly, so the next draw shows
 * the result.
 */
package cn.melberix.android.sketch.view.paint;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.utils.RectUtil;

import java.util.List;

public class BrushPaint extends IPaint {
  /**
   * The stroke being drawn; it is null between strokes, so move events with no preceding down are
   * ignored.
   */
  private StickerFigureInfo brushInfo;

  @Override public int getMode() {
    return 9;
  }

  @Override public String getName() {
    return "刷子";
  }

  @Override public int getRes() {
    return R.mipmap.icon_brush;
  }

  /**
   * Each point after the first is a control point, and the curve ends at the midpoint to the next
   * point; the loop stops at size - 1, so the last point is only used for that midpoint. Example:
   * A, B, C gives moveTo A, then quadTo B to mid(B, C); close() joins back to A for the fill. One
   * or two points give no curve.
   */
  private void updatePath(Path path, List<PointInfo> pointInfos) {
    path.reset();
    for (int i = 0; i < pointInfos.size() - 1; i++) {
      if (i == 0) {
        path.moveTo(pointInfos.get(i).x, pointInfos.get(i).y);
      } else {
        path.quadTo(pointInfos.get(i).x, pointInfos.get(i).y,
            (pointInfos.get(i).x + pointInfos.get(i + 1).x) / 2,
            (pointInfos.get(i).y + pointInfos.get(i + 1).y) / 2);
      }
    }
    path.close();
  }

  @Override protected void doMotionEventDown(float x, float y, Canvas canvas) {
    super.doMotionEventDown(x, y, canvas);
    // The sticker owns its own copy of mPaint, so later changes to the tool paint do not alter
    // this stroke.
    brushInfo = new StickerFigureInfo(99);
    brushInfo.getPointInfos().add(new PointInfo(x, y));
    brushInfo.setPaintType(1001);
    brushInfo.setmPaint(new Paint(mPaint));
    brushInfo.getmPaint().setStyle(Paint.Style.FILL);
    brushInfo.setiPaint(this);
  }

  @Override protected void doMotionEventMove(float x, float y, Canvas canvas) {
    super.doMotionEventMove(x, y, canvas);
    if (brushInfo == null)
      return;
    //判断上一个传入的点是不是和现在一样，如果一样就不传，防止同一个点两次绘制花屏
    int psize = brushInfo.getPointInfos().size();
    // The list is never empty here, because the down event added the first point.
    PointInfo pointInfo = brushInfo.getPointInfos().get(psize - 1);
    if (pointInfo.x == x && pointInfo.y == y) {
      return;
    }
    brushInfo.getPointInfos().add(new PointInfo(x, y));
    // The contains check inserts the sticker only once, on the first move that adds a new point; a
    // tap with no movement never enters the list.
    if (!getSketchControll().getmDrawingList().contains(brushInfo)) {
      getSketchControll().insertDrawingList(brushInfo, true);
    }
    getSketchControll().refresh();
  }

  @Override protected void doMotionEventUp(float x, float y, Canvas canvas) {
    super.doMotionEventUp(x, y, canvas);
    saveDrawingPath();
  }

  private void saveDrawingPath() {
    // Bounds are computed only for a stroke that reached the list; a tap's sticker is simply
    // dropped when the field is cleared.
    if (brushInfo != null && getSketchControll().getmDrawingList().contains(brushInfo)) {
      RectUtil.getPathRect(brushInfo);
    }
    brushInfo = null;
    getSketchControll().refresh();
  }

  /**
   * Finishes any pending stroke so it is not left half-built when another tool takes over.
   */
  @Override public void doSomethingBeforeChangeMode(IPaint targetMode) {
    super.doSomethingBeforeChangeMode(targetMode);
    saveDrawingPath();
  }

  @Override public void onCanvasMoved(BaseStickerInfo stickerInfo, float x, float y, boolean isEnd) {
    StickerFigureInfo paintStickerInfo = (StickerFigureInfo) stickerInfo;
    float dx = x;
    float dy = y;
    // When a stored scale is exactly -1 the offset is negated, because onDraw flips the points
    // through the matrix about the sketch center.
    if (paintStickerInfo.getScaleX() == -1) {
      dx = -x;
    }
    if (paintStickerInfo.getScaleY() == -1) {
      dy = -y;
    }
    // The path is rebuilt from the points in onDraw, so only the points need moving.
    paintStickerInfo.getPath().reset();
    for (int i = 0; i < paintStickerInfo.getPointInfos().size(); i++) {
      //因为方法定义的是加上一个值，那这里减下
      paintStickerInfo.getPointInfos().get(i).set(paintStickerInfo.getPointInfos().get(i).x - dx,
          paintStickerInfo.getPointInfos().get(i).y - dy);
    }
  }

  @Override
  public void onCanvasScale(BaseStickerInfo stickerInfo, float scale, boolean isEnd) {
    StickerFigureInfo paintStickerInfo = (StickerFigureInfo) stickerInfo;
    // The text scale accumulates the product of all zoom factors; onDraw multiplies the stroke
    // width by it.
    paintStickerInfo.setTextScale(paintStickerInfo.getTextScale() * scale);
    paintStickerInfo.getPath().reset();
    for (int i = 0; i < paintStickerInfo.getPointInfos().size(); i++) {
      // Scales each point about the sketch center: x' = W/2 + (x - W/2) * s. Example: W = 1000, s
      // = 2, x = 600 gives 1200 - 500 = 700, so 100 from center becomes 200.
      paintStickerInfo.getPointInfos()
          .get(i)
          .set(
              paintStickerInfo.getPointInfos().get(i).x * scale - (scale - 1) * mSketchControll.getSketchWidth() / 2,
              paintStickerInfo.getPointInfos().get(i).y * scale - (scale - 1) * mSketchControll.getSketchHeight() / 2);
    }
  }

  @Override public void onDraw(Canvas canvas, BaseStickerInfo stickerInfo, boolean isEidting, boolean isEnd) {
    StickerFigureInfo paintStickerInfo = (StickerFigureInfo) stickerInfo;
    Matrix matrix = new Matrix();
    matrix.postScale(paintStickerInfo.getScaleX(), paintStickerInfo.getScaleY(),
        getSketchControll().getSketchWidth() / 2, getSketchControll().getSketchHeight() / 2);
    matrix.postRotate(paintStickerInfo.getCavasRotate(), getSketchControll().getSketchWidth() / 2,
        getSketchControll().getSketchHeight() / 2);
    // setMatrix replaces whatever matrix the canvas had.
    canvas.setMatrix(matrix);
    updatePath(paintStickerInfo.getPath(), paintStickerInfo.getPointInfos());
    // The width is saved and restored so the scaled width applies to this draw only and does not
    // compound. Example: width 4 at scale 1.5 draws 6, then goes back to 4.
    float strokeWidth = paintStickerInfo.getmPaint().getStrokeWidth();
    paintStickerInfo.getmPaint().setStrokeWidth(paintStickerInfo.getmPaint().getStrokeWidth() * paintStickerInfo.getTextScale());
    canvas.drawPath(paintStickerInfo.getPath(), paintStickerInfo.getmPaint());
    paintStickerInfo.getmPaint().setStrokeWidth(strokeWidth);
  }
}
