/*
 * Shows course works in a grid on a horizontal screen and lets each work fetch a share link, then
 * shows either a share popup or an error dialog chosen by the returned status. initData builds the
 * adapter and its share callback. It delays grid setup until the RecyclerView has been laid out,
 * then notifies the parent pager fragment. Callers then fill the list through setDataList or
 * appendWorks. They drive one item's upload display through the three update methods, which find
 * the on-screen holder by work id. handleTouchEvent passes touches to the adapter only once
 * initData has run and the adapter is attached.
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
import androidx.recyclerview.widget.LinearLayoutManager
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
import cn.melberix.android.kids.lite.module.main.adapter.ArtifactCourseHorizontalScreenAdapter
import cn.melberix.android.kids.lite.module.main.viewholder.ArtifactCourseHorizontalScreenViewHolder
import cn.melberix.android.kids.lite.module.main.viewmodel.ArtifactViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import kotlin.math.floor

class CourseArtifactHorizontalScreenFragment :
  BaseFragment2<FragmentArtifactHorizontalScreenLayoutBinding, ArtifactViewModel>() {
  /**
   * Read from the "viewType" argument written by newInstance; stays 0 when the fragment has no
   * arguments.
   */
  private var viewType = 0

  /**
   * Assigned in onAttach or setActivity; initData, createViewModel and setupRecyclerView all read
   * it, so reading it before assignment throws.
   */
  private lateinit var activity: Activity

  private var adapter: ArtifactCourseHorizontalScreenAdapter? = null

  private var resumed = false

  /**
   * Set at the start of initData; until then handleTouchEvent returns false without touching the
   * binding.
   */
  private var initFlag = false

  override fun getLayoutId(): Int {
    return R.layout.fragment_artifact_horizontal_screen_layout
  }

  override fun initData() {
    Log.d("CourseArtifactFragment", "handleInit: ------>")
    initFlag = true
    arguments?.let {
      viewType = it.getInt("viewType")
    }
    adapter = ArtifactCourseHorizontalScreenAdapter(activity)
    // The callback gets the tapped work and logs the tap. Its cloud_work_id is used to request a
    // link. Status 0 opens the share popup with that link. Statuses 1, 2 and 3 each show an error
    // dialog with its own hint, and any other non-null status shows the generic error.
    adapter?.setShareCallback {
      EventTracker.instance.sendWorksShareButton(it.cloud_work_id, 1)
      viewModel.getShareLink(2, it.cloud_work_id) { bean ->
        when (bean?.status) {
          0 -> {
            // 弹出分享弹窗
            val confirmPopup = XPopup.Builder(requireContext())
              .hasShadowBg(false)
              .isDestroyOnDismiss(false)
              .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
              .asCustom(ArtifactCourseSharePopup(requireContext(), it, bean!!.shareLink))
            confirmPopup.E()
          }
          1 -> {
            CommonPop(activity)
              .withTitleTextId(R.string.url_error_title)
              .withDialogTitleIconType("type_exclamatory")
              .withHintTextId(R.string.url_error_not_public_label)
              .withOneBtnTextId(R.string.dialog_positive)
              .showDialog()
          }
          2 -> {
            CommonPop(requireContext())
                .withTitleTextId(R.string.url_error_title)
                .withDialogTitleIconType("type_exclamatory")
                .withHintTextId(R.string.url_error_nonexistention_label)
                .withOneBtnTextId(R.string.dialog_positive)
                .showDialog()
          }
          3 -> {
            CommonPop(requireContext())
                .withTitleTextId(R.string.url_error_title)
                .withDialogTitleIconType("type_exclamatory")
                .withHintTextId(R.string.url_error_no_library_label)
                .withOneBtnTextId(R.string.ok)
                .showDialog()
          }
          else -> if (bean != null) {
            CommonPop(requireContext())
              .withTitleTextId(R.string.url_error_title)
              .withDialogTitleIconType("type_exclamatory")
              .withHintTextId(R.string.url_error_label)
              .withOneBtnTextId(R.string.ok)
              .showDialog()
          }
        }
        // A null bean reaches the else branch above but is skipped by its null check, so this
        // block alone shows the generic error for a missing response.
        if (bean == null) {
          CommonPop(requireContext())
            .withTitleTextId(R.string.url_error_title)
            .withDialogTitleIconType("type_exclamatory")
            .withHintTextId(R.string.url_error_label)
            .withOneBtnTextId(R.string.ok)
            .showDialog()
        }
      }
    }
    val recyclerView = binding.recyclerView
    // Posting runs setup after layout, so setupRecyclerView reads a real measuredWidth; called
    // directly, the width may still be 0 and the column count would always clamp to 3.
    recyclerView.post {
      setupRecyclerView(recyclerView, this)
    }
   (parentFragment as ArtifactHorizontalScreenViewPagerFragment).notifyChildLoaded()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Throws ClassCastException if the host context is not an Activity.
    activity = context as Activity
  }

  override fun onResume() {
    super.onResume()
    resumed = true
  }

  fun appendWorks(dataList: List<WorksRB>) {
    adapter?.appendData(dataList)
  }

  fun setDataList(dataList: MutableList<WorksRB>) {
    adapter?.setDataList(dataList)
  }

  fun updateWorkItem(work: WorksRB) {
    val dataList = adapter?.getDataList()
    if (!dataList.isNullOrEmpty()) {
      // The scan keeps the last index whose id matches. With no match it stays -1, the lookup
      // below finds no holder, and nothing is updated.
      var position = -1
      for (i in dataList.indices) {
        if (dataList[i].id == work.id) {
          position = i
        }
      }
      // Only holders currently laid out are returned, so an item scrolled off screen is not
      // updated here.
      val viewHolder =
        binding.recyclerView.findViewHolderForAdapterPosition(position)
      if (viewHolder is ArtifactCourseHorizontalScreenViewHolder) {
        adapter?.endUpload(viewHolder, work)
      }
    }
  }

  /**
   * Uses the same id lookup as updateWorkItem, but puts the holder into its uploading state.
   */
  fun refreshWorkViewHolder(work: WorksRB) {
    val dataList = adapter?.getDataList()
    if (!dataList.isNullOrEmpty()) {
      var position = -1
      for (i in dataList.indices) {
        if (dataList[i].id == work.id) {
          position = i
        }
      }
      val viewHolder =
        binding.recyclerView.findViewHolderForAdapterPosition(position)
      if (viewHolder is ArtifactCourseHorizontalScreenViewHolder) {
        adapter?.showUploading(viewHolder)
      }
    }
  }

  /**
   * Uses the same id lookup, but hands the holder and the new work to onUploadFinished.
   */
  fun updateWorkViewHolder(work: WorksRB) {
    val dataList = adapter?.getDataList()
    if (!dataList.isNullOrEmpty()) {
      var position = -1
      for (i in dataList.indices) {
        if (dataList[i].id == work.id) {
          position = i
        }
      }
      val viewHolder =
        binding.recyclerView.findViewHolderForAdapterPosition(position)
      if (viewHolder is ArtifactCourseHorizontalScreenViewHolder) {
        adapter?.onUploadFinished(viewHolder, work)
      }
    }
  }

  override fun createViewModel(): ArtifactViewModel {
    // Scoping to the activity gives every fragment asking this provider the same ArtifactViewModel
    // instance. The cast makes this work only under ArtifactHorizontalScreenActivity, and the !!
    // throws if the application instance is null.
    return ViewModelProvider(
      requireActivity(),
      SavedStateViewModelFactory(KidsApplicationLike.get()!!, activity as ArtifactHorizontalScreenActivity)
    )[ArtifactViewModel::class.java]
  }

  fun setActivity(activity: Activity) {
    this.activity = activity
  }

  fun notifyDataChanged() {
    adapter?.notifyDataSetChanged()
  }

  fun handleTouchEvent(event: MotionEvent): Boolean {
    if (!initFlag) {
      LogHelper.debug("TAG", "!initFlag")
      return false
    }
    // Before the posted setup runs, the RecyclerView has no adapter yet, so this also returns
    // false in that window.
    return when (val currentAdapter = binding.recyclerView.adapter) {
      is ArtifactCourseHorizontalScreenAdapter -> currentAdapter.isTouchOutside(event)
      else -> false
    }
  }

  companion object {
    fun newInstance(viewType: Int): CourseArtifactHorizontalScreenFragment {
      val args = Bundle()
      args.putInt("viewType", viewType)
      val fragment = CourseArtifactHorizontalScreenFragment()
      fragment.arguments = args
      return fragment
    }

    private fun setupRecyclerView(
      recyclerView: RecyclerView,
      fragment: CourseArtifactHorizontalScreenFragment
    ) {
      val width = recyclerView.measuredWidth
      val availableWidth = DimenUtils.px2dp(recyclerView.context, width)
      // Columns come from width in dp divided by 159, floored, then clamped to 3..4. For example,
      // 700dp gives 4.4, which becomes 4. 500dp gives 3.1, which becomes 3, and 900dp gives 5,
      // clamped to 4.
      val scale = floor(availableWidth / 159.0).toInt().coerceIn(3, 4)
      recyclerView.adapter = fragment.adapter
      // The adapter gets the same column count as the layout manager below, so item sizing and
      // grid columns agree.
      fragment.adapter?.setScale(scale)
      // 设置 LayoutManager
      val gridLayoutManager = GridLayoutManager(fragment.activity, scale, LinearLayoutManager.VERTICAL, false)
      gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
          // 无数据时单项占满整行
          return if (fragment.adapter!!.getDataList().isNullOrEmpty()) {
            scale
          } else {
            1
          }
        }
      }
      recyclerView.layoutManager = gridLayoutManager
      // 设置自定义滚动条和滚动联动
      fragment.binding.scrollBarView.apply {
        setRecyclerView(fragment.binding.recyclerView)
      }
    }
  }
}
