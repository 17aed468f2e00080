/*
 * Backs an open-course list for one group. loadCourse fetches the group's course through
 * OpenCourseRepository, publishes the raw bean to courseLiveData, fills the lazily built adapter
 * with its items and reports NO_DATA, SUCCESS or ERROR through loadState. mGroupId must be
 * assigned before loadCourse is called. createWork uses the passed View only for its Context.
 * After login and storage checks, it inserts a new empty WorksRB record and, once the write
 * succeeds, opens LocalIDEActivity on it and pauses AudioPathPlayer. The adapter's header delegate
 * holds this view model, so header clicks can call back into it.
 */
package cn.melberix.android.kids.lite.module.main.viewmodel

import cn.melberix.android.kids.lite.utils.EventTracker
import android.view.View
import androidx.lifecycle.MutableLiveData
import cn.melberix.android.kids.lite.audio.AudioPathPlayer
import cn.melberix.android.kids.lite.openLoginWithParam
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerAdapter
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.listener.RealmResult
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.home.model.OpenCourseRepository
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.http.net.ViewModelPullDataListener
import cn.melberix.android.kids.lite.module.ide.data.WorkIDE
import cn.melberix.android.kids.lite.module.ide.view.LocalIDEActivity
import cn.melberix.android.kids.lite.module.main.adapter.opencourse.OpenCourseClickListener
import cn.melberix.android.kids.lite.module.main.adapter.opencourse.OpenCourseItemProvider
import cn.melberix.android.kids.lite.module.main.data.OpenCourseBean
import cn.melberix.android.kids.lite.module.main.data.OpenCourseItemBean
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.ProjectPathUtils
import cn.melberix.android.kids.lite.utils.hasEnoughStorageSpace
import cn.melberix.android.kids.lite.utils.showSpaceNotEnoughPop

class OpenCourseViewModel : BaseViewModel2() {

    /**
     * Set on the first successful load. Once it is true, later failures leave loadState unchanged,
     * so a list already shown is not replaced by the error state.
     */
    private var hasLoaded = false
    /**
     * Must be set before loadCourse; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mGroupId: String

    private val repository by lazy { OpenCourseRepository() }
    /**
     * Built on first access, so it is not created until the screen or loadCourse first uses it.
     */
    val adapter by lazy {
        MultiRecyclerAdapter()
            .registerDelegate(0, OpenCourseItemProvider())
            .addHeaderDelegate(OpenCourseClickListener(this))
            .withSlideTheEnd()
            .enableHeaders()
            .setLoadMoreThreshold(4)
    }
    val courseLiveData = MutableLiveData<OpenCourseBean>()

    /**
     * Copies the items into a new list, so a null bean, null items or empty items all give an
     * empty list; a bean with 3 items gives a 3-element list.
     */
    private fun buildItems(openCourseBean: OpenCourseBean?): List<OpenCourseItemBean> {
        val mutableList = mutableListOf<OpenCourseItemBean>()
        if (openCourseBean?.items?.isNotEmpty() == true) {
            mutableList.addAll(openCourseBean.items)
        }
        return mutableList
    }

    fun loadCourse() {
        repository.loadOpenCourse(mGroupId, object : ViewModelPullDataListener<OpenCourseBean>(this) {

            override fun onSuccess(data: OpenCourseBean?) {
                hasLoaded = true
                // courseLiveData receives the bean even when it is null or has no items, so
                // observers must handle both cases.
                courseLiveData.postValue(data)
                val list = buildItems(data)
                // An empty result reports NO_DATA without calling setItems, so any items shown
                // earlier stay in the adapter.
                if (list.isNullOrEmpty()) {
                    loadState.postValue(LoadState.NO_DATA)
                } else {
                    adapter.setItems(list)
                    loadState.postValue(LoadState.SUCCESS)
                }
            }

            override fun onFailure(code: Int, msg: String?) {
                if (!hasLoaded) {
                    loadState.postValue(LoadState.ERROR)
                }
            }
        })
    }

    /**
     * Stops at the first failing check: a logged-out user is sent to login, and low storage shows
     * a warning. In both cases no record is created.
     */
    fun createWork(view: View) {
        // 判断是否登录
        if (MelbeRixAccountHelper.isLoggedIn().not()) {
            openLoginWithParam(view.context)
            return
        }
        // 判断存储空间是否用完
        if (hasEnoughStorageSpace().not()) {
            showSpaceNotEnoughPop(view.context)
            return
        }
        // The click is tracked only after both checks pass.
        EventTracker.instance.sendAddWorkClick()

        // The same id names the database record and is passed as free_work_id, linking the IDE
        // session to this row.
        val id: String = ProjectPathUtils.randomId()
        // One timestamp is used for both create and update times, so a new work starts with equal
        // values.
        val time = System.currentTimeMillis()
        val bean = WorksRB().apply {
            this.id = id
            this.author = MelbeRixAccountHelper.getUserId()
            this.create_time = time
            this.update_time = time
        }
        RealmDBHelper.getInstance().insertOrUpdate(bean, object : RealmResult<WorksRB> {
            // The IDE opens only after the insert reports success; the returned list is not used.
            override fun onSuccess(list: List<WorksRB>?) {
                val workIDE = WorkIDE(free_work_id = id, is_new = true)
                LocalIDEActivity.startActivity(view.context, workIDE, bean)
                AudioPathPlayer.pause()
            }

            // An insert error is ignored, and the IDE is not opened.
            override fun onError(throwable: Throwable?) {
            }
        })
    }

}
