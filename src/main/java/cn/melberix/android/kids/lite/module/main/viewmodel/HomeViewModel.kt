/*
 * Loads the home payload and turns it into the mixed list of rows the home screen shows, copying
 * its title into titleLiveData. Rows are built in a fixed order. A top area always comes first,
 * then informal courses, formal courses and works, each only when its items are non-empty. ERROR
 * is posted only while nothing has loaded yet. recordWorksView sends a works request whose result
 * is only logged.
 */
package cn.melberix.android.kids.lite.module.main.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.home.model.HomeApi
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.http.net.ViewModelPullDataListener
import cn.melberix.android.kids.lite.module.main.data.HomeBannerItemBean
import cn.melberix.android.kids.lite.module.main.data.HomeItemBean
import cn.melberix.android.kids.lite.module.main.data.HomeTopAreaItemBean

/**
 * 首页 ViewModel，负责拉取 HomeItemBean 并构造列表数据
 */
class HomeViewModel : BaseViewModel2() {
    /**
     * Holds row objects of different classes. The order built in buildItemList is the display
     * order.
     */
    val homeItems = MutableLiveData<List<Any>>()
    val titleLiveData = MutableLiveData("")

    private val repository: HomeApi by lazy {
        HomeApi()
    }

    /**
     * Once a load succeeds, later failures keep the old rows instead of posting ERROR.
     */
    private var hasLoaded: Boolean = false

    fun loadHome() {
        repository.fetchHomeItem(object : ViewModelPullDataListener<HomeItemBean>(this) {
            override fun onSuccess(data: HomeItemBean?) {
                hasLoaded = true
                // Assigned through value rather than postValue, which LiveData allows only on the
                // main thread. buildItemList sets titleLiveData the same way.
                homeItems.value = buildItemList(data)
                loadState.postValue(LoadState.SUCCESS)
            }

            override fun onFailure(code: Int, msg: String?) {
                if (!hasLoaded) {
                    loadState.postValue(LoadState.ERROR)
                }
            }
        })
    }

    fun recordWorksView(workId: String?) {
        workId?.let {
            repository.fetchWorkDetail(
                it,
                object : ViewModelPullDataListener<String>(this) {
                    override fun onSuccess(response: String?) {
                        LogHelper.verbose("HomeViewModel", "update works view count success " + response)
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        LogHelper.debug("HomeViewModel", "update works view count failure code=$code msg=$msg")
                    }
                })
        }
    }

    /**
     * 将 HomeItemBean 转为列表数据
     */
    private fun buildItemList(bean: HomeItemBean?): List<Any> {
        // A null bean yields an empty list and leaves the title unchanged.
        val items = mutableListOf<Any>()
        bean?.let {
            titleLiveData.value = it.title
            // A missing or empty banner list is replaced by one placeholder banner with null
            // fields, so the top area always has a banner item.
            if (!it.banner.isNullOrEmpty()) {
                items += HomeTopAreaItemBean(it.title, it.banner, it.topBar)
            } else {
                items += HomeTopAreaItemBean(it.title, buildDefaultBanner(), it.topBar)
            }

            it.informalCourses?.takeIf { courses -> !courses.items.isNullOrEmpty() }?.let { courses ->
                courses.viewType = 1
                items += courses
            }

            it.formalCourses?.takeIf { courses -> !courses.items.isNullOrEmpty() }?.let { courses ->
                courses.viewType = 2
                items += courses
            }

            it.works?.takeIf { works -> !works.items.isNullOrEmpty() }?.let { works ->
                items += works
            }
        }
        return items
    }

    private fun buildDefaultBanner() = listOf(HomeBannerItemBean(null, null))
}
