package cn.melberix.android.kids.lite.module.accountManager.data

/**
 * One entry of the province, city or district wheel of the address picker; the wheel shows its
 * name.
 */
data class AddressBean(val name: String, val id: String) {
    override fun toString(): String = name
}
