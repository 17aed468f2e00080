/*
 * Shows one open course for the group id passed in through start. initData stores that id on the
 * view model, observes courseLiveData to set the title bar, then calls loadCourse and logs a page
 * visit.
 */
package cn.melberix.android.kids.lite.module.main.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.databinding.ActivityOpenCourseBinding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.module.main.viewmodel.OpenCourseViewModel

class OpenCourseActivity : BaseActivity2<ActivityOpenCourseBinding, OpenCourseViewModel>() {
    companion object {
        @JvmStatic
        fun start(context: Context, groupId: String) {
            val intent = Intent(context, OpenCourseActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }

    override fun contentViewId() = R.layout.activity_open_course

    override fun createViewModel(): OpenCourseViewModel = viewModels<OpenCourseViewModel>().value

    override fun initData() {
        super.initData()
        // A missing extra becomes an empty string, so mGroupId is never null.
        mViewModel.mGroupId = intent.getStringExtra("groupId") ?: ""
        mViewModel.courseLiveData.observe(this) {
            // A null or empty course title falls back to the tab_create string.
            mDataBinding.titleBar.setBarTitle(
                if (it.title.isNullOrEmpty()) getString(R.string.tab_create) else it.title
            )
        }
        mViewModel.loadCourse()
        EventTracker.sendOpenLessonPageVisit(0)
    }
}
