/*
 * Data value object carrying a single non-null account string.
 */
package cn.melberix.android.kids.lite.module.accountManager.data

data class EventAccount(
    var account: String
)
