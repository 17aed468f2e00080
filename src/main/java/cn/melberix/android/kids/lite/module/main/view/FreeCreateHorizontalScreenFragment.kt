/*
 * Shows one page of artwork cards in a vertical grid for a horizontal screen, and handles sharing
 * a card and showing an upload state on it. initData builds the adapter with a share callback and
 * hooks it to the RecyclerView on a posted step, where the column count is derived from the
 * measured width. The parent pager fragment and the hosting activity push data in through
 * setWorks, addWorks and refreshAdapter. They drive per-card loading views through
 * startUploadAnim, stopUploadAnim and hideUploadAnim, which find a card by its works id. Most of
 * these calls do nothing until initData has created the adapter.
 */
package cn.melberix.android.kids.lite.module.main.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.DimenUtils
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.databinding.FragmentArtifactHorizontalScreenLayoutBinding
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.http.net.BaseFragment2
import cn.melberix.android.kids.lite.module.art.view.ArtifactCourseSharePopup
import cn.melberix.android.kids.lite.module.main.adapter.ArtifactsHorizontalScreenAdapter
import cn.melberix.android.kids.lite.module.main.viewholder.ArtifactsHorizontalScreenViewHolder
import cn.melberix.android.kids.lite.module.main.viewmodel.ArtifactViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import kotlin.math.floor

