/*
 * Shows course works in a fixed two-column grid on a vertical screen. initData attaches the
 * adapter and layout manager directly, then calls onChildReady on the parent pager fragment.
 * Callers load data through setDataList or appendWorks and drive one item's upload display through
 * the three update methods, which find the on-screen holder by work id. handleTouchEvent passes
 * touches to the adapter once initData has run.
 */
package cn.melberix.android.kids.lite.module.main.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.databinding.FragmentArtifactVerticalScreenLayoutBinding
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.http.net.BaseFragment2
import cn.melberix.android.kids.lite.module.main.adapter.ArtifactCourseVerticalScreenAdapter
import cn.melberix.android.kids.lite.module.main.viewholder.ArtifactCourseVerticalScreenViewHolder
import cn.melberix.android.kids.lite.module.main.viewmodel.ArtifactViewModel

class CourseArtifactVerticalScreenFragment :
  BaseFragment2<FragmentArtifactVerticalScreenLayoutBinding, ArtifactViewModel>() {
  private var viewType = 0

  /**
   * Assigned in onAttach or setActivity, and read by initData and createViewModel, so it must be
   * set before either runs.
   */
  private lateinit var activity: Activity

  private var adapter: ArtifactCourseVerticalScreenAdapter? = null

  private var resumed = false

  private var initFlag = false

  override fun getLayoutId(): Int {
    return R.layout.fragment_artifact_vertical_screen_layout
  }

  override fun initData() {
    Log.d("CourseArtifactFragment", "handleInit: ------>")
    initFlag = true
    arguments?.let {
      viewType = it.getInt("viewType")
    }
    // 设置GridLayoutManager的跨度
    adapter = ArtifactCourseVerticalScreenAdapter(activity)
    // The adapter is attached at once, without waiting for layout, because the column count does
    // not depend on width.
    binding.recyclerView.adapter = adapter
    val gridLayoutManager = GridLayoutManager(activity, 2, LinearLayoutManager.VERTICAL, false)
    gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
      override fun getSpanSize(position: Int): Int {
        // Returning the full span count of 2 for an empty list lets a single placeholder item fill
        // the row; with data, each item takes one column.
        return if (adapter!!.dataList.isNullOrEmpty()) {
          2
        } else {
          1
        }
      }
    }
    binding.recyclerView.layoutManager = gridLayoutManager
    (parentFragment as ArtifactVerticalScreenViewPagerFragment).onChildReady()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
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
    // Passes the list to replaceData, unlike appendWorks, which adds to what the adapter already
    // holds.
    adapter?.replaceData(dataList)
  }

  fun updateWorkItem(work: WorksRB) {
    val dataList = adapter?.dataList
    if (!dataList.isNullOrEmpty()) {
      // Keeps the last index with a matching id. With no match it stays -1, no holder is found,
      // and nothing happens. Holders scrolled off screen are also skipped.
      var position = -1
      for (i in dataList.indices) {
        if (dataList[i].id == work.id) {
          position = i
        }
      }
      val viewHolder =
        binding.recyclerView.findViewHolderForAdapterPosition(position)
      if (viewHolder is ArtifactCourseVerticalScreenViewHolder) {
        adapter?.showUploadDone(viewHolder, work)
      }
    }
  }

  /**
   * Uses the same id lookup, but shows the upload progress on the found holder.
   */
  fun refreshWorkViewHolder(work: WorksRB) {
    val dataList = adapter?.dataList
    if (!dataList.isNullOrEmpty()) {
      var position = -1
      for (i in dataList.indices) {
        if (dataList[i].id == work.id) {
          position = i
        }
      }
      val viewHolder =
        binding.recyclerView.findViewHolderForAdapterPosition(position)
      if (viewHolder is ArtifactCourseVerticalScreenViewHolder) {
        adapter?.showUploadProgress(viewHolder)
      }
    }
  }

  /**
   * Uses the same id lookup, but hides the progress and passes the new work to the adapter.
   */
  fun updateWorkViewHolder(work: WorksRB) {
    val dataList = adapter?.dataList
    if (!dataList.isNullOrEmpty()) {
      var position = -1
      for (i in dataList.indices) {
        if (dataList[i].id == work.id) {
          position = i
        }
      }
      val viewHolder =
        binding.recyclerView.findViewHolderForAdapterPosition(position)
      if (viewHolder is ArtifactCourseVerticalScreenViewHolder) {
        adapter?.hideUploadProgress(viewHolder, work)
      }
    }
  }

  override fun createViewModel(): ArtifactViewModel {
    // Returns the activity-scoped ArtifactViewModel. The cast ties it to
    // ArtifactVerticalScreenActivity, and the !! throws if the application instance is null.
    return ViewModelProvider(
      requireActivity(),
      SavedStateViewModelFactory(KidsApplicationLike.get()!!, activity as ArtifactVerticalScreenActivity)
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
    // After initData the adapter is always attached, so this returns handleTouchOutside's result
    // from then on.
    return when (val currentAdapter = binding.recyclerView.adapter) {
      is ArtifactCourseVerticalScreenAdapter -> currentAdapter.handleTouchOutside(event)
      else -> false
    }
  }

  companion object {
    fun newInstance(viewType: Int): CourseArtifactVerticalScreenFragment {
      val args = Bundle()
      args.putInt("viewType", viewType)
      val fragment = CourseArtifactVerticalScreenFragment()
      fragment.arguments = args
      return fragment
    }
  }
}
