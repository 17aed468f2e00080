/*
 * Binds the home screen's top area: a title, an auto-playing banner and up to two top-bar entries.
 * bindItem does nothing unless both the binding and a HomeTopAreaItemBean are present. Otherwise
 * it configures the banner pager and fills it from data.banner. It then shows the top bar in a
 * one- or two-column grid, or hides its container. lifecycleT is handed to the banner through
 * setLifecycleRegistry.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.common.ui.adapter.ItemDelegate
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerAdapter
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerViewHolder
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.databinding.ItemHomeTopAreaBinding
import cn.melberix.android.kids.lite.module.main.data.HomeTopAreaItemBean

class HomeTopAreaDelegate(private val lifecycleT: Lifecycle) : ItemDelegate() {
    override fun getLayoutResId(): Int {
        return R.layout.item_home_top_area
    }

    override fun bindItem(
        adapter: MultiRecyclerAdapter,
        holder: MultiRecyclerViewHolder,
        position: Int,
    ) {
        val binding = holder.getBinding<ItemHomeTopAreaBinding>()
        binding?.let {
            val data = adapter.getItem(position) as HomeTopAreaItemBean?
            data?.let {
                // A null or empty title falls back to the collect_collection string.
                if (!TextUtils.isEmpty(data.title)) {
                    binding.titleText.text = data.title
                } else {
                    binding.titleText.text = AppContextHolder.getString(R.string.collect_collection)
                }
                binding.bannerPager.run {
                    val activity: Context = holder.itemView.context
                    // The same semi-transparent white is used for both slider colours, so the
                    // indicator states differ only in the two slider widths set below.
                    val DEFAULT_Y_OFFSET = Color.parseColor("#99ffffff")
                    setLifecycleRegistry(lifecycleT)
                    setAutoPlay(true)
                    setIndicatorStyle(4)
                    setIndicatorSlideMode(4)
                    setIndicatorSliderGap(resources.getDimensionPixelOffset(R.dimen.dp_5))
                    setIndicatorMargin(0, 0, 0, activity.resources.getDimension(R.dimen.dp_8).toInt())
                    setIndicatorSliderWidth(
                        activity.resources.getDimensionPixelSize(R.dimen.dp_6),
                        activity.resources.getDimensionPixelSize(R.dimen.dp_16)
                    )
                    setIndicatorHeight(activity.resources.getDimensionPixelOffset(R.dimen.dp_6))
                    setIndicatorSliderColor(DEFAULT_Y_OFFSET, DEFAULT_Y_OFFSET)
                    // The callback only logs the selected page.
                    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            LogHelper.debug("TAG", "onPageSelected")
                        }
                    })
                    setIndicatorVisibility(0)
                    // Pages advance every 5000 ms while autoplay is on.
                    setInterval(5000)
                    // This call comes after every setter so that the pages are built with the
                    // configuration above.
                    create(data.banner)
                }

                if (data.topBar?.isNotEmpty() == true) {
                    binding.shadowContainer.visibility = View.VISIBLE
                    // One entry fills the full width; two or more use two columns.
                    val useSpanCount = if (data.topBar.size == 1) 1 else 2
                    binding.recyclerView.layoutManager =
                        GridLayoutManager(holder.context, useSpanCount)
                    val itemCount = binding.recyclerView.itemDecorationCount
                    // HomeH5ItemDecoration is added once per recycled list, not on each bind.
                    if (itemCount <= 0) {
                        binding.recyclerView.addItemDecoration(HomeH5ItemDecoration())
                    }

                    // A new inner adapter is created on each bind, so entries from an earlier item
                    // are not carried over.
                    val child = MultiRecyclerAdapter(TopBarDelegate())
                    binding.recyclerView.adapter = child
                    // Only the first two entries are shown: a topBar of five gives subList(0, 2),
                    // two cells.
                    if (data.topBar.size > 2) {
                        child.setItems(data.topBar.subList(0, 2))
                    } else {
                        child.setItems(data.topBar)
                    }
                } else {
                    // GONE removes the container's space when topBar is null or empty.
                    binding.shadowContainer.visibility = View.GONE
                }
            }
        }
    }
}
