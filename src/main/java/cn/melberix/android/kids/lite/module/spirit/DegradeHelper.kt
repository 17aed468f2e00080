/*
 * Keeps per-strategy demotion records for the current day in the "degrade_record" store. Each save
 * moves a strategy's weight level along the configured level list by that level's demotedLevel
 * offset. The weight of the stored level, or of the configured level when nothing is stored, is
 * then multiplied by the strategy's secondWeight. clearStaleRecords wipes the store once its
 * create_time is no longer today's date.
 */
package cn.melberix.android.kids.lite.module.spirit

import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.utils.SpHelper
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Suppress("SimpleDateFormat")
object DegradeHelper {

    // 查找降级
    private fun findAdjacentLevel(upperLevel: String): String {
        val weightLevelConfigs =
            SpiritConfigHelper.getSpiritConfig().weightLevelConfigs
        val demotedLevel =
            weightLevelConfigs.find { it.level == upperLevel }?.demotedLevel ?: 0
        val levelList = weightLevelConfigs.map { it.level }
        val index = levelList.indexOf(upperLevel)
        // A level missing from the config list is returned unchanged.
        if (index == -1) {
            return upperLevel
        }
        // For example, with levels [S, A, B, C, D], "A" at index 1 and demotedLevel 2 give index
        // 3, which is "C"; a result outside the list keeps the current level.
        val actualIndex = index + demotedLevel
        return if (actualIndex !in 0..levelList.size - 1) {
            upperLevel
        } else {
            weightLevelConfigs[actualIndex].level
        }
    }

    fun formatTime(timeStamp: Long, format: String): String {
        val date = Date(timeStamp)
        return SimpleDateFormat(format, Locale.CHINESE).format(date)
    }

    // 计算权重
    fun calculateWeight(strategy: ActivatedStrategy): Int {
        val degradeRecordSP = SpHelper.getInstance("degrade_record")
        val degradeValue: String = degradeRecordSP.getString(strategy.id)
        // With no stored record the configured level is used; a stored value that fails to parse
        // falls back to "D".
        val weightLevel = if (degradeValue.isEmpty()) {
            strategy.strategyConfig.weightLevel
        } else {
            getDegradeRecord(strategy.id)?.weightLevel ?: "D"
        }
        val currentWeight =
            SpiritConfigHelper.getSpiritConfig().weightLevelConfigs.find { it.level == weightLevel }?.weight
                ?: 0
        // An unknown level gives weight 0, so the result is 0. Otherwise, for example, weight 3
        // with secondWeight 10 gives 30.
        return currentWeight * strategy.strategyConfig.secondWeight
    }

    fun getDegradeRecord(strategyId: String): DegradeRecord? {
        return try {
            val degradeRecordSP = SpHelper.getInstance("degrade_record")
            val degradeValue = degradeRecordSP.getString(strategyId)
            Gson().fromJson(degradeValue, DegradeRecord::class.java)
        } catch (e: Exception) {
            LogHelper.debug("DegradeHelper", e.localizedMessage)
            null
        }
    }

    /**
     * 保存降级
     *
     * @param strategy activatedStrategy
     */
    fun saveDegradeRecord(strategy: ActivatedStrategy) {
        val degradeRecordSP = SpHelper.getInstance("degrade_record")

        // create_time is written only once per store, which lets clearStaleRecords tell when the
        // records date from an earlier day.
        if (!degradeRecordSP.contains("create_time")) {
            val createTime = formatTime(Date().time, "yyyy-MM-dd")
            degradeRecordSP.putString("create_time", createTime)
        }
        val strategyId = strategy.id
        val degradeValue: String = degradeRecordSP.getString(strategyId)
        // Demotion starts from the stored level, so each repeated save moves the strategy one more
        // step down the list.
        val currentLevel = if (degradeValue.isEmpty()) {
            strategy.strategyConfig.weightLevel
        } else {
            Gson().fromJson(degradeValue, DegradeRecord::class.java).weightLevel
        }

        val degradeRecord = DegradeRecord(
            id = strategy.id,
            weightLevel = findAdjacentLevel(currentLevel),
            updateTIme = formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
        )
        degradeRecordSP.saveString(strategyId, Gson().toJson(degradeRecord), true)
    }

    fun clearStaleRecords() {
        val now = formatTime(Date().time, "yyyy-MM-dd")
        val degradeRecordSP = SpHelper.getInstance("degrade_record")
        val createTime = degradeRecordSP.getString("create_time")
        // clear also removes create_time, so the next save stamps the store with the new date.
        if (createTime != now) {
            degradeRecordSP.clear()
        }
    }
}
