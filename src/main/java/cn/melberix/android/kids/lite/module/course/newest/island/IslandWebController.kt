/*
 * Shows the island page in the given web view, loading either a saved local package or the one
 * CocosManager.loadInnerCache provides, with query parameters appended. loadCachedOrFetch reads
 * saved JSON from AppPrefs. If the version fields match, it loads that local file. Otherwise it
 * clears the saved data and the courseIsland directory and falls back to fetchCocosPackage. Each
 * page load is preceded by a 15-second timer that runs the caller's action unless cancelTimeout is
 * called first. currentUrl records which page was loaded, and reloadIsland uses it to decide
 * whether to return to the default.
 */
package cn.melberix.android.kids.lite.module.course.newest.island

import android.text.TextUtils
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.common.util.FileUtils
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.module.mine.data.CocosData
import cn.melberix.android.kids.lite.utils.AppPrefs
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.io.File
import java.util.Timer
import java.util.TimerTask
import wendu.dsbridge.X5DWebView

class IslandWebController(val dWebView: X5DWebView, private val bgmEnabled: Boolean, private val extraParams: String?) {
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    val defaultUrl: String = CocosManager.indexUrl
    var currentUrl: String = defaultUrl

    private fun loadWithParams(url: String) {
        // For example, url "x" with bgmEnabled true and extraParams "a=1" becomes
        // "x?env=release&bgm=true&a=1". A null or empty extraParams drops the last part. A "?" is
        // always added, so url must not already carry a query.
        val realUrl = if (TextUtils.isEmpty(extraParams)) {
            "$url?env=release&bgm=$bgmEnabled"
        } else {
            "$url?env=release&bgm=$bgmEnabled&$extraParams"
        }

        dWebView.loadUrl(realUrl)
        SensorsDataAutoTrackHelper.loadUrl2(dWebView, realUrl)
    }

    private fun fetchCocosPackage(action: () -> Unit) {
        // On success the timeout is armed before the load starts. On error the action runs at once
        // and nothing is loaded.
        CocosManager.loadInnerCache(
            success = {
                startTimeout(action)
                currentUrl = defaultUrl
                loadWithParams(currentUrl)
            },
            error = {
                action()
            }
        )
    }

    fun reloadIsland(action: () -> Unit) {
        // Only a local-package page is switched back. The saved JSON and the courseIsland
        // directory are cleared so later calls to loadCachedOrFetch go straight to fetching.
        if (currentUrl != defaultUrl) {
            fetchCocosPackage(action)
            AppPrefs.putString("cocos_island_data", "")
            FileUtils.deleteFile(
                File(
                    KidsApplicationLike.application!!.filesDir.absolutePath + File.separator + "courseIsland"
                )
            )
        } else {
            action()
        }
    }

    fun loadCachedOrFetch(action: () -> Unit) {
        val json = AppPrefs.getString("cocos_island_data", "")
        if (!TextUtils.isEmpty(json)) {
            try {
                val cocosData: CocosData = Gson().fromJson(
                    json,
                    CocosData::class.java
                )
                //判断内置包与 cocos 版本是否相符
                if ("4.0.5" == cocosData.cocosToAppVersion && "1.0.0" == cocosData.cocosBridgeVersion) {
                    currentUrl = "file:///" + CocosManager.getLocalPath(
                        cocosData.path,
                        cocosData.localMinorCocosVersion
                    )
                    startTimeout(action)
                    loadWithParams(currentUrl)
                } else {
                    AppPrefs.putString("cocos_island_data", "")
                    FileUtils.deleteFile(
                        File(
                            KidsApplicationLike.application!!.filesDir.absolutePath + File.separator + "courseIsland"
                        )
                    )
                    fetchCocosPackage(action)
                }
            } catch (e: Exception) {
                LogHelper.debug(CocosManager.tag, e.message)
                AppPrefs.putString("cocos_island_data", "")
                FileUtils.deleteFile(
                    File(
                        KidsApplicationLike.application!!.filesDir.absolutePath + File.separator + "courseIsland"
                    )
                )
                fetchCocosPackage(action)
            }
        } else {
            fetchCocosPackage(action)
        }
    }

    fun startTimeout(action: () -> Unit) {
        scheduleTimeout(action)
    }

    fun scheduleTimeout(action: () -> Unit) {
        // Cancelling first means only the most recent action can fire, so repeated calls replace
        // the timer instead of stacking timers.
        cancelTimeout()
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's own background thread, so the action is posted
                // through dWebView.
                dWebView.post {
                    action()
                }
            }
        }
        timerTask = task
        timer?.schedule(task, 15 * 1000L)
    }

    fun cancelTimeout() {
        // This can be called when nothing is scheduled, because the null checks skip absent
        // objects.
        timer?.cancel()
        timer?.purge()
        timer = null
        timerTask?.cancel()
        timerTask = null
    }
}
