/*
 * Runs an activated strategy and reports a Boolean outcome through the callback.
 */
package cn.melberix.android.kids.lite.module.spirit

interface StrategyHandler {
    fun execute(strategy: ActivatedStrategy, cb: (Boolean) -> Unit)
}
