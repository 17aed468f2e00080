/*
 * A Paint preset to a white, one-pixel, anti-aliased, dithered stroke with round caps and round
 * joins; the round join set last overrides the earlier miter join.
 */
package cn.melberix.android.sketch.view.paint;

import android.graphics.Color;
import android.graphics.Paint;

public class CirclePaint extends Paint {
  public CirclePaint() {
    super();
    init();
  }

  private void init() {
    setAntiAlias(true);
    // 设置画笔颜色
    setColor(Color.WHITE);
    // 设置画笔样式
    setStyle(Paint.Style.STROKE);
    // 设置画笔的样式为描边或者是填充，默认为为填充
    setStrokeJoin(Paint.Join.MITER); // 设置画笔笔刷类型
    setDither(true);
    // 设置图像的抖动
    setStrokeWidth(1);
    // 设置画笔宽度
    setAntiAlias(true);
    // 设置抗锯齿
    setStrokeCap(Paint.Cap.ROUND);
    // 当画笔样式为STROKE或FILL_OR_STROKE时，设置笔刷的图形样式，如圆形样式
    // Cap.ROUND,或方形样式Cap.SQUARE
    setStrokeJoin(Paint.Join.ROUND);
    // 设置画笔转弯的连接风格
  }
}