class FreeCreateHorizontalScreenFragment :
    BaseFragment2<FragmentArtifactHorizontalScreenLayoutBinding, ArtifactViewModel>() {
    /**
     * Set in onAttach; createViewModel and the adapter read it, and reading it before onAttach
     * throws UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity

    private var viewType: Int = 0

    /**
     * Becomes true in initData; until then handleTouch reports false without touching the binding.
     */
    private var initFlag = false

    /**
     * Null until initData, so the public data and animation methods are no-ops before then.
     */
    private var adapter: ArtifactsHorizontalScreenAdapter? = null

    companion object {
        /**
         * Stores viewType under the "viewType" key, which initData reads back with 0 as the
         * default.
         */
        fun newInstance(viewType: Int): FreeCreateHorizontalScreenFragment {
            return FreeCreateHorizontalScreenFragment().apply {
                arguments = Bundle().apply { putInt("viewType", viewType) }
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_artifact_horizontal_screen_layout

    override fun initData() {
        Log.d("FreeCreateFragment", "handleInit: ------>")
        initFlag = true
        viewType = arguments?.getInt("viewType") ?: 0
        adapter = ArtifactsHorizontalScreenAdapter(activity, viewModel).apply {
            // The callback receives the tapped card, logs a share event, then asks the view model
            // for a cloud share link.
            setShareCallback { worksRB ->
                //作品分享
                EventTracker.instance.sendWorksShareButton(
                    worksId = worksRB.cloud_work_id,
                    pageId = 2
                )
                viewModel.getShareLink(
                    isCloud = 1,
                    workId = worksRB.cloud_work_id,
                    callBack = { resp ->
                        when (resp?.status) {
                            // Status 0 opens the share popup with the returned link; 1, 2 and 3
                            // show review, upgrade and no-share notices. Any other status, or a
                            // null response, falls to the generic notice.
                            0 -> {
                                XPopup.Builder(requireContext()).hasShadowBg(false).isDestroyOnDismiss(false)
                                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                                    .asCustom(
                                        ArtifactCourseSharePopup(
                                            mContext = requireContext(), data = worksRB,
                                            shareLink = resp.shareLink
                                        )
                                    ).E()
                            }
                            1 -> CommonPop(activity).withTitleTextId(R.string.wait_for_check_title)
                                .withDialogTitleIconType("type_exclamatory")
                                .withHintTextId(R.string.wait_for_check_review_content)
                                .withOneBtnTextId(R.string.check_update_now).showDialog()
                            2 -> CommonPop(requireContext()).withTitleTextId(R.string.wait_for_check_title)
                                .withDialogTitleIconType("type_exclamatory")
                                .withHintTextId(R.string.wait_for_check_upgrade_content)
                                .withOneBtnTextId(R.string.check_update_now).showDialog()
                            3 -> CommonPop(requireContext()).withTitleTextId(R.string.wait_for_check_title)
                                .withDialogTitleIconType("type_exclamatory")
                                .withHintTextId(R.string.no_share_tip).withOneBtnTextId(R.string.ok).showDialog()
                            else -> CommonPop(requireContext()).withTitleTextId(R.string.wait_for_check_title)
                                .withDialogTitleIconType("type_exclamatory")
                                .withHintTextId(R.string.wait_for_check_content)
                                .withOneBtnTextId(R.string.ok).showDialog()
                        }
                    }
                )
            }
        }
        binding.recyclerView.apply {
            // Posted so the width is read on a later turn of the main loop, after the view has had
            // a chance to be measured; a width of 0 would give 0 columns, which is clamped up to
            // 3.
            post {
                setupGridLayout(this, this@FreeCreateHorizontalScreenFragment)
            }
        }
        (parentFragment as ArtifactHorizontalScreenViewPagerFragment).notifyChildLoaded()
    }

    private fun setupGridLayout(
        recyclerView: RecyclerView,
        fragment: FreeCreateHorizontalScreenFragment
    ) {
        // Columns are the width in dp divided by 159, floored and clamped to 3..4. For example,
        // 700dp gives 4.40, so 4 columns; 400dp gives 2.51 → 2 → 3; and 900dp gives 5.66 → 5 → 4.
        val spanCount =
            floor(
                DimenUtils.px2dp(
                    recyclerView.context,
                    recyclerView.measuredWidth
                ) / 159.0
            ).toInt().let { spanCount ->
                when {
                    spanCount < 3 -> 3
                    spanCount > 4 -> 4
                    else -> spanCount
                }
            }
        GridLayoutManager(fragment.activity, spanCount, GridLayoutManager.VERTICAL, false).apply {
            recyclerView.adapter = fragment.adapter
            // The adapter learns the column count so each card can size itself to the same grid.
            fragment.adapter?.setWidthScale(spanCount)
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // When there are fewer items than columns, each item takes the full row. With
                    // 4 columns and 3 items, each item spans 4, giving one per row; with 4 or more
                    // items, each takes 1 span.
                    return if (fragment.adapter?.itemCount!! >= 0 && fragment.adapter?.itemCount!! < spanCount) {
                        spanCount
                    } else {
                        1
                    }
                }
            }
            recyclerView.layoutManager = this
        }
        // Runs after the layout manager is set, so the scroll bar follows the grid that was just
        // configured.
        binding.scrollBarView.setRecyclerView(binding.recyclerView)
    }

    /**
     * Holder of the card whose loading view startUploadAnim last showed.
     */
    private var animatingHolder: ArtifactsHorizontalScreenViewHolder? = null

    fun handleTouch(event: MotionEvent): Boolean {
        // Also stays false until the posted setup attaches the adapter, because the check then
        // finds no ArtifactsHorizontalScreenAdapter.
        return if (!initFlag) {
            LogHelper.debug("TAG", "!initFlag")
            false
        } else {
            val adapter = binding.recyclerView.adapter
            if (adapter !is ArtifactsHorizontalScreenAdapter) {
                false
            } else {
                adapter.isTouchOutsideItems(event)
            }
        }
    }

    override fun createViewModel(): ArtifactViewModel {
        // Scoped to the activity, so every fragment using the same activity as owner gets this one
        // ArtifactViewModel. The cast needs the host to be ArtifactHorizontalScreenActivity.
        return ViewModelProvider(
            requireActivity(),
            SavedStateViewModelFactory(
                KidsApplicationLike.get()!!,
                activity as ArtifactHorizontalScreenActivity
            )
        ).get(ArtifactViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as Activity
    }

    fun refreshAdapter() {
        // Rebinds every card; used after data has changed in place.
        adapter?.notifyDataSetChanged()
    }

    fun addWorks(dataList: MutableList<WorksRB>) {
        // Adds to the end of the current list, unlike setWorks, which replaces it.
        adapter?.appendData(dataList)
    }

    fun setWorks(dataList: MutableList<WorksRB>) {
        adapter?.setDataList(dataList)
    }

    /**
     * 显示加载视图和动画
     */
    fun startUploadAnim(work: WorksRB) {
        // Cards are matched by id, and if several match, the last index wins. With no match the
        // index stays -1 for the lookup.
        adapter?.dataList?.let { workList ->
            var targetIndex = -1
            if (workList.isNotEmpty()) {
                workList.forEachIndexed { index, worksRB ->
                    if (worksRB.id == work.id) {
                        targetIndex = index
                    }
                }
                Log.d("dot", "startUploadAnim not empty: ------>index : $targetIndex")
                // Only a card that currently has a bound view holder gets the loading view;
                // off-screen cards are left as they are.
                binding.recyclerView.findViewHolderForAdapterPosition(targetIndex)
                    ?.let { viewHolder ->
                        if (viewHolder is ArtifactsHorizontalScreenViewHolder) {
                            animatingHolder = viewHolder
                            adapter?.showItemLoading(viewHolder)
                        }
                    }
            }
        }
    }

    /**
     * Same lookup as startUploadAnim, but hands the work to the adapter to end that card's loading
     * view.
     */
    fun stopUploadAnim(work: WorksRB) {
        adapter?.dataList?.let { workList ->
            if (workList.isNotEmpty()) {
                var targetIndex = -1
                workList.forEachIndexed { index, worksRB ->
                    if (worksRB.id == work.id) {
                        targetIndex = index
                    }

                }
                Log.d("dot", "stopUploadAnim: not empty ------>index: $targetIndex")
                binding.recyclerView.findViewHolderForAdapterPosition(targetIndex)
                    ?.let { viewHolder ->
                        if (viewHolder is ArtifactsHorizontalScreenViewHolder) {
                            adapter?.hideItemLoading(
                                viewHolder, work
                            )
                        }
                    }
            }
        }
    }

    /**
     * Same lookup again; the adapter resets the found card's views for the given work instead of
     * ending a loading state.
     */
    fun hideUploadAnim(work: WorksRB) {
        adapter?.dataList?.let { workList ->
            if (workList.isNotEmpty()) {
                var targetIndex = -1
                workList.forEachIndexed { index, worksRB ->
                    if (worksRB.id == work.id) {
                        targetIndex = index
                    }
                }
                Log.d("dot", "stopUploadAnim: not empty ------>index: $targetIndex")
                binding.recyclerView.findViewHolderForAdapterPosition(targetIndex)
                    ?.let { viewHolder ->
                        if (viewHolder is ArtifactsHorizontalScreenViewHolder) {
                            adapter?.resetItemViews(viewHolder, work)
                        }
                    }
            }
        }
    }


}
