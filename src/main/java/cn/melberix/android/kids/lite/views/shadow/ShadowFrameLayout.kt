package cn.melberix.android.kids.lite.views.shadow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A card container: draws a soft shadow around its (rounded, white) content area, which is inset
 * by the shadow's width.
 */
class ShadowFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val shadowRadius = 6f * density
    private val cornerRadius = 12f * density
    private val cardRect = RectF()
    private val cardPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        setShadowLayer(shadowRadius, 0f, shadowRadius / 3, Color.argb(0x33, 0, 0, 0))
    }

    init {
        // The shadow layer is drawn in software only.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        setWillNotDraw(false)
        val inset = shadowRadius.toInt()
        setPadding(paddingLeft + inset, paddingTop + inset, paddingRight + inset, paddingBottom + inset)
    }

    override fun onDraw(canvas: Canvas) {
        val inset = shadowRadius
        cardRect.set(inset, inset, width - inset, height - inset)
        canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, cardPaint)
        super.onDraw(canvas)
    }
}
