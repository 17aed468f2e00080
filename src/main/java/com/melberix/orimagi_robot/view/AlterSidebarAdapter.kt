/*
 * Supplies a RecyclerView with sidebar entries, each a FrameLayout holding one ImageView icon, and
 * slides the selected entry further out than the rest. Entry sizes come from container-height tags
 * on the parent and are computed once, then kept in the public size fields. Unselected entries
 * rest at twice translationStep along X and the selected one at one step. animateSelect and
 * unselAnim move entries between these offsets by exactly one step. onClick filters repeat, locked
 * and mid-animation taps and reports the position, while the selected look is applied by
 * animateSelect or by a later bind.
 */
package com.melberix.orimagi_robot.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melberix.orimagi_robot.R

class AlterSidebarAdapter(val items: List<AlterItem?>?, var selectedPosition: Int) :
    RecyclerView.Adapter<AlterSidebarAdapter.Holder>(), View.OnClickListener {

    /**
     * 左右移动的距离
     */
    var translationStep: Float? = null

    /**
     * 容器宽度
     */
    var itemWidth: Int? = null

    /**
     * 容器高度
     */
    var itemHeight: Int? = null

    /**
     * 图标尺寸
     */
    var iconSize: Int? = null

    /**
     * Holder currently shown as selected. animateSelect slides it back through unselAnim, and
     * binding clears it when its view is rebound to an unselected position.
     */
    private var selectedHolder: Holder? = null

    /**
     * Passing null removes the callback. The callback receives the adapter position read from the
     * clicked view's tag.
     */
    fun setItemClickListener(listener: ((position: Int) -> Unit)?) {
        itemClickListener = listener
    }

    private var itemClickListener: ((position: Int) -> Unit)? = null

    /**
     * 外部点击事件
     */
    override fun onClick(position: View?) {
        if (position != null) {
            // The tag holds the adapter position written in onBindViewHolder.
            val pos = position.tag as Int
            if (pos == selectedPosition || animating) {
                return
            }
            if (items?.get(pos)?.isLocked == true) {
                return
            }
            // The callback runs before selectedPosition changes, so it can still read the old
            // selection.
            itemClickListener?.invoke(position.tag as Int)
            selectedPosition = pos
        }
    }

    /**
     * 列表项视图持有者，第一个子视图为图标
     */
    class Holder(itemView: ViewGroup) : RecyclerView.ViewHolder(itemView) {
        /**
         * onCreateViewHolder adds the icon as the container's only child, so index 0 is the
         * ImageView.
         */
        val icon = itemView.getChildAt(0) as ImageView
    }

    /**
     * 创建
     * @param parent ViewGroup
     * @param viewType Int
     * @return Holder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Both tags must be set as Int on the RecyclerView before the first holder is created, or
        // these casts fail.
        val containerWidth = parent.getTag(R.id.ori_container_width_tag_id) as Int
        val containerHeight = parent.getTag(R.id.ori_container_height_tag_id) as Int
        val container = FrameLayout(parent.context)
        // Sizes are computed once and then kept. For example, a height of 1000 gives itemHeight
        // 160, iconSize 98, step 55 and itemWidth 270 + 55 = 325.
        if (itemHeight == null) {
            itemHeight = (containerHeight * 0.16f).toInt()
        }
        if (iconSize == null) {
            iconSize = (containerHeight * 0.0987f).toInt()
        }
        if (translationStep == null) {
            translationStep = containerHeight * 0.055f
        }
        if (itemWidth == null) {
            itemWidth = containerHeight.times(0.27f)
                .plus(translationStep!!).toInt()
        }
        container.layoutParams = ViewGroup.LayoutParams(itemWidth!!, itemHeight!!)
        container.setBackgroundResource(R.drawable.ori_shape_alter_circle_rect_bg_large)
        val icon = ImageView(parent.context)
        icon.layoutParams = FrameLayout.LayoutParams(iconSize!!, iconSize!!).apply {
            gravity = Gravity.CENTER_VERTICAL
            leftMargin = (iconSize!! / 2)
        }
        icon.scaleX = 0.8f
        icon.scaleY = 0.8f
        // New containers start at the unselected resting offset of two steps.
        container.translationX = translationStep!! * 2f
        container.addView(icon)
        return Holder(container)
    }

    // 当前是否正在做动画
    @Volatile
    private var animating = false

    /**
     * 绑定
     * @param holder Holder
     * @param position Int
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        items?.get(position)?.let { item ->
            if (item.isLocked) {
                holder.icon.setImageResource(item.lockedIconRes)
            } else {
                holder.icon.setImageResource(item.iconRes)
            }
        }
        // A selected view further out than one step is pulled back to one step. A smaller offset,
        // such as one left by an overshoot, is kept.
        if (position == selectedPosition) {
            selectedHolder = holder
            if (holder.itemView.translationX > translationStep!!) {
                holder.itemView.translationX = translationStep!!
            }
            holder.itemView.setBackgroundResource(R.drawable.ori_shape_alter_circle_rect_bg_large)
        } else {
            // Dropping the reference stops a later animateSelect from sliding this recycled view
            // out as if it were still selected.
            if (selectedHolder === holder) {
                selectedHolder = null
            }
            holder.itemView.translationX = translationStep!! * 2
            holder.itemView.setBackgroundResource(R.drawable.ori_shape_alter_circle_rect_bg)
        }
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)
    }

    /**
     * 长度
     * @return Int
     */
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * 选择动画
     * @param holder Holder
     */
    fun animateSelect(holder: Holder) {
        // A null previous selection is skipped inside unselAnim.
        unselAnim(selectedHolder)
        holder.itemView.setBackgroundResource(R.drawable.ori_shape_alter_circle_rect_bg_large)
        // Slides one step left, from the resting 2 × step to 1 × step, overshooting before it
        // settles.
        val b = ViewCompat.animate(holder.itemView).translationXBy(-translationStep!!)
            .setDuration(200L)
        b.setInterpolator(OvershootInterpolator(3f))
        b.setListener(object : ViewPropertyAnimatorListenerAdapter() {
            override fun onAnimationStart(view: View) {
                super.onAnimationStart(view)
                // Disabling the view and raising the flag blocks further clicks until the slide
                // ends.
                animating = true
                view.isEnabled = false
            }

            override fun onAnimationEnd(view: View) {
                super.onAnimationEnd(view)
                b.setListener(null)
                view.isEnabled = true
                animating = false
            }
        }).start()
        // Selected icons grow to 1.1, while unselected ones sit at 0.8.
        holder.icon.scaleX = 1.1f
        holder.icon.scaleY = 1.1f
        selectedHolder = holder
    }

    /**
     * 不选择动画
     * @param holder Holder?
     */
    private fun unselAnim(holder: Holder?) {
        if (holder != null) {
            holder.itemView.setBackgroundResource(R.drawable.ori_shape_alter_circle_rect_bg)
            // Moves the old selection one step right, back to its resting offset, without
            // overshoot.
            val b = ViewCompat.animate(holder.itemView)
                .translationXBy(translationStep!!).setDuration(200L)
            b.setListener(object : ViewPropertyAnimatorListenerAdapter() {
                override fun onAnimationStart(view: View) {
                    super.onAnimationStart(view)
                    view.setBackgroundResource(R.drawable.ori_shape_alter_circle_rect_bg)
                }

                override fun onAnimationEnd(view: View) {
                    super.onAnimationEnd(view)
                    b.setListener(null)
                }
            }).start()
            holder.icon.visibility = View.VISIBLE
            holder.icon.scaleX = 0.8f
            holder.icon.scaleY = 0.8f
        }
    }

}
