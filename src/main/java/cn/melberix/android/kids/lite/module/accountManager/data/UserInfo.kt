package cn.melberix.android.kids.lite.module.accountManager.data

/**
 * What the account screen shows, merged by UserInfoRepository from the account SDK (user name,
 * password, phone, WeChat binding) and the app server (purchase status, delivery address).
 * AccountManagerVM reads the SDK values under the names of its own fields.
 */
class UserInfo {
    var userName: String? = null
    var hasPassword: Boolean = false
    var phoneNumber: String? = null
    var isBindWeChat: Boolean = false
    var deliveryInfo: DeliveryInfoBean? = null
    var buyStatus: Boolean = false

    val account: String?
        get() = userName
    val passwordSet: Boolean
        get() = hasPassword
    val phone: String?
        get() = phoneNumber
    val bound: Boolean
        get() = isBindWeChat
}
