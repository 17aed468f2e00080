/*
 * Builds the home-screen list from mixed items: a top area, course sections and a works section,
 * each drawn by its own delegate. init registers four delegates under fixed type numbers.
 * getViewTypeOffset maps each item's class, and for course categories its viewType field, to one
 * of those numbers. The section delegates extend NestedRecyclerItem, supplying an inner adapter
 * through createAdapter and a layout manager and spacing through bindRecyclerView. The two course
 * sections share their divider setup and differ only in which item delegate fills them. lifecycleT
 * reaches the banner in the top area, and onWorkClick reaches each works item.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home

import android.content.Context
import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerAdapter
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerViewHolder
import cn.melberix.android.kids.lite.databinding.ItemNestedRecyclerViewBinding
import cn.melberix.android.kids.lite.module.main.adapter.artifact.NestedRecyclerItem
import cn.melberix.android.kids.lite.module.main.data.HomeCourseCategoryBean
import cn.melberix.android.kids.lite.module.main.data.HomeCourseItemBean
import cn.melberix.android.kids.lite.module.main.data.HomeWorksCategoryBean
import cn.melberix.android.kids.lite.module.main.data.HomeWorksItemBean
import cn.melberix.android.kids.lite.common.util.DimenUtils
import cn.melberix.android.kids.lite.views.itemDecoration.GridItemDivider
import cn.melberix.android.kids.lite.views.itemDecoration.ListItemDivider
import im.zego.videocapture.R

class HomeAdapter(lifecycleT: Lifecycle, onWorkClick: ((HomeWorksItemBean) -> Unit)?) :
    MultiRecyclerAdapter() {

    /**
     * These type keys are shared between the registrations in init and getViewTypeOffset; changing
     * one without the other sends items to the wrong delegate.
     */
    companion object {
        private const val HOME_TOP_AREA_ITEM_TYPE = 0
        private const val LIST_NESTED_ITEM_TYPE = 1
        private const val COURSE_LIST_NESTED_ITEM_TYPE = 2
        private const val WORKS_LIST_NESTED_ITEM_TYPE = 3
    }

    init {
        registerDelegate(
            HOME_TOP_AREA_ITEM_TYPE,
            HomeTopAreaDelegate(lifecycleT)
        )
        registerDelegate(
            LIST_NESTED_ITEM_TYPE,
            ListSectionDelegate()
        )
        registerDelegate(
            COURSE_LIST_NESTED_ITEM_TYPE,
            CourseSectionDelegate()
        )
        registerDelegate(
            WORKS_LIST_NESTED_ITEM_TYPE,
            NestedWorksDelegate(onWorkClick)
        )
        withSlideTheEnd()
    }

    /**
     * A course category with viewType 1 goes to the list section and any other viewType to the
     * course section. A works category goes to the works section, and every other item falls
     * through to the top-area type.
     */
    override fun getViewTypeOffset(position: Int): Int {
        return when (getItemAt(position)) {
            is HomeCourseCategoryBean -> {
                if ((getItemAt(position) as HomeCourseCategoryBean).viewType == 1) {
                    LIST_NESTED_ITEM_TYPE
                } else COURSE_LIST_NESTED_ITEM_TYPE
            }
            is HomeWorksCategoryBean -> WORKS_LIST_NESTED_ITEM_TYPE
            else -> HOME_TOP_AREA_ITEM_TYPE
        }
    }

    /**
     * Draws works as a two-column grid inside one list row and passes onWorkClick, possibly null,
     * down to each WorksDelegate.
     */
    private class NestedWorksDelegate(private val onWorkClick: ((HomeWorksItemBean) -> Unit)?) :
        NestedRecyclerItem<HomeWorksItemBean>() {

        override val showMore: Boolean get() = true

        override fun bindItem(
            adapter: MultiRecyclerAdapter,
            holder: MultiRecyclerViewHolder,
            position: Int,
        ) {
            // The base binding runs first, then the inner list's margins are overridden: 20dp at
            // start and end and 16dp on top, converted to pixels for the holder's context.
            super.bindItem(adapter, holder, position)
            val binding = holder.getBinding<ItemNestedRecyclerViewBinding>()
            binding?.let {
                val newLayoutParams =
                    binding.rvItemNestedRecyclerView.layoutParams as ConstraintLayout.LayoutParams
                val marginTop = DimenUtils.dp2px(holder.context, 16f)
                val innerHorizontalPadding = DimenUtils.dp2px(holder.context, 20f)
                newLayoutParams.marginStart = innerHorizontalPadding
                newLayoutParams.marginEnd = innerHorizontalPadding
                newLayoutParams.topMargin = marginTop
            }
        }

        override fun createAdapter(): MultiRecyclerAdapter {
            // Every works item in this section is bound by a WorksDelegate holding the same
            // callback.
            return MultiRecyclerAdapter(WorksDelegate(onWorkClick))
        }

        override fun bindRecyclerView(recyclerView: RecyclerView, items: List<HomeWorksItemBean>) {
            // The layout manager is replaced on every bind, always with two columns.
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
            val itemCount = recyclerView.itemDecorationCount
            // The decoration is added only while the inner list has none, so a recycled row that
            // is bound again does not stack a second 9dp spacing on the first.
            if (itemCount <= 0) {
                recyclerView.addItemDecoration(
                    GridItemDivider.Builder().apply {
                        setSpacing(DimenUtils.dp2px(recyclerView.context, 9f))
                    }.build()
                )
            }
        }

        override fun onNestedItemClick(context: Context, adapter: MultiRecyclerAdapter, position: Int) {
            super.onNestedItemClick(context, adapter, position)
            val item = adapter.getItem(position) as HomeWorksCategoryBean?
        }
    }

    /**
     * A course section whose items are bound by InformalCourseDelegate; it is open so
     * CourseSectionDelegate can keep this divider setup and change only the item delegate.
     */
    private open class ListSectionDelegate : NestedRecyclerItem<HomeCourseItemBean>() {

        override fun bindRecyclerView(recyclerView: RecyclerView, items: List<HomeCourseItemBean>) {
            val itemCount = recyclerView.itemDecorationCount
            // Same guard as the works grid: one transparent one-side divider of dp_15 per inner
            // list, however often the row is bound again.
            if (itemCount <= 0) {
                recyclerView.addItemDecoration(
                    ListItemDivider.OneSideBuilder().apply {
                        setDividerSize(recyclerView.context.resources.getDimension(R.dimen.dp_15))
                        setColor(Color.TRANSPARENT)
                    }.build()
                )
            }
        }

        override fun createAdapter(): MultiRecyclerAdapter {
            return MultiRecyclerAdapter(InformalCourseDelegate())
        }

    }


    /**
     * Used for course categories whose viewType is not 1; the spacing matches ListSectionDelegate,
     * but FormalCourseDelegate binds the items.
     */
    private class CourseSectionDelegate : ListSectionDelegate() {
        override fun createAdapter(): MultiRecyclerAdapter {
            return MultiRecyclerAdapter(FormalCourseDelegate())
        }
    }
}
