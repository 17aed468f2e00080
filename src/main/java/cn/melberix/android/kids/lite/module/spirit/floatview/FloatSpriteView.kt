package cn.melberix.android.kids.lite.module.spirit.floatview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.spirit.ActionConfig
import cn.melberix.android.kids.lite.module.spirit.ActivatedStrategy
import cn.melberix.android.kids.lite.module.spirit.FloatViewManager
import cn.melberix.android.kids.lite.module.spirit.InteractiveConfig
import cn.melberix.android.kids.lite.module.spirit.SpiritConfigHelper
import cn.melberix.android.kids.lite.module.spirit.StrategyHandler
import cn.melberix.android.kids.lite.module.spirit.SvgaHelper
import cn.melberix.android.kids.lite.routeUrl
import com.opensource.svgaplayer.SVGAImageView

/**
 * The resident spirit that FloatViewManager moves from page to page. It plays the standby action of
 * the spirit config (a weighted pick), can be dragged up and down between the show rect's top and bottom (playing the
 * drag animation meanwhile) and rests against the right edge. Dropped or left alone it leans in from
 * the side (the side animation) until a touch elsewhere cancels that state. A tap opens the
 * interaction popup to its left. It also shows the strategies StrategyEngine dispatches (its
 * companion is the engine's handler): the interaction's action and its popup (text: FloatInteractPopup2,
 * picture, GIF or choice: FloatInteractPopup); the popup's buttons open the interaction's routes.
 */
@SuppressLint("ViewConstructor")
class FloatSpriteView(context: Context) : FrameLayout(context), FloatInteractListener {

    val mScreenWidth: Int = context.resources.displayMetrics.widthPixels
    val mScreenHeight: Int = context.resources.displayMetrics.heightPixels

    val spriteWidth: Int = resources.getDimensionPixelOffset(R.dimen.dp_72)
    val spriteHeight: Int = resources.getDimensionPixelOffset(R.dimen.dp_72)

    /** How far the sprite may sink below the show rect's bottom when it slides. */
    val slideBottomMargin: Int = resources.getDimensionPixelOffset(R.dimen.dp_20)

    /** Insets of the area the sprite moves in: top = the highest, bottom = kept clear at the bottom. */
    var rect: Rect = Rect()
        private set

    private val svgaView = SVGAImageView(context)
    private val popup by lazy { FloatInteractPopup(context).also { it.setFloatInteractListener(this) } }
    private val textPopup by lazy { FloatInteractPopup2(context).also { it.setFloatInteractListener(this) } }
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downRawY = 0f
    private var downTop = 0
    private var dragging = false
    private var sliding = false

    init {
        addView(svgaView, LayoutParams(spriteWidth, spriteHeight))
        setOnClickListener { showInteraction() }
        current = this
        pending?.let { pending = null; showStrategy(it.first, it.second) }
    }

    fun setShowRect(rect: Rect) {
        this.rect = rect
    }

    /** Shows the spirit at rest: the permanent animation of the standby action. */
    fun showSprite() {
        visibility = VISIBLE
        sliding = false
        FloatViewManager.pickStandbyAnimation(ActionConfig.Type.STANDBY.value)
            ?.let { SvgaHelper.playAnimation(svgaView, it.permanentSvga.svgaUrl, "") }
    }

    /** Leans the spirit in from the side (the standby action's side animation). */
    fun slideToSide() {
        sliding = true
        FloatViewManager.pickStandbyAnimation(ActionConfig.Type.STANDBY.value)
            ?.let { SvgaHelper.playAnimation(svgaView, it.sideSvga.svgaUrl, "") }
    }

    /** A touch elsewhere on the page ends the side state: the spirit stands again. */
    fun cancelSlideObservers() {
        if (sliding) showSprite()
    }

    fun dismissPopups() {
        popup.dismissPopup()
        textPopup.dismissPopup()
    }

    private fun showInteraction() {
        if (popup.isPopupShowing() || textPopup.isShowing()) {
            dismissPopups()
            return
        }
        cancelSlideObservers()
        showPopup()
    }

    private fun showPopup() {
        val width = resources.getDimensionPixelOffset(R.dimen.dp_160)
        if (FloatViewManager.interactiveConfig?.interactionType == InteractiveConfig.Type.TEXT.value) {
            textPopup.showPopupLeft(this, width, mScreenWidth - spriteWidth)
        } else {
            popup.showPopupLeft(this, width, mScreenWidth - spriteWidth)
        }
    }

    /** Shows a dispatched strategy once the sprite is on a page: its action, then its popup. */
    private fun showStrategy(strategy: ActivatedStrategy, cb: (Boolean) -> Unit) = post {
        val config = SpiritConfigHelper.getSpiritConfig()
        val interactive = config.interactiveConfigs.firstOrNull { it.id == strategy.strategyConfig.interactiveId }
            ?: return@post cb(false)
        FloatViewManager.setStrategy(strategy, interactive)
        config.actionConfigs.firstOrNull { it.id == interactive.actionId }
            ?.let { SvgaHelper.playAnimation(svgaView, it.permanentSvga.svgaUrl, "") }
        dismissPopups()
        showPopup()
        cb(true)
    }

    private fun openRoute(index: Int) {
        routeUrl(context, FloatViewManager.interactiveConfig?.interactiveResources?.getOrNull(index)?.router)
    }

    override fun onItemClick() = openRoute(0)

    override fun onCloseClick() = openRoute(0)

    override fun onHideClick() = openRoute(1)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val params = layoutParams as? MarginLayoutParams ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawY = event.rawY
                downTop = params.topMargin
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = (event.rawY - downRawY).toInt()
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true
                    dismissPopups()
                    SvgaHelper.playAnimation(svgaView, SpiritConfigHelper.getSpiritConfig().dragSvga.svgaUrl, "")
                }
                if (dragging) {
                    val parentHeight = (parent as? ViewGroup)?.height?.takeIf { it > 0 } ?: mScreenHeight
                    val lowest = parentHeight - spriteHeight - rect.bottom + slideBottomMargin
                    params.topMargin = (downTop + dy).coerceIn(rect.top, maxOf(rect.top, lowest))
                    layoutParams = params
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    // Kept for the next page: right edge, height as a share of the screen.
                    (params as? LayoutParams)?.let {
                        FloatViewManager.setLayoutConfig(it, 2, it.topMargin.toDouble() / mScreenHeight, rect.top, rect.bottom)
                    }
                    slideToSide()
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /** StrategyEngine's handler: a strategy dispatched before the sprite exists waits for it. */
    companion object : StrategyHandler {
        @SuppressLint("StaticFieldLeak")
        private var current: FloatSpriteView? = null
        private var pending: Pair<ActivatedStrategy, (Boolean) -> Unit>? = null

        override fun execute(strategy: ActivatedStrategy, cb: (Boolean) -> Unit) {
            current?.showStrategy(strategy, cb) ?: run { pending = strategy to cb }
        }
    }
}
