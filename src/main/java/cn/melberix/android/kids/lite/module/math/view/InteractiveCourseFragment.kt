package cn.melberix.android.kids.lite.module.math.view

import androidx.databinding.ViewDataBinding
import cn.melberix.android.kids.lite.http.net.BaseFragment2
import cn.melberix.android.kids.lite.http.net.BaseViewModel2

abstract class InteractiveCourseFragment<DB : ViewDataBinding, T : BaseViewModel2> :
    BaseFragment2<DB, T>() {

    /**
     * Subclasses without a background keep the default 0.
     */
    open fun getBackgroundId(): Int = 0

    abstract fun getContainerId(): Int

    /**
     * These hooks do nothing here; subclasses override only the ones they need.
     */
    open fun onResume2() {}
    open fun onPause2() {}

    open fun onBack() {}

    open fun postAction(action: () -> Unit) {

    }

    /** Icon of this fragment's tab in the host's side bar; 0 keeps the host's own icon. */
    open fun getTabIconRes(): Int = 0

    /** Icon of the task button for this tool; 0 keeps the host's own icon. */
    open fun getTaskIconRes(): Int = 0

    /** The task button was tapped: the tool shows its task, then [onChanged] runs. */
    open fun showTask(onChanged: () -> Unit) {
        onChanged()
    }

}
