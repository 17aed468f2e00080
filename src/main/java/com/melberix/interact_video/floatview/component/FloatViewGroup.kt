/*
 * Draws a coloured overlay with transparent holes over target areas and places child views at
 * fixed rectangles. `init` creates an ARGB_8888 bitmap the size of the real display, plus an
 * overlay paint and an erasing paint. Each `onDraw` fills the bitmap with the overlay colour,
 * clears a circle or rounded rectangle for each shown target, and draws the bitmap onto the view.
 * `onMeasure` records the first measured height and turns later height changes, such as a keyboard
 * opening, into `pendingOffset`. The next `onDraw` shifts every target rectangle by that offset.
 * `onLayout` positions child i from `childInfos[i]`, and the bitmap is recycled on detach.
 */
package com.melberix.interact_video.floatview.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager

import com.melberix.interact_video.floatview.bean.FloatViewInfo
import com.melberix.interact_video.floatview.bean.TargetConfigInfo

@SuppressLint("ViewConstructor")
class FloatViewGroup constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  private val childInfos: List<FloatViewInfo>,
  overlayColorId: Int,
  private val targetInfos: MutableList<TargetConfigInfo>
) : ViewGroup(context, attrs, defStyleAttr) {

  /**
   * Sized once in `init` to the real display size, not to the measured size.
   */
  private lateinit var overlayBitmap: Bitmap
  private lateinit var overlayCanvas: Canvas
  /**
   * Starts as the full display size and is reset to the measured size in `onMeasure`; its left and
   * top are where the bitmap is drawn.
   */
  private val overlayRect by lazy { RectF(0f, 0f, 0f, 0f) }
  private val overlayPaint by lazy { Paint() }
  private val eraserPaint by lazy { Paint() }

  //initialHeight 为首次 measure 的高度，pendingOffset 为高度变化后目标区域待偏移的值
  private var needsHeightInit = false
  private var initialHeight: Int = 0
  private var pendingOffset = 0


  init {
    setWillNotDraw(false)
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getRealMetrics(displayMetrics)
    val scrollbarsWidth = displayMetrics.widthPixels
    val scrollbarsHeight = displayMetrics.heightPixels

    overlayRect.set(0f, 0f, scrollbarsWidth.toFloat(), scrollbarsHeight.toFloat())
    overlayBitmap =
      Bitmap.createBitmap(scrollbarsWidth, scrollbarsHeight, Bitmap.Config.ARGB_8888)
    overlayCanvas = Canvas(overlayBitmap)


    overlayPaint.color = resources.getColor(overlayColorId)
    eraserPaint.color = Color.WHITE
    // CLEAR mode turns the shapes drawn with this paint into transparent pixels, so the content
    // beneath shows through the holes.
    eraserPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    eraserPaint.flags = Paint.ANTI_ALIAS_FLAG
    // The next `onMeasure` takes its height as the baseline for later offsets.
    needsHeightInit = true
  }

  /**
   * Draws children in index order without calling super, so later children are drawn on top; an
   * exception is printed and the remaining children are skipped.
   */
  override fun dispatchDraw(canvas: Canvas?) {
    val drawingTime = drawingTime
    try {
      val childCount = childCount
      if (childCount > 0) {
        var i = 0
        do {
          drawChild(canvas, getChildAt(i), drawingTime)
        } while (++i < childCount)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    try {
      clearFocus()
      // The bitmap is detached from its canvas before being recycled, which frees its memory when
      // the view leaves the window.
      overlayCanvas.setBitmap(null)
      if (!overlayBitmap.isRecycled) {
        overlayBitmap.recycle()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * pendingOffset 在 onMeasure 中赋值，这里统一偏移目标区域
   */
  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)
    //如果键盘展开或收起，需要将 rect 的高重新赋值
    if (pendingOffset != 0) {
      targetInfos.forEach {
        it.rect.offset(0f, pendingOffset.toFloat())
      }
      initialHeight += pendingOffset
      pendingOffset = 0
    }

    // Erasing first keeps a translucent overlay colour from building up and removes holes left at
    // earlier positions.
    overlayBitmap.eraseColor(Color.TRANSPARENT)
    overlayCanvas.drawColor(overlayPaint.color)
    for (targetInfo in targetInfos) {
      if (targetInfo.isShow) {
        when (targetInfo.type) {
          // Type 2 clears a circle centred in the rect with a diameter equal to the rect's width;
          // any other type clears a rounded rect with radius `mCornerSize`.
          2 -> overlayCanvas.drawCircle(
            targetInfo.rect.centerX(),
            targetInfo.rect.centerY(),
            targetInfo.rect.width() / 2,
            eraserPaint
          )
          else -> overlayCanvas.drawRoundRect(
            targetInfo.rect, targetInfo.mCornerSize.toFloat(), targetInfo.mCornerSize.toFloat(), eraserPaint
          )
        }
      }
    }
    canvas?.drawBitmap(overlayBitmap, overlayRect.left, overlayRect.top, null)
  }

  override fun onLayout(
    changed: Boolean, l: Int, t: Int, r: Int, b: Int
  ) {
    for (i in 0 until childCount) {
      val child = getChildAt(i)
      // Child i is laid out from `childInfos[i]`, so the child order must match `childInfos` and
      // the list needs an entry for every child.
      val index = childInfos[i]
      child.layout(
        index.rectF.left.toInt(),
        index.rectF.top.toInt(),
        index.rectF.right.toInt(),
        index.rectF.bottom.toInt()
      )
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    val widthSize = MeasureSpec.getSize(widthMeasureSpec)
    var heightSize = MeasureSpec.getSize(heightMeasureSpec)
    // Only the first measure after construction sets the baseline height.
    if (needsHeightInit) {
      initialHeight = heightSize
      needsHeightInit = false
    }
    // Both branches give `heightSize - initialHeight`, which is negative when the height shrinks
    // and positive when it grows.
    pendingOffset = if (initialHeight > heightSize) {
      //键盘打开
      heightSize - initialHeight
    } else if (initialHeight < heightSize) {
      //键盘消失
      heightSize - initialHeight
    } else {
      0
    }
    // The spec sizes are used directly whatever the spec mode, and the overlay rect follows them.
    setMeasuredDimension(widthSize, heightSize)
    overlayRect.set(0f, 0f, widthSize.toFloat(), heightSize.toFloat())
    val childCount = childCount
    if (childCount > 0) {
      var i = 0
      do {
        val child = getChildAt(i)
        // Each child is measured with the group's own specs, while its final bounds come from
        // `onLayout`.
        child?.let { measureChild(it, widthMeasureSpec, heightMeasureSpec) }
      } while (++i < childCount)
    }
  }


}
