/*
 * Data value object wrapping a single non-null phone number string.
 */
package cn.melberix.android.kids.lite.module.accountManager.data

data class BindingPhoneEV(
    var phone: String
)
