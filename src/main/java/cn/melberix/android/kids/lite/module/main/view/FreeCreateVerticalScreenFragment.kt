/*
 * Shows a list of works in a two-column grid inside a parent pager fragment, and gives the host
 * hooks to feed data, drive per-item upload animations and route touches. onAttach must run first,
 * because hostActivity (cast from the context) feeds both the activity-scoped ArtifactViewModel
 * and the adapter. initData builds the adapter, wires the grid, sets initFlag and then tells the
 * parent it is ready. Until then adapter is null, so the data and animation methods do nothing.
 * The three upload methods find an item by id in the adapter's list and act only on a holder that
 * is currently laid out.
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
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.databinding.FragmentArtifactVerticalScreenLayoutBinding
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.http.net.BaseFragment2
import cn.melberix.android.kids.lite.module.main.adapter.ArtifactsVerticalScreenAdapter
import cn.melberix.android.kids.lite.module.main.viewholder.ArtifactsVerticalScreenViewHolder
import cn.melberix.android.kids.lite.module.main.viewmodel.ArtifactViewModel

class FreeCreateVerticalScreenFragment :
  BaseFragment2<FragmentArtifactVerticalScreenLayoutBinding, ArtifactViewModel>() {
  /**
   * Read from the "viewType" argument in initData; it is 0 when no arguments were supplied.
   */
  private var viewType = 0
  private var adapter: ArtifactsVerticalScreenAdapter? = null
  /**
   * Remembers the last holder handed to showEditItem by startUploadAnim.
   */
  private var animHolder: ArtifactsVerticalScreenViewHolder? = null
  lateinit var hostActivity: Activity
  /**
   * Set at the start of initData; while false, handleTouchEvent reports the touch as not consumed.
   */
  private var initFlag = false

  companion object {
    /**
     * Stores viewType under the same "viewType" key that initData reads back.
     */
    fun newInstance(viewType: Int): FreeCreateVerticalScreenFragment {
      val args = Bundle()
      args.putInt("viewType", viewType)
      val fragment =
        FreeCreateVerticalScreenFragment()
      fragment.arguments = args
      return fragment
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_artifact_vertical_screen_layout
  }

  override fun createViewModel(): ArtifactViewModel {
    // Scoped to the activity, so every fragment in the same activity gets the same
    // ArtifactViewModel. The cast means the host must be an ArtifactVerticalScreenActivity and
    // onAttach must already have run.
    return ViewModelProvider(
      requireActivity(),
      SavedStateViewModelFactory(KidsApplicationLike.get()!!, hostActivity as ArtifactVerticalScreenActivity)
    ).get(
      ArtifactViewModel::class.java
    )
  }

  fun startUploadAnim(work: WorksRB) {
    val works = adapter?.getWorks()
    if (works.isNullOrEmpty()) return
    var startUploadIndex = -1
    // forEachIndexed never stops early, so with duplicate ids the last match wins; with no match
    // the index stays -1.
    works.forEachIndexed { index, worksRB ->
      if (worksRB.id == work.id) {
        startUploadIndex = index
      }
    }

    Log.d("dot","startUploadAnim not empty: ------>index : $startUploadIndex")
    // Only returns a holder for an item that is currently laid out, so an off-screen item gets no
    // animation.
    val holder = binding.recyclerView.findViewHolderForAdapterPosition(startUploadIndex)
    if (holder is ArtifactsVerticalScreenViewHolder) {
      animHolder = holder
      adapter?.showEditItem(holder)
    }

  }

  fun stopUploadAnim(work: WorksRB) {
    val works = adapter?.getWorks()
    if (works.isNullOrEmpty()) return
    var stopUploadIndex = -1
    works.forEachIndexed { index, worksRB ->
      if (worksRB.id == work.id) {
        stopUploadIndex = index
      }
    }
    Log.d("dot","stopUploadAnim: not empty ------>index: $stopUploadIndex")
    val holder = binding.recyclerView.findViewHolderForAdapterPosition(stopUploadIndex)
    if (holder is ArtifactsVerticalScreenViewHolder) {
      // Unlike startUploadAnim, this passes the work itself to the adapter so the item view can be
      // restored for it.
      adapter?.resetItemViewState(holder, work)
    }
  }

  fun resetUploadAnim(work: WorksRB) {
    val works = adapter?.getWorks()
    if (works.isNullOrEmpty()) return
    var resetIndex = -1
    works.forEachIndexed { index, worksRB ->
      if (worksRB.id == work.id) {
        resetIndex = index
      }
    }
    Log.d("dot","stopUploadAnim: not empty ------>index: $resetIndex")
    val holder = binding.recyclerView.findViewHolderForAdapterPosition(resetIndex)
    if (holder is ArtifactsVerticalScreenViewHolder) {
      // Same lookup as the methods above, but this hides the item's controls instead of resetting
      // its state.
      adapter?.hideItemControls(holder, work)
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    hostActivity = context as Activity
  }

  override fun initData() {
    Log.d("FreeCreateFragment", "handleInit: ------>")
    // The method ends by casting parentFragment to ArtifactVerticalScreenViewPagerFragment, so
    // this fragment must be hosted by one.
    initFlag = true
    viewType = arguments?.getInt("viewType") ?: 0
    adapter = ArtifactsVerticalScreenAdapter(hostActivity, viewModel)
    binding.recyclerView.apply {
      val layoutManager = GridLayoutManager(hostActivity, 2, GridLayoutManager.VERTICAL, false)
      adapter = this@FreeCreateVerticalScreenFragment.adapter
      layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
          // With 0 or 1 items each item spans both columns (full width); with 3 items each takes
          // one column, giving two per row.
          return if (this@FreeCreateVerticalScreenFragment.adapter!!.itemCount in 0..1) {
            2
          } else {
            1
          }
        }
      }
      this.layoutManager = layoutManager
    }
    (parentFragment as ArtifactVerticalScreenViewPagerFragment).onChildReady()
  }

  fun addWorks(dataList: MutableList<WorksRB>) {
    adapter?.addWorks(dataList)
  }

  fun notifyDataChanged() {
    adapter?.notifyDataSetChanged()
  }

  fun setWorks(dataList: MutableList<WorksRB>) {
    adapter?.setWorks(dataList)
  }

  fun handleTouchEvent(ev: MotionEvent?): Boolean {
    if (!initFlag) {
      LogHelper.debug("TAG", "!initFlag")
      return false
    }
    // Reads the adapter back from the RecyclerView and returns whether dismissEditOnOutsideTouch
    // consumed the touch.
    val adapter = binding.recyclerView.adapter
    return if (adapter is ArtifactsVerticalScreenAdapter) {
      adapter.dismissEditOnOutsideTouch(ev)
    } else {
      false
    }
  }


}
