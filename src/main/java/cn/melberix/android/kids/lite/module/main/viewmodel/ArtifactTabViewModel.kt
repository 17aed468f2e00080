/*
 * Loads one artifact listing through ArtifactApi, flattens it into adapter rows and reports the
 * outcome through loadState. loadArtifacts hands a successful response to buildItems, whose list
 * replaces the adapter contents, and buildItems also updates title along the way.
 */
package cn.melberix.android.kids.lite.module.main.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.home.model.ArtifactApi
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.http.net.ViewModelPullDataListener
import cn.melberix.android.kids.lite.module.main.adapter.artifact.ArtifactTabAdapter
import cn.melberix.android.kids.lite.module.main.data.ArtifactItemBean

/**
 * <pre>
 *     desc   : 把本地展示的模块数据
 * </pre>
 */
class ArtifactTabViewModel : BaseViewModel2() {
    val adapter by lazy { ArtifactTabAdapter.createAdapter() }

    private val api by lazy { ArtifactApi() }

    val title = MutableLiveData("")

    // 是否加载过了
    var loaded = false

    /**
     * Rows come out in a fixed order: the top block as a single row, then every subList entry. A
     * null bean yields an empty list and leaves title untouched. top is added only when its
     * topList has entries, and it takes the bean title, or the default top title string when that
     * is empty.
     */
    private fun buildItems(bean: ArtifactItemBean?): MutableList<Any> {
        val newList = mutableListOf<Any>()

        bean?.let {
            if (!TextUtils.isEmpty(it.title)) {
                title.value = it.title
            }
            // 置顶
            val top = it.top
            if (top?.topList?.isNotEmpty() == true) {
                if (!TextUtils.isEmpty(it.title)) {
                    top.title = it.title
                } else {
                    top.title = AppContextHolder.getString(R.string.module_main_top_default_title)
                }
                newList.add(top)
            }

            val subList = it.subList
            if (subList?.isNotEmpty() == true) {

                newList.addAll(subList);
            }
        }

        return newList
    }

    fun loadArtifacts() {
        api.fetchArtifactList(object : ViewModelPullDataListener<ArtifactItemBean>(this) {
            override fun onSuccess(bean: ArtifactItemBean?) {
                loaded = true

                // ERROR is posted only when top is null and subList is present but empty. A null
                // bean or a null subList goes on to buildItems, so an empty list is shown with
                // SUCCESS.
                if (bean?.top == null && bean?.subList?.isEmpty() == true) {
                    loadState.postValue(LoadState.ERROR)
                    return
                }

                val list = buildItems(bean)
                adapter.setItems(list)
                loadState.postValue(LoadState.SUCCESS)
            }

            override fun onFailure(code: Int, message: String?) {
                // After any success, later failures post nothing, so the rows already shown stay
                // up without an error state.
                if (!loaded) {
                    loadState.postValue(LoadState.ERROR)
                }
            }
        })
    }
}
