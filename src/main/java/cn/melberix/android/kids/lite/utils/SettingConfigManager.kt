/*
 * Keeps the app-wide settings configuration. A network fetch updates it, preferences persist it,
 * and a bundled JSON document stands in when nothing has been stored. configLiveData starts from
 * getDefaultSettingConfig and is replaced by each successful fetch, which also persists the result
 * and starts the Cocos resource check once per process. A 422 carrying the force-update error code
 * sets forceUpdateLiveData instead. Both callbacks stamp lastFetchTime, and isFetchExpired
 * compares it with a 30-minute window so callers can decide when to fetch again.
 */
package cn.melberix.android.kids.lite.utils

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.common.util.JsonUtils
import cn.melberix.android.kids.lite.common.util.PreferenceUtils
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.course.newest.island.CocosManager
import cn.melberix.android.kids.lite.module.mine.data.SettingConfig
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * 设置页全局配置管理，请求以及解析 {@link SettingConfig}
 */
object SettingConfigManager {

    /**
     * Starts at the moment the object is first loaded, so isFetchExpired stays false for the first
     * half hour even before any fetch.
     */
    private var lastFetchTime = SystemClock.elapsedRealtime()
    /**
     * Makes repeated successful fetches run the Cocos check only once per process.
     */
    private var isCocosLoaded: Boolean = false

    /**
     * Filled in synchronously from preferences or the bundled config, so observers always get a
     * starting value.
     */
    val configLiveData = MutableLiveData(getDefaultSettingConfig())
    val forceUpdateLiveData = MutableLiveData(false)

    private fun loadBundledConfig(): SettingConfig {
        val json =
            "{\"reviewVersion\":\"3.5.0\",\"mine\":{\"topBar\":[{\"iconUrl\":\"https://cdn.example/444/1619504418087miaobi-phone@3x.png\",\"router\":\"melberix://rocket/browser?url=https%3A%2F%2Fstore.example%2Fapp%2Fduiba%2Flogin&forcelogin=true&shared=true&title=%E5%96%B5%E5%B8%81%E5%95%86%E5%9F%8E\",\"type\":1},{\"iconUrl\":\"https://cdn.example/444/1619504416951xiaohuojian-phone@3x.png\",\"router\":\"melberix://rocket/browser?url=https%3A%2F%2Fmall.example%2Fchildren-day%2Fmy-coin&forcelogin=true&safetylock=true&title=%E5%B0%8F%E7%81%AB%E7%AE%AD%E5%95%86%E5%9F%8E\",\"type\":2},{\"iconUrl\":\"https://cdn.example/444/1606895535407%E7%BC%96%E7%BB%84%2015%E5%A4%87%E4%BB%BD%204@3x.png\",\"router\":\"melberix://rocket/browser?url=https%3A%2F%2Fmall.example%2Fchildren-day%2Fmy-coin&forcelogin=true&safetylock=true&title=%E5%B0%8F%E7%81%AB%E7%AE%AD%E5%95%86%E5%9F%8E\"},{\"iconUrl\":\"https://cdn.example/444/1606895560696%E7%BC%96%E7%BB%84%2015@3x.png\",\"router\":\"melberix://rocket/browser?url=https%3A%2F%2Fpromo.example%2Freferral%2Fgive-lessons%3Futm_source%3Dfreegift%26utm_term%3Dxhj%26utm_content%3Dxhjapprefer%26ua%3Dapp&forcelogin=true&title=%E9%82%80%E8%AF%B7%E6%9C%89%E7%A4%BC\"}],\"items\":[{\"iconUrl\":\"https://cdn.example/444/1619526920506zhanghao.png\",\"title\":\"我的账号\",\"router\":\"melberix://rocket/account?forcelogin=true&safetylock=true\"},{\"iconUrl\":\"https://cdn.example/444/1619508872645shipin.png\",\"title\":\"提交视频\",\"router\":\"melberix://rocket/browser?url=https%3A%2F%2Fupload.example%2Fvideo-homework&forcelogin=true&share=true&safetylock=true&title=%E6%8F%90%E4%BA%A4%E8%A7%86%E9%A2%91\"},{\"iconUrl\":\"https://cdn.example/444/1619508871039dingdan.png\",\"title\":\"我的订单\",\"router\":\"melberix://rocket/order?forcelogin=true&safetylock=true\"},{\"iconUrl\":\"https://cdn.example/444/1619508873389xiaoxi.png\",\"title\":\"消息中心\",\"router\":\"melberix://rocket/message?forcelogin=true\"},{\"iconUrl\":\"https://cdn.example/444/1619508872155fankui.png\",\"title\":\"教学反馈\",\"router\":\"melberix://rocket/browser?url=https%3A%2F%2Fwj.qq.com%2Fs2%2F7927678%2Ffb64%2F&forcelogin=true&safetylock=true&title=%E6%95%99%E5%AD%A6%E6%9C%8D%E5%8A%A1%E5%8F%8D%E9%A6%88\"},{\"iconUrl\":\"https://cdn.example/444/1619508872873wenti.png\",\"title\":\"问题反馈\",\"router\":\"melberix://rocket/feedback?forcelogin=true&safetylock=true\"},{\"iconUrl\":\"https://cdn.example/444/1619508872393shezhi.png\",\"title\":\"设置\",\"router\":\"melberix://rocket/setting\"}],\"remark\":\"热线电话：400-000-0000\\n服务时间：法定工作日 9:30-18:30\"},\"cocosData\":{\"resourceList\":[{\"url\":\"https://cdn.example/444/1620476375237course_island.zip\",\"path\":\"/course_island.zip\",\"size\":10166068,\"md5\":\"7624f4e12c99963827bef8b5ebe0e3bc\"}],\"path\":\"/course_island/index.html\",\"cocosBridgeVersion\":\"1.0.0\"},\"firstGuideResource\":{\"linkUrl\":\"\",\"videoUrl\":\"\",\"pictureUrl\":\"\"},\"studentPageResource\":[]}"
        // Parsed anew on every call. The result is never written to preferences, so this fallback
        // keeps being used until a fetch succeeds.
        return Gson().fromJson(json, SettingConfig::class.java)
    }

