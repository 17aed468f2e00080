/*
 * Flat delivery payload naming province, city and district by Int id only, without names.
 */
package cn.melberix.android.kids.lite.module.accountManager.data

data class DeliveryRequestInfo(
    var address: String? = null,
    var cityId: Int? = null,
    var districtId: Int? = null,
    var parentName: String? = null,
    var phoneNumber: String? = null,
    var provinceId: Int? = null
)
