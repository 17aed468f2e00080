/*
 * Shows the open-course list through the activity-scoped OpenCourseViewModel, so its adapter and
 * loading state are shared with anything else in the same activity. initData wires the list
 * adapter, a spacing divider, a reload action on the load view and a click that asks the view
 * model to create a work.
 */
package cn.melberix.android.kids.lite.module.main.view

import android.graphics.Color
import androidx.fragment.app.activityViewModels
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.databinding.FragmentOpenCourseBinding
import cn.melberix.android.kids.lite.http.net.BaseFragment2
import cn.melberix.android.kids.lite.module.main.viewmodel.OpenCourseViewModel
import cn.melberix.android.kids.lite.common.util.DimenUtils
import cn.melberix.android.kids.lite.views.LoadView
import cn.melberix.android.kids.lite.views.itemDecoration.ListItemDivider
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class OpenCourseFragment : BaseFragment2<FragmentOpenCourseBinding, OpenCourseViewModel>() {
  private val sharedViewModel by activityViewModels<OpenCourseViewModel>()

  override fun getLayoutId(): Int {
    return R.layout.fragment_open_course
  }

  override fun initData() {
    super.initData()

    binding.recyclerView.adapter = viewModel.adapter
    // The divider is added only when the list has no decoration yet, so running initData again
    // does not stack the 20dp spacing.
    if (binding.recyclerView.itemDecorationCount <= 0) {
      val divider = ListItemDivider.OneSideBuilder().apply {
        setDividerSize(DimenUtils.dp2px(context, 20F).toFloat())
        setColor(Color.TRANSPARENT)
      }.build()
      binding.recyclerView.addItemDecoration(divider)
    }

    binding.loadView.setReloadListener {
      // The loading state is shown before the course is fetched again.
      binding.loadView.showLoading()
      viewModel.loadCourse()
    }

    binding.fontTextView.setOnClickListener { v ->
      viewModel.createWork(v)
      SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
  }

  /**
   * Hands the base class the activity-scoped instance instead of one scoped to this fragment.
   */
  override fun createViewModel(): OpenCourseViewModel {
    return sharedViewModel
  }

  override fun createLoadView(): LoadView {
    return binding.loadView
  }
}
