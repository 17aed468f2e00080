/*
 * Gson-mapped city: the JSON "name" fills city and "items" fills the districts list.
 */
package cn.melberix.android.kids.lite.module.accountManager.data

import com.google.gson.annotations.SerializedName

data class City(
    val id: String? = null,
    @SerializedName("items")
    val districts: MutableList<District>? = null,
    @SerializedName("name")
    val city: String? = null
)
