/*
 * For each configured strategy of the student trigger type that has a student-page condition,
 * reads a per-id count from the "spirit_time" preferences and raises it by one. While the raised
 * count stays within the condition's withinTimes, it stores the new count and puts a new
 * ActivatedStrategy into StrategyPool.
 */
package cn.melberix.android.kids.lite.module.spirit

import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.utils.SpHelper

/**
 * 学生页面触发器
 * 根据学生页面触发条件，激活对应的策略
 */
object StudentPageTrigger {
    fun activateStudentStrategies() {
        val studentPageStrategies = SpiritConfigHelper.getSpiritConfig().strategyConfigs
            .filter {
                it.triggerType == StrategyConfig.TriggerType.STUDENT.value && it.studentPageIntroductionCondition != null
            }
        studentPageStrategies.forEach {
            // The count lives under a per-id key from buildTimeKey, and a missing key reads as 0.
            val now = SpHelper.getInstance("spirit_time").getInt(buildTimeKey(it.id), 0)
            LogHelper.verbose("StudentPageTrigger", "lastTime: $now")
            val lastTime = now + 1
            // With withinTimes 3, stored counts of 0, 1 and 2 become 1, 2 and 3 and activate the
            // strategy. A stored 3 becomes 4, so the strategy is skipped and nothing is written.
            if (lastTime <= (it.studentPageIntroductionCondition?.withinTimes ?: 0)) {
                // The count is saved only when the strategy activates, so a skipped strategy keeps
                // its old count.
                SpHelper.getInstance("spirit_time").put(buildTimeKey(it.id), lastTime)
                val activatedStrategy = ActivatedStrategy(
                    it.id,
                    it.id,
                    StrategyConfig.TriggerType.STUDENT.value,
                    null,
                    it
                )
                StrategyPool.addStrategy(activatedStrategy)
            }
        }
    }

    fun buildTimeKey(id: String): String = "key_student_time_" + id

}
