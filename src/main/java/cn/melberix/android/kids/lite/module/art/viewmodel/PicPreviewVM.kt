/*
 * Checks each picture URL of the current link against the local-path map held by ArtInfoStore and
 * downloads the ones without a usable file through ImageCache. It then writes the new cached paths
 * back to the store. Finally, on the UI thread, it opens WorkDecorateActivity for the chosen
 * picture bind and finishes the calling activity. link, courseDetailParams, workPath and
 * pictureBinds are expected to be set before previewPictures is called.
 */
package cn.melberix.android.kids.lite.module.art.viewmodel

import android.app.Activity
import cn.melberix.android.kids.lite.common.util.ImageCache
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.module.art.data.ArtInfoStore
import cn.melberix.android.kids.lite.module.art.data.PictureBindBean
import cn.melberix.android.kids.lite.module.art.view.WorkDecorateActivity
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.views.LoadView
import java.io.File

class PicPreviewVM : BaseViewModel2() {

    var link: Link? = null
    var courseDetailParams: CourseDetailParams? = null
    var workPath: String? = null
    /**
     * URLs with no usable local file; rebuilt at the start of each previewPictures call and read
     * again in the preload callback to map each URL to its cached file.
     */
    private val missingUrls = ArrayList<String>()
    /**
     * Indexed by the position passed to previewPictures, so that position must be a valid index
     * here when the preview opens.
     */
    var pictureBinds: MutableList<PictureBindBean> = arrayListOf()


    /**
     * 记录缺失的 URL，如果本地不存在则加入缺失列表
     */
    private fun recordMissingUrl(urlInfo: Map<String, String>, url: String) {
        // A URL counts as missing when the map has no entry for it or its recorded file no longer
        // exists on disk.
        if (!urlInfo.containsKey(url)) {
            missingUrls.add(url)
        } else {
            val localPath = urlInfo[url]
            val file = File(localPath)
            if (!file.exists()) {
                missingUrls.add(url)
            }
        }
    }

    /**
     * 在 UI 线程中隐藏加载视图并启动预览页面
     */
    private fun openPreviewOnUiThread(
        activity: Activity,
        loadView: LoadView,
        position: Int
    ) {
        activity.runOnUiThread {
            loadView.hide()
            pictureBinds[position].let {
                WorkDecorateActivity.start(
                    activity,
                    link,
                    courseDetailParams,
                    it,
                    workPath
                )
            }
            // The current screen is finished right after the decorate screen starts, so going back
            // skips it.
            activity.finish()
        }
    }

    fun previewPictures(activity: Activity, loadView: LoadView, position: Int) {
        missingUrls.clear()
        val urlInfo = ArtInfoStore.getUrlInfo()
        link?.pictureDetail?.pictures?.urls?.forEach {
            // A null pictureUrl is checked as an empty string.
            recordMissingUrl(urlInfo, it.pictureUrl ?: "")
        }
        // 有 缺失URL，预加载
        if (missingUrls.isNotEmpty()) {
            loadView.show()
            ImageCache.preload(missingUrls) {
                missingUrls.forEach { url ->
                    val relateFile = ImageCache.getCachedFile(url)
                    if (relateFile?.exists() == true) {
                        // Only URLs whose cached file exists get a path; the others stay unmapped
                        // and are just logged, and the preview still opens.
                        urlInfo[url] = relateFile.absolutePath
                    } else {
                        LogHelper.verbose("PicPreviewVM", "relateFile is not exits , url is------>: $url")
                    }
                }
                // 保存预加载的图片到缓存Map中
                ArtInfoStore.saveUrlInfo(urlInfo)
                // The preload callback is not assumed to run on the main thread, so the screen
                // switch goes through runOnUiThread.
                openPreviewOnUiThread(activity, loadView, position)
            }
        } else {
            // 所有数据都在
            openPreviewOnUiThread(activity, loadView, position)
        }
    }


}
