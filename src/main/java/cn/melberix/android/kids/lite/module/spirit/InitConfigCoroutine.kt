package cn.melberix.android.kids.lite.module.spirit

import cn.melberix.android.kids.lite.api.SpiritApiHolder
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.utils.SpUtils
import com.google.gson.Gson

suspend fun initConfig() {
    // Any failure of the remote call falls back to the config held by SpiritConfigHelper.
    val config = try {
        SpiritApiHolder.spiritApi.getSpiritConfig()
    } catch (e: Exception) {
        LogHelper.debug("SpiritConfigHelper", e.localizedMessage)
        SpiritConfigHelper.instance.getSpiritConfig()
    }
    // Stored whether it came from the server or the fallback.
    SpUtils.getSp("ai_spirit").putString("spirit_config", Gson().toJson(config))

    DegradeHelper.clearStaleRecords()

    SpiritConfigHelper.instance.preloadSvgas(config)

    StrategyPool.instance.clearStrategies()
    EyeTrigger.start()
}
