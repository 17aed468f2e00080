/*
 * Gson-mapped district: a string id, with the JSON "name" stored as district.
 */
package cn.melberix.android.kids.lite.module.accountManager.data

import com.google.gson.annotations.SerializedName

data class District(
    val id: String? = null,
    @SerializedName("name")
    val district: String? = null
)
