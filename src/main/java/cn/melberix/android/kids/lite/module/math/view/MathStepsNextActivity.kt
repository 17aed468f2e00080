package cn.melberix.android.kids.lite.module.math.view

import cn.melberix.android.kids.lite.module.course.model.Link

class MathStepsNextActivity : MathStepsActivity() {

    /**
     * Opens another step screen with the same course state.
     */
    override fun goNextUi(link: Link, isLast: Boolean?) {
        Companion.start(this, viewModel.courseDetailParams, viewModel.courseName, link, viewModel.linkList, viewModel.recordedStepId, viewModel.lastStepId, false, true)
    }
}
