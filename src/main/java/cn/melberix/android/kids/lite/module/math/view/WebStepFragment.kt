package cn.melberix.android.kids.lite.module.math.view

import android.view.View
import cn.melberix.android.kids.lite.R

/**
 * The web step (Step.TYPE.H5): [CommonWebStepFragment] on its layout, showing the link's H5 page.
 */
class WebStepFragment : CommonWebStepFragment() {
    override fun contentViewId(): Int = R.layout.fragment_common_web

    override val url: String?
        get() = mActViewModel.link.h5Detail?.url

    override fun handleInit() {
        super.handleInit()
        binding.commonNextStepBtn.setOnClickListener { finishStep(1) }
        // The step has no task video or audio of its own: its task buttons go.
        binding.groupCenter.visibility = View.GONE
    }

    override fun onPageFinished(isSuccess: Boolean) {
        super.onPageFinished(isSuccess)
        // The page is shown (or its error view): the steps screen's cover goes.
        onStepLoaded(currentStep?.id ?: "")
    }
}
