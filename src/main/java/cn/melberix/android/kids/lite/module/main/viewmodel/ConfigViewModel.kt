/*
 * Backs a configurable home or explore tab. loadTab fetches the tab's modules from HomeRepository,
 * and applyModules fills in video modules and publishes title and modules. getItemOffset turns a
 * container layout type and an item layout type into a pixel spacing. tabId chooses both the
 * repository call and the page-visit event, and useSmallSpacing changes two spacing cases; both
 * are read at call time. Module objects are shared: each video response changes its module in
 * place and republishes the whole list on the main thread.
 */
package cn.melberix.android.kids.lite.module.main.viewmodel

import cn.melberix.android.kids.lite.utils.EventTracker
import android.app.Activity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import cn.melberix.android.kids.lite.bean.QuickListBeanItem
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.home.model.HomeRepository
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.http.net.ViewModelPullDataListener
import cn.melberix.android.kids.lite.module.main.data.BannerModule
import cn.melberix.android.kids.lite.module.main.data.HomeTabBean
import cn.melberix.android.kids.lite.module.main.data.HomeVideoBean
import cn.melberix.android.kids.lite.module.main.data.Module
import im.zego.videocapture.R

class ConfigViewModel : BaseViewModel2() {
    /**
     * Resolved once at construction from the application context's resources.
     */
    val backgroundColor =
        MutableLiveData(
            ContextCompat.getColor(
                AppContextHolder.getAppContext(),
                R.color.primary_background_normal
            )
        )

    private val service by lazy { HomeRepository() }

    /**
     * Always set with setValue inside runOnUiThread. The same list instance is set again after
     * each video response, and LiveData dispatches it to observers even though the reference is
     * unchanged.
     */
    val modules = MutableLiveData<List<Module>>()

    /**
     * Read only by getItemOffset: for container type 1 with a non-wide item, and for container
     * type 20 with item type 1. In both cases it selects a different negative offset.
     */
    var useSmallSpacing = false

    val title = MutableLiveData("")

    /**
     * "homepage" makes loadTab use loadHomeTabsRefresh and send the homepage visit event; any
     * other value uses loadHomeTabs and the explore visit event.
     */
    var tabId = "homepage"

    /**
     * Replaced by each banner module's list, so when a tab holds several banner modules only the
     * last one remains.
     */
    private var banners: MutableList<BannerModule> = mutableListOf()

    /**
     * Written with postValue, so updates can come straight from the request callback's thread.
     */
    val quickList = MutableLiveData<List<QuickListBeanItem>>()

    var pendingIndex = -1

    /**
     * Item layout types 4, 5, 6, 7, 8, 10 and 12 count as wide. Types 9 and 11 do not, and
     * getItemOffset settles 11 before it reaches this check.
     */
    private fun isWideType(type: Int): Boolean {
        return type == 4
                || type == 5 ||
                type == 6 ||
                type == 7 ||
                type == 8 ||
                type == 10 ||
                type == 12
    }

    /**
     * Only forwards configId to the repository; nothing in this class observes a result.
     */
    fun loadConfig(configId: String) {
        service.updateConfig(configId)
    }

