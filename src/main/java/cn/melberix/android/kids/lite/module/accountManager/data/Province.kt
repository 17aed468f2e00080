package cn.melberix.android.kids.lite.module.accountManager.data

import com.google.gson.annotations.SerializedName

/**
 * A province of the delivery-address picker (GET app/provinces/cities/district), like City and
 * District: Gson maps "items" to cities and "name" to province.
 */
data class Province(
    val id: String? = null,
    @SerializedName("items")
    val cities: MutableList<City>? = null,
    @SerializedName("name")
    val province: String? = null
)
