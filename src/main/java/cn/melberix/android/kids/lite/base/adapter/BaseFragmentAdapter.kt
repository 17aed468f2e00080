/*
 * Feeds fragments to a ViewPager from a SparseArray, with an optional SparseArray of titles. Only
 * the visible page is resumed.
 */
package cn.melberix.android.kids.lite.base.adapter

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * BaseFragmentAdapter
 *
 * <p>
 * 【基础封装】
 * 1、封装FragmentPagerAdapter
 * </p>
 *
 * @param fm FragmentManager
 * @param fragments SparseArray<Fragment>
 */

open class BaseFragmentAdapter constructor(
    fm: FragmentManager,
    private val fragments: SparseArray<Fragment>,
    private val titles: SparseArray<String>? = null
) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return fragments.size()
    }

    override fun getItem(position: Int): Fragment {
        // This looks up by key while the count comes from size(), so keys are expected to run from
        // 0 to size minus 1.
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles?.run {
            // With 2 titles, position 2 gets no title (null). Without a titles array every page
            // title is null.
            if(size() > position) {
                get(position)
            } else {
                null
            }
        }
    }
}
