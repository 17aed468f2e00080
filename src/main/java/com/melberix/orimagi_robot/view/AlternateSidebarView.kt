/*
 * Shows a vertical list of selectable items, centered vertically at the right edge of the frame,
 * and reports the tapped item to a listener. The list is built only after the first layout has
 * recorded the frame's size. setItems stores the data and the selection, and once laidOut is true
 * layoutCallback removes every child, re-adds the same RecyclerView and attaches a fresh adapter,
 * so the data given last wins.
 */
package com.melberix.orimagi_robot.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.orimagi_robot.R
import com.melberix.orimagi_robot.util.getDimensionPixels

/**
 * 可选择的控件，单选控件
 */
class AlternateSidebarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var onItemSelectedListener: ((AlterItem) -> Unit)? = null
    private var adapter: AlterSidebarAdapter? = null
    private var selectedIndex: Int = 0
    private var recyclerView: RecyclerView? = null
    private var layoutCallback: (() -> Unit)? = null
    private var items: List<AlterItem>? = null

    private var laidOut = false
    private var viewHeight = 0
    private var viewWidth = 0

    init {
        val itemSpace = context.getDimensionPixels(R.dimen.dp_5)
        clipChildren = false

        recyclerView = RecyclerView(context)
        recyclerView?.let { parent ->
            val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            parent.overScrollMode = View.OVER_SCROLL_NEVER
            parent.layoutParams = layoutParams
            parent.addItemDecoration(SidebarItemDecoration(itemSpace))
            parent.layoutManager = LinearLayoutManager(context)
        }

        // Does nothing until onLayout has run once; before then setItems only stores the items and
        // the index, and the first onLayout builds the list from them.
        layoutCallback = {
            if (laidOut) {
                removeAllViews()
                recyclerView?.let { parent ->
                    parent.setTag(R.id.ori_container_width_tag_id, viewWidth)
                    parent.setTag(R.id.ori_container_height_tag_id, viewHeight)
                    addView(parent)
                    val sidebarAdapter = AlterSidebarAdapter(items, selectedIndex)
                    // A tap animates the tapped row through its view holder, then passes the item
                    // at that position to the listener; a null item list reaches no listener.
                    sidebarAdapter.setItemClickListener { position ->
                        val viewHolder = parent.findViewHolderForAdapterPosition(position)
                        sidebarAdapter.animateSelect(viewHolder as AlterSidebarAdapter.Holder)
                        items?.get(position)?.let {
                            onItemSelectedListener?.invoke(it)
                        }
                    }
                    adapter = sidebarAdapter
                    parent.adapter = sidebarAdapter
                }
            }
        }
    }

    fun setItems(itemList: List<AlterItem>?, defaultSelectedIndex: Int) {
        selectedIndex = defaultSelectedIndex
        items = itemList
        layoutCallback?.invoke()
    }

    fun setOnItemSelectedListener(itemSelectedListener: ((AlterItem) -> Unit)?) {
        onItemSelectedListener = itemSelectedListener
    }

    /**
     * Only changes the stored index: the attached adapter keeps its own selection, and the value
     * is read again only when the adapter is next rebuilt.
     */
    fun clearSelection() {
        selectedIndex = -1
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The first pass records width and height, builds the list and returns without running the
        // frame's own layout; later passes lay out normally. Example: setItems called before the
        // view is laid out finds laidOut false, so the list first appears during this pass.
        if (!laidOut) {
            viewHeight = height
            viewWidth = width
            laidOut = true
            layoutCallback?.invoke()
            return
        }
        super.onLayout(changed, left, top, right, bottom)
    }

}
