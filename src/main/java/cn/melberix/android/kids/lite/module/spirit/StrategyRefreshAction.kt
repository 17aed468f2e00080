/*
 * A Boolean callback that restarts StrategyEngine and ignores the force flag.
 */
package cn.melberix.android.kids.lite.module.spirit

/**
 * 类介绍：策略刷新回调
 */
object StrategyRefreshAction : (Boolean) -> Unit {
    override fun invoke(force: Boolean) {
        StrategyEngine.start()
    }
}
