/*
 * Hosts the orimagi robot view for an interactive course, using a view model shared with its
 * activity. initData registers for events and feeds the robot settings from
 * viewModel.interactiveVideo into orimagiView, along with a callback that reports element clicks.
 * It then leaves the view hidden and marked not visible. After that, the host's onResume2 and
 * onPause2 calls and HomeEvent foreground changes drive notifyVisibilityChanged, until onDestroy
 * stops the helper and unregisters.
 */
package cn.melberix.android.kids.lite.module.math.view

import androidx.lifecycle.ViewModelProvider

import cn.melberix.android.kids.lite.utils.EventTracker
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.databinding.FragmentInteractiveOrimagiBinding
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.main.data.HomeEvent
import cn.melberix.android.kids.lite.module.math.viewmodel.InteractiveCourseViewModel
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import com.melberix.orimagi_robot.connection.Embeddable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 互动课
 */
class InteractiveOrimagiFragment :
    InteractiveCourseFragment<FragmentInteractiveOrimagiBinding, InteractiveCourseViewModel>() {

    companion object {
        fun newInstance(courseDetailParams: CourseDetailParams): InteractiveOrimagiFragment {
            val fragment = InteractiveOrimagiFragment()
            val bundle = Bundle()
            // The params travel in the arguments bundle under the COURSE_DETAIL_PARAMS key.
            bundle.putParcelable("COURSE_DETAIL_PARAMS", courseDetailParams)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_interactive_orimagi


    /**
     * Scoped to the activity, so every fragment of that activity that asks for this view model
     * gets the same instance, with its interactiveVideo and commitBean.
     */
    override fun createViewModel(): InteractiveCourseViewModel =
        ViewModelProvider(requireActivity())[InteractiveCourseViewModel::class.java]

    override fun getContainerId() = R.id.containerInteractive

    private fun showOrimagiView() {
        // Only INVISIBLE is turned to VISIBLE; a view set to GONE stays gone.
        if (binding.orimagiView.visibility == View.INVISIBLE) {
            binding.orimagiView.visibility = View.VISIBLE
        }
    }

    override fun initData() {
        super.initData()
        registerEventBus2()
        binding.orimagiView.initUnlockDatas(
            viewModel.interactiveVideo?.robot?.openMode,
            viewModel.interactiveVideo?.robot?.videoUrl,
            false,
            object : Embeddable {
                override fun embed(currentElement: String, lastElement: String, modelId: Int) {
                    // lastElement and modelId are not reported, and model is always sent as 0; a
                    // null commitBean turns term_id and course_id into the text null.
                    EventTracker.reportGeneralClickMap(
                        mapOf(
                            "page" to "page_robot",
                            "user_id" to MelbeRixAccountHelper.getUserId().toString(),
                            "term_id" to viewModel.commitBean?.term_id.toString(),
                            "course_id" to viewModel.commitBean?.course_id.toString(),
                            "element" to currentElement,
                            "model" to "0"
                        )
                    )
                }
            })
        binding.orimagiView.notifyVisibilityChanged(false)
        // Starts invisible and flagged as hidden until the first onResume2 shows it.
        binding.orimagiView.visibility = View.INVISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.orimagiView.stopHelper()
        unregisterEventBus2()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeEvent(event: HomeEvent) {
        // Delivered on the main thread, so the view is updated from the UI thread whenever the
        // foreground flag changes.
        binding.orimagiView.notifyVisibilityChanged(event.isForeground)
    }

    override fun onPause2() {
        super.onPause2()
        binding.orimagiView.notifyVisibilityChanged(false)
    }

    override fun onResume2() {
        super.onResume2()
        showOrimagiView()
        binding.orimagiView.notifyVisibilityChanged(true)
    }


}
