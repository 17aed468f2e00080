/*
 * Holds the list of activated strategies used across the module and tells registered DoneListeners
 * each time one is added. Adding and removing are synchronized on the object and log the change.
 * Adding also logs the weight from DegradeHelper, appends the strategy and then notifies listeners
 * in registration order.
 */
package cn.melberix.android.kids.lite.module.spirit

import cn.melberix.android.kids.lite.componentbase.logging.LogHelper

object StrategyPool {
    val strategies = mutableListOf<ActivatedStrategy>()
    private val listeners: MutableList<DoneListener> = ArrayList<DoneListener>()

    private fun notifyListeners() {
        for (listener in listeners) {
            listener.onDone()
        }
    }

    fun clearStrategies() {
        strategies.clear()
    }

    fun isPoolEmpty(): Boolean {
        return strategies.isEmpty()
    }

    // 出池
    @Synchronized
    fun removeStrategy(strategy: ActivatedStrategy) {
        SpiritLogger.appendLog("出池：${strategy}")
        LogHelper.verbose("StrategyPool", "出池：${strategy}")
        strategies.remove(strategy)
    }

    // 入池
    @Synchronized
    fun addStrategy(strategy: ActivatedStrategy) {
        LogHelper.verbose("StrategyPool", "入池：${strategy}")
        SpiritLogger.appendLog("入池：${strategy}")
        SpiritLogger.appendLog("当前权重：${DegradeHelper.calculateWeight(strategy)}")
       strategies.add(strategy)
        // Listeners run on the caller's thread while the lock is still held, after the new
        // strategy is already in the list.
        notifyListeners()
    }

    fun addListener(listener: DoneListener) {
        // A repeated registration is ignored, so each listener is called at most once per add.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }
}
