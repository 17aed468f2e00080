/*
 * Lays out a horizontal strip of selectable items with one slot per item. Each slot stacks a
 * circular background, a Lottie animation and a clickable icon at the same left margin. All sizes
 * come from the parent's width on the first layout pass, and until then setItems only stores the
 * data. layoutAction rebuilds every child in a fixed order and selects the initial item. After
 * that, selectItem swaps a slot's icon for its playing animation and scales its background up, and
 * deselectItem reverses this. Icon clicks go to onClick, which skips the current and locked items
 * before selecting and notifying the listener.
 */
package com.melberix.orimagi_robot.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.airbnb.lottie.LottieAnimationView
import com.melberix.orimagi_robot.R
import com.melberix.orimagi_robot.util.getDimensionPixels
import kotlin.math.roundToInt

class AlternateKeyboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * 起始边距
     */
    private var startMargin = 0

    init {
        // 设置背景
        setBackgroundResource(R.drawable.ori_shape_alter_rect_bg)
        // Children are not clipped to their own bounds, so backgrounds scaled to 2× are drawn at
        // full size.
        setClipChildren(false)

    }

    /**
     * 背景集合
     */
    private var backgroundViews = ArrayList<View?>()

    /**
     * 图标集合
     */
    private var iconViews = ArrayList<View?>()

    /**
     * lottie集合
     */
    private var lottieViews = ArrayList<LottieAnimationView?>()

    /**
     * 配置项间隔
     */
    private var itemGap = 0

    /**
     * 选项大小
     */
    private var itemSize = 0

    /**
     * 高度
     */
    private var keyboardHeight = 0

    /**
     * 动画持续时长
     */
    private var animationDuration = 300L

    /**
     * 选中索引
     */
    private var selectedIndex: Int? = null

    /**
     * 配置数据
     */
    private var items: List<AlterItem>? = null

    /**
     * 添加背景视图
     */
    private fun addBackgroundViews() {
        // Each list index matches an item index, which selectItem and deselectItem rely on.
        backgroundViews?.clear()
        items?.forEachIndexed { index, _ ->
            val bv = ImageView(context)
            bv.layoutParams = LayoutParams(itemSize, itemSize, Gravity.CENTER_VERTICAL).apply {
                // Slot n starts at startMargin + n × (itemGap + itemSize). With a parent width of
                // 1000 that is 75 + n × 166, so slot 2 starts at 407.
                leftMargin = (startMargin + index * (itemGap + itemSize))
            }
            bv.setBackgroundResource(R.drawable.ori_shape_alter_circle_bg)
            backgroundViews?.add(bv)
            addView(bv)
        }

    }

    /**
     * 添加力度显示矩形
     */
    private fun addForceRectView() {
        val forceRectView = View(context)
        // The rectangle is inset by 4 dp on every side of the content area. contentWidth is set in
        // layoutAction before this runs.
        forceRectView.layoutParams = LayoutParams(
            contentWidth?.minus(forceRectView.context.getDimensionPixels(R.dimen.dp_8)) ?: 0,
            keyboardHeight.minus(forceRectView.context.getDimensionPixels(R.dimen.dp_8))
        ).apply {
            gravity = Gravity.CENTER
            topMargin = forceRectView.context.getDimensionPixels(R.dimen.dp_4)
            leftMargin = forceRectView.context.getDimensionPixels(R.dimen.dp_4)
            rightMargin = forceRectView.context.getDimensionPixels(R.dimen.dp_4)
            bottomMargin = forceRectView.context.getDimensionPixels(R.dimen.dp_4)
        }
        forceRectView.setBackgroundColor(Color.RED)
        forceRectView.setBackgroundResource(R.drawable.ori_shape_alter_rect_force)
        addView(forceRectView)
    }

    /**
     * 初始选择项
     */
    private var initialSelection = 0

    /**
     * 添加图标视图
     * @param index Int
     */
    private fun addIconViews(index: Int) {
        iconViews?.clear()

        items?.forEachIndexed { initPosition, item ->
            val iv = ImageView(context)
            iconViews?.add(iv)

            if (item.isLocked) {
                iv.setImageResource(item.lockedIconRes)
            } else {
                iv.setImageResource(item.iconRes)
            }

            // The icon is added to iconViews before selectItem runs, so iconViews.get(index) finds
            // it. Backgrounds and Lottie views already exist because layoutAction builds them
            // first. An initial index outside the list matches no item and leaves nothing
            // selected.
            if (index == initPosition) {
                selectItem(index)
                selectedIndex = index
            }

            iv.layoutParams =
                LayoutParams(itemSize, itemSize).apply {
                    leftMargin = startMargin + (itemGap + itemSize) * initPosition
                    gravity = Gravity.CENTER_VERTICAL
                    iv.scaleX = 0.8f
                    iv.scaleY = 0.8f
                }
            // The tag carries the item index that onClick reads back.
            iv.tag = initPosition
            iv.setOnClickListener(this)
            addView(iv)
        }
    }
    /*初始化Lottie图标*/
    private fun addLottieViews() {
        lottieViews?.clear()
        items?.forEachIndexed { position, item ->

            val lottie = LottieAnimationView(context)
            // Each Lottie view stays hidden until selectItem shows and plays it in the same slot
            // as its icon.
            lottie.setAnimation(item.animation)
            lottie.visibility=View.INVISIBLE
            lottie.layoutParams = LayoutParams(itemSize, itemSize).apply {
                leftMargin = startMargin + (itemGap + itemSize) * position
                gravity = Gravity.CENTER_VERTICAL
                lottie.scaleX = 1.7f
                lottie.scaleY = 1.7f
            }
            lottieViews?.add(lottie)
            addView(lottie)
        }
    }

    /**
     * 设置配置数据
     * @param items List<AlterItem>?
     * @param initialSelection Int
     */
    fun setItems(items: List<AlterItem>?, initialSelection: Int) {
        // Before the first layout, layoutAction returns at once. The stored items and selection
        // are used when onLayout first runs.
        this.items = items
        this.initialSelection = initialSelection
        layoutAction()
    }

    /**
     * 选择指定条目
     * @param index int
     */
    fun selectItem(index: Int) {
        // Until views are built, the call does nothing. After that, an index outside the list
        // makes the ArrayList lookups throw.
        if (backgroundViews?.size == 0) return
        // The previous selection is reversed first, so only one slot looks selected.
        selectedIndex?.let { deselectItem(it) }
        backgroundViews?.get(index)?.let {
            ViewCompat.animate(it)
                .scaleX(2f)
                .scaleY(2f)
                .setDuration(animationDuration)
                .setInterpolator(OvershootInterpolator(3f))
                .start()
        }
        iconViews?.get(index)?.let {
            it.visibility=View.INVISIBLE
        }
        lottieViews?.get(index)?.let {
            it.visibility=View.VISIBLE
            it.playAnimation()
        }
        // Callers other than addIconViews also rely on this assignment to record the new
        // selection.
        selectedIndex = index
    }

    /**
     * 取消指定条目
     * @param index Int
     */
    fun deselectItem(index: Int) {
        // Reverses selectItem for one slot. selectedIndex is left for the caller to change.
        backgroundViews?.get(index)?.let {
            ViewCompat.animate(it)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(animationDuration)
                .start()
        }
        iconViews?.get(index)?.let {
            it.visibility=View.VISIBLE
        }
        lottieViews?.get(index)?.let {
            it.visibility=View.INVISIBLE
        }
    }

    /**
     * 点击事件
     * @param position View?
     */
    override fun onClick(position: View?) {
        if (position == null) {
            return
        }
        val pos = position.tag as Int

        // Taps on the current item or on a locked one are ignored.
        if (selectedIndex != null && selectedIndex!! == pos) {
            return
        }
        if (items?.get(pos)?.isLocked == true) {
            return
        }
        selectItem(pos)
        val item = items?.get(pos)
        // The listener gets the AlterItem itself, after the selection animation has started.
        item?.let { onItemClickListener?.invoke(it) }
    }

    /**
     * 是否已经初始化完毕
     */
    private var initialized = false
    /**
     * setItems and onLayout share this one rebuild path. It exits until onLayout has computed the
     * sizes.
     */
    private val layoutAction: () -> Unit = layoutAction@{
        if (!initialized) {
            return@layoutAction
        }
        // 设置内容宽度
        contentWidth =
            startMargin * 2 + (items?.size ?: 0) * itemSize + ((items?.size ?: 1) - 1) * itemGap
        // Clearing selectedIndex means selectItem will not try to deselect a view from the removed
        // set.
        removeAllViews()
        selectedIndex = null
        addBackgroundViews()
        addForceRectView()
        addLottieViews()
        // Icons are added last, so they are drawn above the backgrounds and Lottie views.
        addIconViews(initialSelection)
        requestLayout()
    }

    /**
     * 选项变化监听
     */
    private var onItemClickListener: ((alterItem: AlterItem) -> Unit)? = null

    /**
     * 设置选项点击监听
     * @param listener 点击回调
     */
    fun setOnItemClickListener(listener: ((alterItem: AlterItem) -> Unit)?) {
        onItemClickListener = listener
    }

    /**
     * 内容总宽度
     */
    private var contentWidth: Int? = null
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (!initialized) {
            // Sizes are fractions of the parent's width, which must be a View. A width of 1000 px
            // gives startMargin 75, itemGap 91, itemSize 75 and keyboardHeight 117.
            startMargin = ((this.parent as View).width *
                    0.075f).roundToInt()
            itemGap = ((this.parent as View).width *
                    0.091f).roundToInt()
            itemSize = ((this.parent as View).width *
                    0.075f).roundToInt()
            keyboardHeight = ((this.parent as View).width *
                    0.117f).roundToInt()
            initialized = true
            // This first pass does not lay out children. The rebuild ends with requestLayout,
            // asking for a pass that goes through the else branch.
            layoutAction()
        } else {
            super.onLayout(changed, left, top, right, bottom)
        }

    }

    fun clearSelection() {
        // Only the index is cleared, so views keep their selected look. The next selectItem will
        // not deselect that slot.
        selectedIndex=null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!initialized) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // 先让子孩子自己量测自己
            measureChildren(widthMeasureSpec, heightMeasureSpec)
            // Once sized, the view reports contentWidth by keyboardHeight, whatever the specs
            // allow.
            setMeasuredDimension(contentWidth ?: 0, keyboardHeight)
        }
    }
}
