/*
 * Gives ViewPager2 one CourseChildFragment per CoursePackageItem, passing it that item's package
 * list, the host fragment and the content type. Item ids are the items' hash codes, and
 * containsItem checks a cached list of those ids, which lets FragmentStateAdapter match saved
 * fragments to items.
 */
package cn.melberix.android.kids.lite.module.main.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.melberix.android.kids.lite.module.main.data.CoursePackageItem
import cn.melberix.android.kids.lite.module.main.view.CourseChildFragment

class CourseViewPagerAdapter(fragment: Fragment, var packageItems: List<CoursePackageItem>) : FragmentStateAdapter(fragment) {

    private val hostFragment: Fragment = fragment

    private var itemIds: List<Long> = mutableListOf()

    /**
     * Equal items give equal ids because the id is the item's hashCode widened to Long.
     */
    override fun getItemId(position: Int): Long {
        return packageItems[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return buildItemIds().contains(itemId)
    }

    /**
     * While packageItems is empty, the cache stays empty and is rebuilt on the next call; once
     * filled, it is returned as it is on every later call.
     */
    private fun buildItemIds(): List<Long> {
        if (itemIds.isNotEmpty()) {
            return itemIds
        }
        if (packageItems.isNotEmpty()) {
            itemIds =
                packageItems.map {
                    it.hashCode().toLong()
                }
        }
        return itemIds
    }

    /**
     * A null contentType is passed as 0.
     */
    override fun createFragment(position: Int): CourseChildFragment {
        return CourseChildFragment.newInstance(
            packageItems[position].packageList,
            hostFragment,
            packageItems[position].contentType ?: 0
        )
    }

    override fun getItemCount(): Int = packageItems.size
}
