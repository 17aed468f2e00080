/*
 * Holds one string id as an immutable value with data-class equality.
 */
package cn.melberix.android.kids.lite.module.spirit

data class ConfirmReq(

    val id: String
)