    private fun persistConfig(config: SettingConfig) {
        LogHelper.verbose("dot", "setDefaultSettingConfig: 设置配置: $config")
        // Written under the same key that getDefaultSettingConfig reads, so the next start begins
        // from the last fetched config.
        PreferenceUtils.putString("mine_config_tag", JsonUtils.toJson2(config))
    }

    fun getDefaultSettingConfig(): SettingConfig {
        var config = JsonUtils.fromJson(
            PreferenceUtils.getString3("mine_config_tag", ""),
            SettingConfig::class.java
        )
        LogHelper.verbose("dot", "getDefaultSettingConfig: 默认配置: $config")
        // Whenever the stored text gives no config, the bundled one is returned instead.
        if (config == null) {
            val bundled = loadBundledConfig()
            config = bundled
            LogHelper.verbose("dot", "getDefaultSettingConfig: 配置初始值为null------>本地数据: $bundled")
        }
        return config
    }

    private class SettingConfigCallback : HttpResponseObserver<SettingConfig>() {
        override fun onFailure(code: Int, msg: String) {
            // Failures also restart the 30-minute window, so isFetchExpired treats a failed fetch
            // the same as a successful one.
            setLastFetchTime(SystemClock.elapsedRealtime())
            try {
                // msg is parsed as a JSON object. Text that is not JSON, or that lacks error_code,
                // throws here, is printed, and ends in the log line below as an ordinary failure.
                val errorCode = JSONObject(msg).get("error_code")
                // 强制更新时返回 422，error_code 为 "Is-Force-Update@codecamp-app-api"
                if (code == 422 && "Is-Force-Update@codecamp-app-api" == errorCode) {
                    // Returns early so a force-update response is not logged as a fetch failure.
                    forceUpdateLiveData.postValue(true)
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            LogHelper.verbose("dot", "获取设置配置信息失败 onFailure: $code | $msg")
        }

        override fun onSuccess(config: SettingConfig?) {
            setLastFetchTime(SystemClock.elapsedRealtime())
            if (config != null) {
                // Setting the value directly works here because fetchSettingConfig delivers
                // results on the Android main thread.
                configLiveData.value = config
                persistConfig(config)
                val cocosData = config.cocosData
                // The flag is set only after a config with cocosData arrives, so responses without
                // it leave the check for a later fetch.
                if (cocosData != null && !isCocosLoaded) {
                    // 加载 Cocos 相关数据
                    CocosManager().checkAndUpdate(cocosData)
                    isCocosLoaded = true
                }
            }
        }
    }

    /**
     * Network work runs on the io scheduler and SettingConfigCallback runs on the main thread.
     * Nothing here checks isFetchExpired, so that is left to callers.
     */
    fun fetchSettingConfig() {
        HttpManager
            .getInstance()
            .getService(MainApi::class.java)
            .getSettingConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SettingConfigCallback())
    }

    /**
     * 每半小时刷新一次
     */
    fun isFetchExpired(): Boolean {
        // Example: with lastFetchTime at 1,000,000 ms, this turns true once elapsedRealtime passes
        // 2,800,000 ms, which is 1,000,000 + 1,800,000.
        return SystemClock.elapsedRealtime() - lastFetchTime > 30 * 60 * 1000
    }

    fun setLastFetchTime(elapsedRealtime: Long) {
        // Values must come from SystemClock.elapsedRealtime, the clock isFetchExpired compares
        // against, which keeps counting through deep sleep and ignores wall-clock changes.
        lastFetchTime = elapsedRealtime
    }
}
