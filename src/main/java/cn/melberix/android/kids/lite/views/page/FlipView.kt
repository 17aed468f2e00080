package cn.melberix.android.kids.lite.views.page

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Shows the pages of a list adapter one at a time; the user flips between them with a horizontal
 * swipe. The listener hears [OnFlipListener.onFlipping] while a page is being dragged and
 * [OnFlipListener.onFlippedToPage] once a page has settled (pages count from 0).
 */
class FlipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    interface OnFlipListener {
        fun onFlipping(page: Int, pageCount: Int)

        fun onFlippedToPage(page: Int, pageCount: Int)
    }

    private var listAdapter: ListAdapter? = null
    private var flipListener: OnFlipListener? = null

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (positionOffset > 0f) {
                    flipListener?.onFlipping(position, pageCount())
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == SCROLL_STATE_IDLE) {
                    flipListener?.onFlippedToPage(currentItem, pageCount())
                }
            }
        })
    }

    private fun pageCount(): Int = listAdapter?.count ?: 0

    fun setAdapter(adapter: ListAdapter?) {
        (getAdapter() as? ListPagerAdapter)?.let { listAdapter?.unregisterDataSetObserver(it.observer) }
        listAdapter = adapter
        super.setAdapter(adapter?.let { ListPagerAdapter(it) })
    }

    fun setOnFlipListener(listener: OnFlipListener?) {
        flipListener = listener
    }

    /**
     * Pages the list adapter's views, handing views of pages that left the screen back to the
     * adapter as convert views; a change of its data refreshes the pages.
     */
    private class ListPagerAdapter(private val adapter: ListAdapter) : PagerAdapter() {

        private val recycler = ViewRecycler().apply { setViewTypeCount(adapter.viewTypeCount) }
        private val viewTypes = HashMap<View, Int>()

        val observer: DataSetObserver = object : DataSetObserver() {
            override fun onChanged() = notifyDataSetChanged()
        }

        init {
            adapter.registerDataSetObserver(observer)
        }

        override fun getCount(): Int = adapter.count

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val viewType = adapter.getItemViewType(position)
            val scrap = recycler.getScrapView(position, viewType)
            val view = adapter.getView(position, scrap?.view, container)
            viewTypes[view] = viewType
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val view = obj as View
            container.removeView(view)
            val viewType = viewTypes.remove(view)
            if (position < adapter.count && viewType != null) {
                recycler.addScrapView(view, position, viewType)
            }
        }

        override fun getItemPosition(obj: Any): Int = POSITION_NONE
    }
}
