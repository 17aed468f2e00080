/*
 * Wraps one immutable boolean, readable only through isExist().
 */
package cn.melberix.android.kids.lite.module.main.data

class ExistFlag(
    private val exist: Boolean
) {
    fun isExist(): Boolean = exist
}
