/*
 * Custom view that draws a horizontal stepped progress track: a background line, a narrower
 * progress line on top, and a dot at each step position. setProgress stores progress and max and
 * derives the bar width from the step count with calcWidth. If that width differs from the current
 * one, new layout params trigger measure and onSizeChanged, which refresh barWidth and barHeight
 * before onDraw. Otherwise the view only redraws. Colors and sizes come from XML attributes, with
 * dimension resources as defaults.
 */
package com.brarebex.myapplication

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import cn.melberix.android.kids.lite.R.styleable
import im.zego.videocapture.R
import kotlin.math.min

class RocketSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    /**
     * Drawn size in pixels, copied in onSizeChanged; both stay 0 until the first layout, so every
     * draw coordinate depends on a finished layout pass.
     */
    private var barWidth = 0
    private var barHeight = 0
    private val paint: Paint
    private var progress = 0;
    private var max = 0
    private var bgPaintColor = 0
    private var progressPaintColor = 0
    /**
     * The setter takes a color resource id and resolves it into the paint color; it does not
     * invalidate, so the new color shows only on a later redraw.
     */
    @setparam:ColorRes
    var bgColor = 0
        set(value) {
            field = value
            bgPaintColor = ContextCompat.getColor(context, value)
        }
    @setparam:ColorRes
    var progressColor = 0
        set(value) {
            field = value
            progressPaintColor = ContextCompat.getColor(context, value)
        }
    var paintWidth = 0
    var gapWidth = 0
    /**
     * calcWidth uses these as the per-step width increment and the upper bound on the bar width.
     */
    private var maxWidth = 0
    private var stepWidth = 0
    private val defaultWidth:Int
    private val defaultHeight:Int
    private val progressStrokeWidth:Int

    init {

        val a = context.obtainStyledAttributes(attrs, styleable.RocketSeekBar)
        bgPaintColor = a.getColor(styleable.RocketSeekBar_bg_color, ContextCompat.getColor(context,R.color.brand_text))

        progressPaintColor = a.getColor(
            styleable.RocketSeekBar_progress_color,
            ContextCompat.getColor(context,R.color.tmpPrimary)
        )
        paintWidth = a.getDimensionPixelSize(styleable.RocketSeekBar_paint_width, resources.getDimension(R.dimen.dp_10).toInt())
        gapWidth = a.getDimensionPixelSize(styleable.RocketSeekBar_gap_width, resources.getDimension(R.dimen.dp_4).toInt())
        // The default cap is the sum of two dimension resources, each truncated to an int on its
        // own.
        maxWidth = a.getDimensionPixelSize(styleable.RocketSeekBar_max_width, resources.getDimension(R.dimen.dp_40).toInt() + resources.getDimension(R.dimen.dp_400).toInt())
        stepWidth = a.getDimensionPixelSize(styleable.RocketSeekBar_step_width, resources.getDimension(R.dimen.dp_60).toInt())
        a.recycle()

        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        paint.strokeCap = Paint.Cap.ROUND
        paint.isDither = true
        // The progress stroke is narrower than the track by gapWidth, so it sits inside the
        // background line.
        progressStrokeWidth = paintWidth - gapWidth
        paint.strokeWidth = paintWidth.toFloat()
        defaultWidth = resources.getDimension(R.dimen.dp_285).toInt()
        defaultHeight = resources.getDimension(R.dimen.dp_20).toInt()
    }

    /**
     * UNSPECIFIED keeps the default, AT_MOST takes the smaller of the default and the offered
     * size, and EXACTLY takes the offered size.
     */
    private fun measureSize(defaultSize:Int, measureSpec:Int):Int{
        var result = defaultSize
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.UNSPECIFIED -> result =
                    defaultSize
            MeasureSpec.AT_MOST -> result = min(
                defaultSize,
                specSize
            )
            MeasureSpec.EXACTLY -> result = specSize
            else -> result = 0
        }
        return result
    }

    /**
     * Width grows by stepWidth per step and is capped at maxWidth; with stepWidth 60 and maxWidth
     * 440, max 5 gives 300 and max 10 gives 440.
     */
    fun calcWidth(max:Int):Int{
        return (stepWidth * max).let { if(it > maxWidth){
            maxWidth
        }else{
            it
        } }
    }

    /**
     * Assigning layoutParams starts a new layout, so barWidth is updated through onSizeChanged
     * before drawing; this branch requires layoutParams to be non-null.
     */
    fun setProgress(progress:Int, max:Int){
        this.progress = progress
        this.max = max
        val newWidth = calcWidth(max)
        if(newWidth == barWidth){
            invalidate()
        }else{
            val p = layoutParams
            p.width = newWidth
            layoutParams = p
        }

    }

    override fun onDraw(canvas: Canvas) {
        // With zero or one step nothing is drawn, which also keeps every division by max below
        // away from zero.
        if(max <= 1){
            return
        }
        paint.strokeWidth = paintWidth.toFloat()

        paint.color = bgPaintColor
        // Half the height is the vertical center and the base of the dot radius; half the stroke
        // width keeps the round caps inside the view.
        val center = barHeight ushr 1
        val offset = paintWidth ushr 1
        val offset2 = gapWidth ushr 1
        canvas.drawLine(
            offset.toFloat(),
            center.toFloat(),
            barWidth - offset.toFloat(),
            center.toFloat(),
            paint
        )
        if(progress > 0){
            if(max >= progress){
                // The end point scales with progress; barWidth 300, progress 2 and max 5 give x
                // 120, and the line stops offset short of it to leave room for the cap.
                val progressX = barWidth * progress * 1.0f / max
                paint.color = progressPaintColor
                paint.strokeWidth = progressStrokeWidth.toFloat()
                canvas.drawLine(offset.toFloat(), center.toFloat(), progressX - offset, center.toFloat(), paint)

            }
        }


        paint.color = progressPaintColor
        // Each reached step gets a filled dot at barWidth*i/max, except i equal to max, which
        // would sit on the right edge; radius is half height minus two thirds of gapWidth, e.g. 10
        // - 4*2/3 ≈ 7.33.
        for(i in 1 .. progress){
            if(i != max){
                canvas.drawCircle(barWidth * i * 1.0f / max, center.toFloat(), center - gapWidth * 2 / 3f, paint
                )
            }
        }

        // 裁掉当前进度之后的区域
        if(Build.VERSION.SDK_INT >= 28){
            // On API 28 and later, clipRect rejects the XOR op for apps targeting that level, so
            // clipOutRect is used there; either clip affects only the drawing that follows.
            canvas.clipOutRect(
                center - offset2 + progress * barWidth * 1.0f / max,
                center - offset.toFloat(),
                barWidth - offset.toFloat(),
                center + offset.toFloat(),
            )
        }else{
            canvas.clipRect(
                center - offset2 + progress * barWidth * 1.0f / max,
                center - offset.toFloat(),
                barWidth - offset.toFloat(),
                center + offset.toFloat(),
                Region.Op.XOR
            )
        }
        paint.color = bgPaintColor
        // Unreached steps from progress + 1 up to max - 1 get background-colored dots, drawn under
        // the clip set above.
        var i = progress + 1
        while(i < max){

            canvas.drawCircle(barWidth * i * 1.0f / max, center.toFloat(), center - gapWidth * 2 / 3f, paint
            )
            i += 1
        }
    }

    /**
     * Falls back to defaultWidth and defaultHeight from init when the parent leaves the size open.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measureSize(defaultWidth, widthMeasureSpec)
        val height = measureSize(defaultHeight, heightMeasureSpec)
        setMeasuredDimension(width,height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The new size is recorded only when it differs; width changes requested by setProgress
        // reach drawing through this path.
        if (oldw != w || oldh != h) {
            barWidth = w
            barHeight = h
        }
    }


}
