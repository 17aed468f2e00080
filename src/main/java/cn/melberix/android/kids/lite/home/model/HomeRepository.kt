/*
 * Wraps the home-screen endpoints of commonService. Each load method starts one request and
 * subscribes a nested observer that forwards the result to the caller's callback. The methods
 * choose different threads: updateConfig and loadQuickList deliver on the Android main thread, the
 * two tab loaders deliver on an io thread, and loadHomeVideos sets no schedulers at all.
 */
package cn.melberix.android.kids.lite.home.model

import android.util.Log
import cn.melberix.android.kids.lite.bean.QuickListBeanItem
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.http.net.CourseListCallback
import cn.melberix.android.kids.lite.http.response.PullDataObserver
import cn.melberix.android.kids.lite.module.main.data.HomeTabBean
import cn.melberix.android.kids.lite.module.main.data.HomeVideoBean
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 首页Repository，封装首页接口请求的数据仓库类
 */
class HomeRepository : BaseRepository() {

    fun updateConfig(configId: String) {
        val t = commonService.incrementTabCount(configId)
        // Fire-and-forget: the caller gets no callback, and the result is only logged on
        // completion.
        t.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ConfigUpdateObserver(configId))
    }

    /**
     * Logs the configId when the Completable finishes. The Disposable passed to onSubscribe is not
     * kept, so the request cannot be cancelled, and errors are silently ignored.
     */
    class ConfigUpdateObserver(private val configId: String) : CompletableObserver {
        override fun onComplete() {
            Log.d("dot", "onComplete: 更新成功--------->$configId")
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onError(e: Throwable) {
        }
    }

    fun loadHomeTabs(listener: CourseListCallback<HomeTabBean>) {
        val t = commonService.getHomeTab()
        // observeOn(Schedulers.io()) means listener.onSuccess runs on a background thread, so any
        // UI work in the listener must switch threads itself.
        t.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(HomeTabSubscriber(listener))
    }

    class HomeTabSubscriber(private val listener: CourseListCallback<HomeTabBean>) : PullDataObserver<HomeTabBean>(listener) {
        override fun handleData(bean: HomeTabBean) {
            listener.onSuccess(bean)
        }
    }

    fun loadHomeTabsRefresh(listener: CourseListCallback<HomeTabBean>) {
        // Same flow and result type as loadHomeTabs, but it calls getHomeTabV2 instead of
        // getHomeTab.
        val t = commonService.getHomeTabV2()
        t.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(HomeTabRefreshSubscriber(listener))
    }

    class HomeTabRefreshSubscriber(private val listener: CourseListCallback<HomeTabBean>) : PullDataObserver<HomeTabBean>(listener) {
        override fun handleData(bean: HomeTabBean) {
            listener.onSuccess(bean)
        }
    }

    fun loadHomeVideos(tabId: String?, listener: CourseListCallback<List<HomeVideoBean>>) {
        val t = commonService.getHomeVideos(tabId)
        // No subscribeOn or observeOn is applied, so the thread the request and callbacks run on
        // is whatever the observable from getHomeVideos uses. A null tabId is passed through
        // unchanged.
        t.subscribe(HomeVideoSubscriber(listener))
    }

    class HomeVideoSubscriber(private val listener: CourseListCallback<List<HomeVideoBean>>) : PullDataObserver<List<HomeVideoBean>>(listener) {
        override fun handleData(list: List<HomeVideoBean>) {
            listener.onSuccess(list)
        }
    }

    fun loadQuickList(listener: CourseListCallback<List<QuickListBeanItem>>) {
        val t = commonService.getQuickList()
        // Unlike the tab loaders, this one delivers the list on the main thread.
        t.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(QuickListSubscriber(listener))
    }

    class QuickListSubscriber(private val listener: CourseListCallback<List<QuickListBeanItem>>) : PullDataObserver<List<QuickListBeanItem>>(listener) {
        override fun handleData(list: List<QuickListBeanItem>) {
            listener.onSuccess(list)
        }
    }
}
