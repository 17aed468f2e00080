/*
 * Activates H5 strategies whose targetURL equals the opened URL. Each config may fire at most
 * withinTimes times, counted in the "spirit_time" store under a key made from its id.
 */
package cn.melberix.android.kids.lite.module.spirit

import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.utils.SpHelper

/**
 * RN和H5的触发器
 */
object H5Trigger {

    fun triggerByUrl(url: String) {
        LogHelper.verbose("H5Trigger", url)
        val configs =
            SpiritConfigHelper.getSpiritConfig().strategyConfigs
                .filter {
                    it.triggerType == StrategyConfig.TriggerType.H5.value
                            && it.columnIntroductionCondition != null
                }
        // Only the H5 configs whose targetURL equals url are processed.
        if (configs.any { it.columnIntroductionCondition?.targetURL == url })
            configs.filter { it.columnIntroductionCondition?.targetURL == url }.forEach { config ->
                val value = SpHelper.getInstance("spirit_time").getInt(
                    getTimeKey(config.id), 0
                ) + 1
                // With withinTimes 3, visits one to three store counts 1 to 3 and activate; on the
                // fourth visit the value is 4, so nothing is stored or activated. A null
                // withinTimes means 0, so that config never fires.
                if (value <= (config.columnIntroductionCondition?.withinTimes ?: 0)) {
                    SpHelper.getInstance("spirit_time").putInt(
                        getTimeKey(config.id),
                        value
                    )
                    StrategyPool.addStrategy(
                        ActivatedStrategy(
                            config.id,
                            config.id,
                            StrategyConfig.TriggerType.H5.value,
                            null,
                            config
                        )
                    )
                }
            }
    }

    /**
     * One counter key per config id, so each config has its own limit.
     */
    fun getTimeKey(id: String) = "key_h5_time_$id"
}
