/*
 * Builds a horizontal tab bar of four BottomItem children and turns taps on them into one selected
 * item plus an index callback. The init block adds home, course, expand and mine in that order.
 * indexOfChild therefore reports 0 for home, 1 for course, 2 for expand and 3 for mine to
 * onItemSelected. onClick drops rapid taps, moves the selected look through updateSelection, then
 * reports the index.
 */
package cn.melberix.android.kids.lite.module.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.melberix.android.kids.lite.R
import cn.melberix.android.sketch.utils.UiUtil

class BottomBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), View.OnClickListener {

    /**
     * Null until the first accepted tap, so at start no item has been animated into the selected
     * state.
     */
    private var selectedItem: BottomItem? = null
    var onItemSelected: ((index: Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        // Width 0 with weight 1 splits the bar's width equally among the four items, which all
        // receive this one params object.
        val layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
        BottomItem(context).apply {
            setTitle(resources.getString(R.string.tab_home))
            setGrayIcon(R.drawable.shouye)
            setLottiePath("lottie/shouye.json")
            setLayoutParams(layoutParams)
            setOnClickListener(this@BottomBar)
        }.let { addView(it) }

        BottomItem(context).apply {
            setTitle(resources.getString(R.string.tab_course_str))
            setGrayIcon(R.drawable.kecheng)
            setLottiePath("lottie/kecheng.json")
            setLayoutParams(layoutParams)
            setOnClickListener(this@BottomBar)
        }.let { addView(it) }


        BottomItem(context).apply {
            setTitle(resources.getString(R.string.tab_expand))
            setGrayIcon(R.drawable.tuozhan)
            setLottiePath("lottie/tuozhan.json")
            setLayoutParams(layoutParams)
            setOnClickListener(this@BottomBar)
        }.let { addView(it) }


        BottomItem(context).apply {
            setTitle(resources.getString(R.string.tab_mine))
            setGrayIcon(R.drawable.wode)
            setLottiePath("lottie/wode.json")
            setLayoutParams(layoutParams)
            setOnClickListener(this@BottomBar)
        }.let { addView(it) }

    }


    /**
     * A repeat tap on the current item returns before any animation runs; otherwise the old item's
     * deselect runs before the new item's select.
     */
    private fun updateSelection(view: View?) {
        if (view != null) {
            if (view == selectedItem) {
                return
            }
            selectedItem?.deselect()
            if (view is BottomItem) {
                view.select()
                selectedItem = view
            }
        }
    }

    override fun onClick(view: View) {
        if (UiUtil.isFastClick(350L)) return
        updateSelection(view)
        // Still called when the tapped item was already selected, so listeners also see repeat
        // taps.
        onItemSelected?.invoke(indexOfChild(view))
    }
}
