/*
 * Keeps detached page views keyed by position in one SparseArray per view type, so they can be
 * handed back for reuse later. setViewTypeCount must run before addScrapView, because it creates
 * the per-type arrays and the shortcut array used when there is a single type. getScrapView
 * prefers the view stored at the exact position and otherwise takes the entry with the highest
 * position. The reusable flag on each ScrapView is set true when the view is added and cleared
 * when it is taken by fallback or by markAllUnused.
 */
package cn.melberix.android.kids.lite.views.page

import android.util.SparseArray
import android.view.View

class ViewRecycler {

    /**
     * One array per view type, indexed by viewType; each array maps a position to its scrap view.
     */
    private val scrapViews: MutableList<SparseArray<ScrapView>> = mutableListOf()
    private var viewTypeCount = 0
    /**
     * After setViewTypeCount this points at scrapViews[0], so the single-type path writes into the
     * same array that markAllUnused walks.
     */
    private var currentScrapViews = SparseArray<ScrapView>()

    /**
     * 添加废弃的View
     */
    fun addScrapView(scrap: View, position: Int, viewType: Int) {
        val scrapView = ScrapView(scrap, true)

        if (viewTypeCount == 1) {
            currentScrapViews.put(position, scrapView)
        } else {
            scrapViews[viewType].put(position, scrapView)
        }
    }

    /**
     * 获取一个废弃的View
     */
    fun getScrapView(position: Int, viewType: Int): ScrapView? {
        if (viewTypeCount == 1) {
            return takeScrap(currentScrapViews, position)
        }

        if (viewType in scrapViews.indices) {
            return takeScrap(scrapViews[viewType], position)
        }
        return null
    }

    /**
     * Clears reusable on every stored entry without removing any, so the views can still be taken
     * but are flagged as not directly reusable.
     */
    fun markAllUnused() {
        scrapViews.forEach {
            val count = it.size()
            if (count <= 0) return@forEach
            for (i in 0 until count) {
                it.valueAt(i).reusable = false
            }
        }
    }

    fun setViewTypeCount(viewTypeCount: Int) {
        if (viewTypeCount < 1) {
            throw IllegalArgumentException("Can't have a viewTypeCount < 1")
        }

        // A repeat call with the same count leaves the existing arrays and their scrap untouched.
        if (viewTypeCount == scrapViews.size) return

        // Appends viewTypeCount empty arrays; the do-while runs at least once, which the check
        // above already guarantees.
        if (viewTypeCount > 0) {
            var i = 0
            do {
                ++i
                scrapViews.add(SparseArray<ScrapView>())
            } while (i < viewTypeCount)
        }

        this.viewTypeCount = viewTypeCount
        currentScrapViews = scrapViews[0]
    }

    class ScrapView(val view: View, var reusable: Boolean)

    companion object {

        /**
         * Removes and returns the view stored at position, keeping its reusable flag, or else
         * removes the entry with the largest key and marks it not reusable. For keys {2, 5, 9},
         * asking for 5 returns that entry, while asking for 4 returns the view at 9. Returns null
         * when the array is empty.
         */
        private fun takeScrap(scrapViews: SparseArray<ScrapView>, position: Int): ScrapView? {
            var lastPos = scrapViews.size()
            if (lastPos > 0) {
                // try getting view at provided position if available
                scrapViews.get(position, null)?.let {
                    scrapViews.remove(position)
                    return it
                }

                // generally unknown view position so pull from end of scrap views
                lastPos--
                val scap = scrapViews.valueAt(lastPos)
                scrapViews.removeAt(lastPos)
                return scap.apply {
                    reusable = false
                }
            }
            return null
        }
    }

}
