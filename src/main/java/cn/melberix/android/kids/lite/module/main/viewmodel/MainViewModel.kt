/*
 * Fetches account and home-screen data from the network and passes it to the UI and the rest of
 * the app. fetchBuyStatus stores the purchase and studied-today flags through
 * MelbeRixAccountHelper and hands the purchase status to an optional callback. fetchTaskStatus
 * publishes the task status both as LiveData and as a TaskStatusEV event. One
 * FreeCourseSyncManager instance serves both the ad request and the free-work refresh, and
 * onDestroy stops its thread before the parent teardown runs.
 */
package cn.melberix.android.kids.lite.module.main.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.base.viewmodel.BaseViewModel
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.home.model.FreeCourseSyncManager
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.course.model.AddCommonStaticsBean
import cn.melberix.android.kids.lite.module.login.data.LoginEvent
import cn.melberix.android.kids.lite.module.main.data.HomeAdsBean
import cn.melberix.android.kids.lite.module.main.data.SyncWorkFreeEvent
import cn.melberix.android.kids.lite.module.main.data.TaskStatus
import cn.melberix.android.kids.lite.module.mine.data.TaskStatusEV
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainViewModel : BaseViewModel() {

    private val taskStatus = MutableLiveData<TaskStatus>() //预习弹窗
    private val homeRepository = FreeCourseSyncManager()

    /**
     * The callback runs only when the response carries a non-null body; on failure or an empty
     * body it is never called, so callers must not wait on it.
     */
    fun fetchBuyStatus(onResult: ((status: Int) -> Unit)? = null) {
        HttpManager.getInstance().getService(MainApi::class.java)
                .getCommonStatics().compose(RxSchedulers.io_main())
                .subscribe(object : HttpResponseObserver<AddCommonStaticsBean>() {
                    override fun onSuccess(data: AddCommonStaticsBean?) {
                        LogHelper.verbose("addCommonStatistics", "---------->onSuccess")
                        // A null body is ignored, so flags stored by any earlier call stay
                        // unchanged.
                        data?.let {
                            MelbeRixAccountHelper.setBuyStatus(it.buyStatus) //是否购买
                            MelbeRixAccountHelper.setStudiedToday(it.isStudyToday)//今天是否学习过
                            onResult?.invoke(it.buyStatus)// 回调购买状态
                        }
                    }

                    // Failures are only logged; the stored flags keep their previous values.
                    override fun onFailure(code: Int, msg: String) {
                        LogHelper.verbose("addCommonStatistics", "---------->onFailure,code:$code,msg:$msg")
                    }

                })
    }

    /**
     * 获取首页广告
     */
    fun requestHomeAds(observer: HttpResponseObserver<HomeAdsBean>) {
        homeRepository.loadHomeAds(observer)
    }

    /**
     * 预习弹窗状态
     */
    fun getTaskStatus() = taskStatus

    /**
     * On success the same TaskStatus goes to two consumers: observers of getTaskStatus(), and
     * EventBus subscribers of TaskStatusEV, who receive only its isExist flag.
     */
    fun fetchTaskStatus() {
        HttpManager.getInstance().getService(MainApi::class.java).getTaskRedPoint()
            .compose(RxSchedulers.io_main())
            .subscribe(object : HttpResponseObserver<TaskStatus>() {
                override fun onSuccess(data: TaskStatus?) {
                    data?.let {
                        // postValue may be called from any thread; if several posts arrive before
                        // the main thread handles them, observers see only the latest.
                        taskStatus.postValue(it)
                        EventBus.getDefault()
                            .post(TaskStatusEV(it.isExist))
                    }
                }

                // Errors are dropped: the LiveData keeps its last value and no event is posted.
                override fun onFailure(code: Int, msg: String) {
                }
            })
    }

    /**
     * 1、登录后会执行
     * 2、刷新免费作品菜单
     */
    fun refreshFreeWork() {
        // The event is posted before findFreeCourseDB is called, so subscribers cannot rely on the
        // database already holding the new free works.
        EventBus.getDefault().post(SyncWorkFreeEvent())
        // 获取免费作品并缓存到数据库
        homeRepository.findFreeCourseDB()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The repository's thread is stopped before the parent's onDestroy runs.
        homeRepository.stopThread()
        super.onDestroy(owner)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: LoginEvent) {
        // Logout events, where login is false, are ignored; only a login triggers the refresh.
        if (!loginEvent.login) return
        refreshFreeWork()
    }
}
