package cn.melberix.android.kids.lite.module.math.view

import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.module.math.viewmodel.MathStepsViewModel

class MathStepsNextActivity : MathStepsActivity() {

    /**
     * Opens another step screen with the same course state. The cast requires a
     * MathStepsViewModel.
     */
    override fun goNextUi(link: Link, isLast: Boolean?) {
        Companion.start(this, viewModel.courseDetailParams, viewModel.courseName, link, (viewModel as MathStepsViewModel).linkList, viewModel.recordedStepId, viewModel.lastStepId, false, true)
    }
}