    // 按容器布局类型和条目布局类型计算模块间距
    fun getItemOffset(containerLayoutType: Int, itemLayoutType: Int): Int {
        val appContext = AppContextHolder.getAppContext()

        // Item type 11 is decided before the container type: 42dp for every container except 5,
        // which gives -40dp.
        if (itemLayoutType == 11) {
            val dp42 = appContext.resources.getDimensionPixelOffset(R.dimen.dp_42)
            return if (containerLayoutType == 5) {
                -appContext.resources.getDimensionPixelOffset(R.dimen.dp_40)
            } else {
                dp42
            }
        }
        // Example: container 2 with item 4 is wide and gets 30dp, while container 2 with item 3
        // gets 20dp. Containers 2, 4, 6, 9, 10 and 11 share this 30/20 pair, and containers 3, 7,
        // 8 and 12 share a 20/10 pair.
        val wideItemOrSmallHeightContainer = isWideType(itemLayoutType)
        when (containerLayoutType) {

            1 -> {
                return if (wideItemOrSmallHeightContainer) {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_10)
                } else {
                    // Container 1 with a non-wide item gives a negative offset: -25dp with small
                    // spacing, -10dp otherwise. A wide item gets +10dp.
                    if (useSmallSpacing) {
                        -appContext.resources.getDimensionPixelOffset(R.dimen.dp_25)
                    } else {
                        -appContext.resources.getDimensionPixelOffset(R.dimen.dp_10)
                    }
                }
            }
            2 -> {
                return if (wideItemOrSmallHeightContainer) {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_30)
                } else {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_20)
                }
            }
            3 -> {
                return if (wideItemOrSmallHeightContainer) {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_20)
                } else {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_10)
                }
            }
            4 -> {
                return if (wideItemOrSmallHeightContainer) {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_30)
                } else {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_20)
                }
            }
            // Container 5 returns -40dp for every item type, wide or not.
            5 -> {
                return -appContext.resources.getDimensionPixelOffset(R.dimen.dp_40)
            }
            6 -> {
                return if (wideItemOrSmallHeightContainer) {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_30)
                } else {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_20)
                }
            }
            7 -> {
                return if (wideItemOrSmallHeightContainer) {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_20)
                } else {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_10)
                }
            }
            8 -> {
                return if (wideItemOrSmallHeightContainer) {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_20)
                } else {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_10)
                }
            }
            9 -> {
                return if (wideItemOrSmallHeightContainer) {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_30)

                } else {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_20)
                }
            }
            10 -> {
                return if (wideItemOrSmallHeightContainer) {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_30)

                } else {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_20)
                }
            }
            11 -> {
                return if (wideItemOrSmallHeightContainer) {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_30)

                } else {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_20)
                }
            }
            12 -> {
                return if (wideItemOrSmallHeightContainer) {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_20)

                } else {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_10)
                }
            }
            // Container 20 ignores the wide check. Only item type 1 gets a negative offset, -9dp
            // with small spacing or -14dp without; every other item gets 20dp.
            20 -> {
                return if (itemLayoutType == 1) {
                    if (useSmallSpacing) {
                        -appContext.resources.getDimensionPixelOffset(R.dimen.dp_9)
                    } else {
                        -appContext.resources.getDimensionPixelOffset(R.dimen.dp_14)
                    }
                } else {
                    appContext.resources.getDimensionPixelOffset(R.dimen.dp_20)
                }
            }
        }

        // Any container type not listed above, such as 0 or 13, gives no spacing.
        return 0
    }

    /**
     * With loading true, LOADING is set on the UI thread before the request. With loading false, a
     * success leaves loadState untouched, but a failure still posts ERROR.
     */
    fun loadTab(activity: Activity, loading: Boolean) {
        if (loading) {
            activity.runOnUiThread {
                loadState.value = LoadState.LOADING
            }
        }

        if (tabId == "homepage") {
            // 加载首页的tab数据
            service.loadHomeTabsRefresh(object : ViewModelPullDataListener<HomeTabBean>(this) {
                override fun isLoadingEnabled(): Boolean {
                    return false
                }

                override fun onSuccess(data: HomeTabBean?) {
                    // A null response is ignored, so if loading was true the state remains
                    // LOADING.
                    data?.let {
                        applyModules(it, activity, loading)
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    activity.runOnUiThread {
                        loadState.postValue(LoadState.ERROR)
                    }

                }
            })
        } else {
            service.loadHomeTabs(object : ViewModelPullDataListener<HomeTabBean>(this) {
                override fun isLoadingEnabled(): Boolean {
                    return false
                }

                override fun onSuccess(data: HomeTabBean?) {
                    data?.let {
                        applyModules(it, activity, loading)
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    activity.runOnUiThread {
                        loadState.postValue(LoadState.ERROR)
                    }
                }
            })
        }


    }

    /**
     * Banner modules store their list. Square and rectangular video modules each start their own
     * loadHomeVideos request, keyed by the module's configId. Other module types get no extra
     * loading but remain in the published list. SUCCESS is set only when loading is true, matching
     * the LOADING set in loadTab.
     */
    @Suppress("SameParameterValue")
    private fun applyModules(bean: HomeTabBean, activity: Activity, loading: Boolean) {
        bean.modules.forEach { module ->

            when (module.moduleType) {
                MODULE_TYPE_BANNER -> banners = module.bannerModule as MutableList<BannerModule>
                MODULE_TYPE_SQR_VIDEO -> service.loadHomeVideos(module.configId,
                    object : ViewModelPullDataListener<List<HomeVideoBean>>(this) {
                        override fun isLoadingEnabled(): Boolean {
                            return false
                        }

                        // The copied list is written into the module on the UI thread, then
                        // bean.modules is set again so observers see the filled module. A null
                        // list changes nothing.
                        override fun onSuccess(data: List<HomeVideoBean>?) {
                            data?.let {
                                activity.runOnUiThread {
                                    module.sqrVideoModule = it.toMutableList()
                                    modules.value = bean.modules
                                }
                            }
                        }

                        // Failures are only logged. The module keeps whatever video list it
                        // already had, and no load state changes.
                        override fun onFailure(code: Int, message: String?) {
                            LogHelper.verbose("ConfigViewModel", "onFailure: 视频数据请求失败: $message")
                        }
                    })
                MODULE_TYPE_RECT_VIDEO -> service.loadHomeVideos(module.configId,
                    object : ViewModelPullDataListener<List<HomeVideoBean>>(this) {
                        override fun isLoadingEnabled(): Boolean {
                            return false
                        }

                        override fun onSuccess(data: List<HomeVideoBean>?) {
                            data?.let {
                                activity.runOnUiThread {
                                    module.rectVideoModule = it.toMutableList()
                                    modules.value = bean.modules
                                }
                            }
                        }

                        override fun onFailure(code: Int, message: String?) {
                            LogHelper.verbose("ConfigViewModel", "onFailure: 视频数据请求失败: $message")
                        }
                    })
            }


        }

        // modules is published here without waiting for the video requests started above. Their
        // results are written into the same Module objects later on the main thread and re-posted
        // through modules.
        activity.runOnUiThread {
            title.value = bean.title
            modules.value = bean.modules

            if (loading) {
                loadState.value = LoadState.SUCCESS
            }

            // tabId is read here at publish time, so a change made between loadTab and this
            // callback alters which event is sent.
            if (tabId == "homepage") {
                EventTracker.sendHomepagePageVisit()
            } else {
                EventTracker.sendExplorePageVisit()
            }
        }
    }

    fun loadQuickList() {
        // A failure and a null list are both ignored, so quickList keeps its previous value.
        service.loadQuickList(object : ViewModelPullDataListener<List<QuickListBeanItem>>(this) {
            override fun onSuccess(data: List<QuickListBeanItem>?) {
                data?.let {
                    val t = it
                    quickList.postValue(t)
                }
            }

            override fun onFailure(code: Int, message: String?) {
            }
        })
    }


    /**
     * These are the moduleType values that applyModules acts on; modules of any other type are
     * published without extra loading.
     */
    companion object {

        /**
         * banner图
         */
        const val MODULE_TYPE_BANNER = 1

        /*矩形视频块 */
        const val MODULE_TYPE_RECT_VIDEO = 7

        /**
         * 方形视频
         */
        const val MODULE_TYPE_SQR_VIDEO = 8

    }
}
