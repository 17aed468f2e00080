/*
 * One-method callback through which a gate such as checkChildrenLockThen runs a deferred action by
 * calling execute.
 */
package cn.melberix.android.kids.lite.module.main.viewmodel

interface ActionCallback {
    fun execute()
}
