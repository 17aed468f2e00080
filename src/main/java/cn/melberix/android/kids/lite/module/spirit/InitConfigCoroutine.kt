/*
 * Loads the spirit config from the API, or from SpiritConfigHelper if the call throws, and saves
 * it as JSON under ai_spirit. It then clears stale degrade records, preloads standby SVGAs, clears
 * strategies and starts EyeTrigger.
 */
package cn.melberix.android.kids.lite.module.spirit

import cn.melberix.android.kids.lite.api.spiritApi
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.utils.SpHelper
import com.google.gson.Gson

suspend fun initConfig() {
    val config = try {
        spiritApi.getSpiritConfig()
    } catch (e: Exception) {
        LogHelper.debug("SpiritConfigHelper", e.localizedMessage)
        SpiritConfigHelper.getSpiritConfig()
    }
    SpHelper.getSp("ai_spirit").putString("spirit_config", Gson().toJson(config))

    DegradeHelper.clearStaleRecords()

    SpiritConfigHelper.preloadStandbySvgas(config)

    StrategyPool.clearStrategies()
    EyeTrigger.start()
}
